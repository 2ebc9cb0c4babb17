/*
 * Sends info, debug, warning and error messages to android.util.Log only while a static level is
 * ALL; the level starts at NONE and is shared by every caller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util;

import android.util.Log;

/**
 * Log of the AR kit. Silent until ARCoreKit.setDebugEnabled(true) sets the level to ALL.
 */
public class ARCoreKitLog {

    public enum DebugLevel {
        ALL, NONE
    }

    private static DebugLevel debugLevel = DebugLevel.NONE;

    public static void setDebugLevel(DebugLevel level) {
        debugLevel = level;
    }

    private static boolean isOn() {
        // NONE drops every message, so all four methods depend only on this check.
        return debugLevel == DebugLevel.ALL;
    }

    public static void log(String tag, String msg) {
        if (isOn()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isOn()) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isOn()) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isOn()) {
            Log.e(tag, msg);
        }
    }
}
