/*
 * Builds country records from per-language plist assets and stores them through DaoProvider.
 * getCountries first makes sure each configured language has stored rows, parsing and inserting
 * only the missing languages, then returns the rows for the current language. Each parsed entry
 * gets its pinyin and a one-letter sort key, which the loader uses for ordering and the screen
 * uses for sections and search.
 */
package com.obtelio.usercenter.setting.country.util;

import android.content.Context;

import com.renvozo.core.parse.MteDict;
import com.renvozo.core.parse.MtePlistParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;

import java.util.ArrayList;

public class CountryUtil {

    /**
     * Pairs each language code with its plist asset path; adding a constant makes loadAllLanguages
     * parse and store one more language.
     */
    enum CountryLanguageConfig {
        EN("en", "country/country_en.plist"),
        ZH("zh", "country/country_cn.plist"),
        TW("tw", "country/country_tw.plist"),
        JP("jp", "country/country_jp.plist");
        private String lang;
        private String path;

        CountryLanguageConfig(String lang, String path) {
            this.lang = lang;
            this.path = path;
        }

        public String getLang() {
            return lang;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Reads four keys from one entry; the display name comes from "country" and the code from
     * "country_code".
     */
    private static Country parseCountry(MteDict dict) {
        String continent = dict.stringValueForKey("continent");
        int continent_code = dict.intValueForKey("continent_code");
        String country = dict.stringValueForKey("country");
        String country_code = dict.stringValueForKey("country_code");

        Country countryObj = new Country();
        countryObj.setContinent(continent);
        countryObj.setContinentCode(continent_code);
        countryObj.setName(country);
        countryObj.setCode(country_code);
        return countryObj;
    }

    public static ArrayList<Country> getCountries(Context context) {
        loadAllLanguages(context);
        return (ArrayList<Country>) DaoProvider.getCountries(LanguageUtils.getCurrentLanguage());
    }

    private static ArrayList<Country> parseLanguage(Context context, String language, String path) {
        ArrayList<Country> result = new ArrayList<>();
        // Parse errors are caught and printed, and insertCountries still runs with whatever
        // entries were added before the failure, possibly none.
        try {
            MtePlistParser parser = new MtePlistParser();
            MteDict dict = parser.parse(path, context.getAssets());
            // 1、验证dict非空，2、验证父节点child非空
            if (dict != null) {
                int size = dict.size();
                for (int index = 0; index < size; index++) {
                    // Each top-level value is read by index and treated as a dictionary for one
                    // country; null entries are skipped.
                    MteDict child = (MteDict) dict.objectForIndex(index);
                    if (child != null) {
                        Country country = parseCountry(child);
                        fillPinyin(country);
                        country.setLang(language);
                        result.add(country);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaoProvider.insertCountries(result);
        return result;
    }

    private static void fillPinyin(Country country) {
        PinyinConverter converter = PinyinConverter.getInstance();
        String pinyin = converter.toPinyin(country.getName());
        country.setPinyin(pinyin);

        // Takes the first pinyin character in upper case; for example "zhongguo" gives "Z", and a
        // pinyin of "#" stays "#".
        String letter = pinyin.substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (!letter.matches("[A-Z]")) {
            // Any first character outside A to Z, such as a digit or "#", puts the country in the
            // "#" section.
            letter = "#";
        }

        country.setSortLetters(letter);
    }

    private static void loadAllLanguages(Context context) {
        CountryLanguageConfig[] languages = CountryLanguageConfig.values();
        for (CountryLanguageConfig config : languages) {
            String lang = config.getLang();
            // Languages that already have stored rows are skipped, so each plist is parsed only
            // while its language has no rows.
            if (!DaoProvider.hasCountries(lang)) {
                parseLanguage(context, lang, config.getPath());
            }
        }
    }

}
