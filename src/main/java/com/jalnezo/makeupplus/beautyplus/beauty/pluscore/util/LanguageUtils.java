/*
 * Maps the default locale to the app's own language codes, which differ from ISO for Chinese and
 * Japanese.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import java.util.Locale;

/** The language and region codes the app sends and stores. */
public class LanguageUtils {

    /** "zh" simplified Chinese, "tw" traditional Chinese, "jp" Japanese, else the ISO language. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Examples: zh_HK gives "tw", zh_CN gives "zh", and zh with script Hant and no country
            // gives "tw".
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript()) ? "tw" : "zh";
        }
        return "ja".equals(language) ? "jp" : language;
    }

    /** The language of the bundled country lists: zh, tw, jp or en. */
    public static String getCurrentLanguage() {
        String language = getLanguage();
        // Any other language, such as ko or fr, falls back to "en".
        return "zh".equals(language) || "tw".equals(language) || "jp".equals(language) ? language : "en";
    }

    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }
}
