/*
 * Stores and reads named boolean flags in the private preferences file ads_tags.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.other;

import android.content.Context;

/**
 * Boolean tags of the ad screens, kept in their own preferences file.
 */
public class SharedPreferencesUtil {
    private static final String PREFS = "ads_tags";

    public static void setTagEnable(Context context, String tag, boolean enable) {
        // The write is asynchronous, but a later isTagEnable call in the same process sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(tag, enable).apply();
    }

    public static boolean isTagEnable(Context context, String tag, boolean def) {
        // def is returned only for a tag that was never stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(tag, def);
    }
}
