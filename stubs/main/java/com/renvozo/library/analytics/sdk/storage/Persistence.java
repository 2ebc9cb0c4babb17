// Stand-in for the maker's analytics SDK storage: keys and values in SharedPreferences.
package com.renvozo.library.analytics.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Missing keys read as 0 for longs and null for strings, and writes are applied asynchronously.
 */
public class Persistence {
    public static final String LAST_TIME_GET_APPS = "last_time_get_apps";
    public static final String GID = "gid";
    private final SharedPreferences sp;

    public Persistence(Context context) {
        sp = context.getSharedPreferences("teemo_storage", Context.MODE_PRIVATE);
    }

    public long get(String key) {
        return sp.getLong(key, 0);
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
