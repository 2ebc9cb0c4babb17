// Stand-in for the maker's locale utility: tells Chinese locales apart.
package com.renvozo.library.util.c;

import java.util.Locale;

public class b_2 {
    /** Simplified Chinese, mainland China. */
    public static boolean b() {
        Locale l = Locale.getDefault();
        return "zh".equals(l.getLanguage()) && "CN".equalsIgnoreCase(l.getCountry());
    }

    /** Any Chinese locale. */
    public static boolean c() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
