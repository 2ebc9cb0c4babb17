package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MakeupPlus";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
