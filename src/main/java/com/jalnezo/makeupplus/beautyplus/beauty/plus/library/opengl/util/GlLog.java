/*
 * Static logger that writes to Android Log under one fixed tag and puts the caller's tag in
 * brackets before each message. Nothing is written until setEnabled(true) is called. The throttled
 * debug, warn and error methods share one timestamp, so a log at one level can suppress a later
 * throttled log at another. The plain methods pass a zero interval, and the methods that take a
 * Throwable skip throttling.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util;

import android.util.Log;

public class GlLog {

    private static final String LOGGER_NAME = "MLOpenGL";
    private static boolean enabled;
    /**
     * Updated only when a throttled method actually writes; a suppressed call leaves it unchanged.
     */
    private static long lastLogTime;

    public static void setEnabled(boolean enabled) {
        GlLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        debugThrottled(tag, msg, 0L);
    }

    public static void warn(String tag, String msg) {
        warnThrottled(tag, msg, 0);
    }

    public static void error(String tag, String msg) {
        errorThrottled(tag, msg, 0L);
    }

    public static void warnThrottled(String tag, String msg, int timeMs) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with timeMs 500 and the last write 200 ms ago, 200 < 500 and the message is
        // dropped. With timeMs 0, any non-negative gap passes.
        if (now - lastLogTime < timeMs) {
            return;
        }
        lastLogTime = now;
        Log.w(LOGGER_NAME, "[" + tag + "] " + msg);
    }

    public static void debugThrottled(String tag, String msg, long timeMs) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLogTime < timeMs) {
            return;
        }
        lastLogTime = now;
        Log.d(LOGGER_NAME, "[" + tag + "] " + msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        if (!enabled) {
            return;
        }
        Log.e(LOGGER_NAME, "[" + tag + "] " + msg, e);
    }

    public static void logThrowable(String tag, Throwable e) {
        if (!enabled) {
            return;
        }
        Log.e(LOGGER_NAME, "[" + tag + "] ", e);
    }

    public static void errorThrottled(String tag, String msg, long timeMs) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLogTime < timeMs) {
            return;
        }
        lastLogTime = now;
        Log.e(LOGGER_NAME, "[" + tag + "] " + msg);
    }
}
