/*
 * Static wrappers over android.util.Log that write under one fixed tag. They log only while
 * enabled is true, and they skip null text instead of passing it on.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils;

import android.util.Log;

public final class BleLog {

    /**
     * Public and mutable, so any caller can turn all three methods into no-ops at runtime.
     */
    public static boolean enabled = true;
    private static String tag = "FastBle";

    public static void info(String text) {
        if (enabled) {
            if (text != null) {
                Log.i(tag, text);
            }
        }
    }

    public static void warn(String text) {
        if (enabled) {
            if (text != null) {
                Log.w(tag, text);
            }
        }
    }

    public static void error(String text) {
        if (enabled) {
            if (text != null) {
                Log.e(tag, text);
            }
        }
    }

}
