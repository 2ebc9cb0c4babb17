/*
 * Converts a name to lowercase, toneless pinyin with pinyin4j through one shared instance.
 * Characters up to code 128 are copied unchanged, and higher ones are replaced by their first
 * reading. If any character has no reading, or the format is rejected, the whole result is "#",
 * which CountryUtil then uses as the sort key.
 */
package com.obtelio.usercenter.setting.country.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    private static PinyinConverter instance = new PinyinConverter();

    private PinyinConverter() {
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    public String toPinyin(String chinese) {
        StringBuffer pinyinStr = new StringBuffer();
        char[] charArray = chinese.toCharArray();

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (char c : charArray) {

            // 无法直接判断是否是ASCII编码，可编码范围是0-127
            if (c > 128) {
                try {
                    // 可能没有值，如符号等
                    String[] result = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (result == null || result.length == 0) {
                        // One character with no reading, such as a full-width symbol, discards all
                        // pinyin built so far and returns "#".
                        return "#";
                    }
                    // 如果是多音字，默认选择取第一组
                    pinyinStr.append(result[0]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    return "#";
                }
            } else {
                // 如果是ASCII编码，则不作处理
                pinyinStr.append(c);
            }
        }
        return pinyinStr.toString();
    }

}
