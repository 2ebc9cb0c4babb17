/*
 * Converts between text and backslash-u hex escapes. toUnicodeHex escapes every character,
 * escapeNonXmlChars escapes only the characters that isXmlChar rejects, and fromUnicodeHex turns
 * escapes back into characters while copying the text around them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public class UnicodeEscaper {

    public static String toUnicodeHex(String str) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            strBuf.append(str.charAt(i) < 0x100 ? "\\u00" : "\\u");
            strBuf.append(Integer.toHexString(str.charAt(i)));
        }
        return strBuf.toString();
    }

    /**
     * Accepts zero, tab, line feed, carriage return and the ranges from space to 0xD7FF and from
     * 0xE000 to 0xFFFD. It rejects surrogate halves (0xD800 to 0xDFFF), 0xFFFE and 0xFFFF.
     */
    public static boolean isXmlChar(char ch) {
        return (ch == 0x00) || (ch == 0x09) || (ch == 0x0A) || (ch == 0x0D) || (ch >= ' ' && ch <= 0xD7FF) || (ch >= (char) 0xE000 && ch <= (char) 0xFFFD) || (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    public static String fromUnicodeHex(String unicodeStr) {
        if (TextUtils.isEmpty(unicodeStr)) {
            return "";
        }

        StringBuffer strBuf = new StringBuffer();
        int index = 0;
        int lastIndex = 0;
        char ch;
        try {
            index = unicodeStr.indexOf("\\u", lastIndex);
            if (index == -1) {
                return unicodeStr;
            }

            while (index != -1) {
                strBuf.append(unicodeStr.substring(lastIndex, index));
                ch = (char) Integer.parseInt(unicodeStr.substring(index + 2, lastIndex = (index + 6)), 16);
                strBuf.append(ch);
                index = unicodeStr.indexOf("\\u", lastIndex);
            }
            lastIndex = unicodeStr.lastIndexOf("\\u") + 6;
            if (lastIndex < unicodeStr.length()) {
                strBuf.append(unicodeStr.substring(lastIndex, unicodeStr.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debug.b("StringEscapeUtils", "反解析Unicode编码字符串时出现异常");
        }
        return strBuf.toString();
    }

    public static String escapeNonXmlChars(String input) {
        StringBuffer inputBuf = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char temp = input.charAt(i);
            if (!isXmlChar(temp)) {
                inputBuf.append(toUnicodeHex("" + temp));
            } else {
                inputBuf.append(temp);
            }
        }

        return inputBuf.toString();
    }
}
