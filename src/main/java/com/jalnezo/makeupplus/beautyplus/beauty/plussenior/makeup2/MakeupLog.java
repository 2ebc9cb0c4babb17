/*
 * log passes the message with a fixed tag to Debug.a only while logEnabled is true, and that
 * private flag starts false with nothing in the class changing it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.renvozo.library.util.Debug.Debug;

public class MakeupLog {
    private static String logTag = "MakeupLog_v3";
    private static boolean logEnabled = false;

    public MakeupLog() {
    }

    public static void log(String str) {
        if (logEnabled) {
            Debug.a(logTag, str);
        }

    }
}
