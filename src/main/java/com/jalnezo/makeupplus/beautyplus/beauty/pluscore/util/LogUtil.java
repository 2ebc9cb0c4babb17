/*
 * Writes debug-level messages to logcat under one shared tag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BeautyCamera";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
