// Stand-in for the maker's SharedPreferencesUtil (readable names of util.d.c_2), also imported as util.prefs.SharedPreferencesUtil.
package com.renvozo.library.util.storage;

import android.content.Context;

import com.renvozo.library.util.d.c_2;

public class SharedPreferencesUtil {
    public static String getString(String table, String key, String def) {
        return c_2.a(table, key, def);
    }

    public static void putString(String table, String key, String value) {
        c_2.b(table, key, value);
    }

    public static boolean getBoolean(String table, String key, boolean def) {
        return c_2.a(table, key, def);
    }

    public static void putBoolean(String table, String key, boolean value) {
        c_2.c(table, key, value);
    }

    public static int getInt(String table, String key) {
        return c_2.a(table, key, 0);
    }

    public static int readInt(String table, String key, int def) {
        return c_2.a(table, key, def);
    }

    public static void putInt(String table, String key, int value) {
        c_2.b(table, key, value);
    }

    public static void clear(Context context, String table) {
        c_2.a(context, table);
    }
}
