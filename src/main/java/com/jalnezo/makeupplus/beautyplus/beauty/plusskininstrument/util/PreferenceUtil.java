/*
 * Typed get and put wrappers for long, boolean and string values. Each forwards to a static method
 * inherited from the parent class, with the application's package name as the first argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import com.renvozo.library.application.BaseApplication;

/**
 * @ClassName: PreferenceUtil
 * @Description: SharedPreference 工具类
 */

public class PreferenceUtil extends com.renvozo.library.util.d.c_2 {

    /**
     * Read once when the class initializes, so BaseApplication.getApplication() must already
     * return the application before any method here is first called.
     */
    static final String packageName = BaseApplication.getApplication().getPackageName();

    public static long getLong(String key, long def) {
        return a(packageName, key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return a(packageName, key, def);
    }

    public static String getString(String key, String def) {
        return a(packageName, key, def);
    }

    public static void putLong(String key, long value) {
        b(packageName, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        c(packageName, key, value);
    }

    public static void putString(String key, String value) {
        b(packageName, key, value);
    }

}
