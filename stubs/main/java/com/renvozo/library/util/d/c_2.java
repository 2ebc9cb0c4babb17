// Stand-in for the maker's SharedPreferences utility: one preferences file per table.
package com.renvozo.library.util.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

public class c_2 {
    private static SharedPreferences sp(String table) {
        return BaseApplication.getApplication().getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public static boolean a(String table, String key, boolean def) {
        return sp(table).getBoolean(key, def);
    }

    public static boolean b(String table, String key, boolean def) {
        return sp(table).getBoolean(key, def);
    }

    public static int a(String table, String key, int def) {
        return sp(table).getInt(key, def);
    }

    public static long a(String table, String key, long def) {
        return sp(table).getLong(key, def);
    }

    public static String a(String table, String key, String def) {
        return sp(table).getString(key, def);
    }

    public static void c(String table, String key, boolean value) {
        sp(table).edit().putBoolean(key, value).apply();
    }

    public static void b(String table, String key, int value) {
        sp(table).edit().putInt(key, value).apply();
    }

    public static void b(String table, String key, long value) {
        sp(table).edit().putLong(key, value).apply();
    }

    public static void b(String table, String key, String value) {
        sp(table).edit().putString(key, value).apply();
    }

    /** Clears the whole table. */
    public static void a(Context context, String table) {
        context.getSharedPreferences(table, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
