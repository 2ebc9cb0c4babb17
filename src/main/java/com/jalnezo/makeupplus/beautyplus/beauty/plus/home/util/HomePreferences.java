/*
 * Static accessors for the home screen's values in the "HomeSP" preference file. These are the
 * per-type bubble texts keyed "pre_main_pop_" plus the type, the first-run guide flag and the
 * Halloween flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util;

import com.renvozo.library.util.storage.SharedPreferencesUtil;

public class HomePreferences {
    public static String getPopText(int type) {
        return SharedPreferencesUtil.getString("HomeSP", "pre_main_pop_" + type, "");
    }

    public static void clearPopTexts() {
        // Clears by writing empty strings for types 0 to 8, which getPopText treats the same as
        // missing.
        for (int i = 0; i < 9; i++) {
            SharedPreferencesUtil.putString("HomeSP", "pre_main_pop_" + i, "");
        }
    }

    public static void setPopText(int type, String text) {
        SharedPreferencesUtil.putString("HomeSP", "pre_main_pop_" + type, text);
    }

    /***
     * 记录需要展示新手引导
     */
    public static void setShowHomeGuide(boolean isShow) {
        SharedPreferencesUtil.putBoolean("HomeSP", "showHomeGuide", isShow);
    }

    public static void setHalloween(boolean isHalloween) {
        SharedPreferencesUtil.putBoolean("HomeSP", "isHalloween", isHalloween);
    }

    public static boolean isShowHomeGuide() {
        // Defaults to true, so the guide shows until false is stored.
        return SharedPreferencesUtil.getBoolean("HomeSP", "showHomeGuide", true);
    }

    public static boolean isHalloween() {
        return SharedPreferencesUtil.getBoolean("HomeSP", "isHalloween", false);
    }
}
