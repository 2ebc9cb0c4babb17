// Stand-in for the maker's Debug logger: writes through android.util.Log at or above the set level.
package com.renvozo.library.util.Debug;

import android.util.Log;

public class Debug {
    private static final String TAG = "Debug";
    private static int min = Log.VERBOSE;

    public enum DebugLevel {
        VERBOSE(Log.VERBOSE), ERROR(Log.ERROR);
        final int priority;

        DebugLevel(int priority) {
            this.priority = priority;
        }
    }

    public static void a(DebugLevel level) {
        min = level.priority;
    }

    private static void p(int priority, String tag, Object msg) {
        if (priority < min) {
            return;
        }
        Log.println(priority, tag == null ? TAG : tag,
                msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }

    public static void a(Object msg) { p(Log.DEBUG, TAG, msg); }
    public static void a(String tag, Object msg) { p(Log.DEBUG, tag, msg); }
    public static void b(Object msg) { p(Log.WARN, TAG, msg); }
    public static void b(String tag, Object msg) { p(Log.WARN, tag, msg); }
    public static void c(Object msg) { p(Log.INFO, TAG, msg); }
    public static void c(String tag, Object msg) { p(Log.INFO, tag, msg); }
    public static void d(Object msg) { p(Log.DEBUG, TAG, msg); }
    public static void d(String tag, Object msg) { p(Log.DEBUG, tag, msg); }
    public static void e(Object msg) { p(Log.ERROR, TAG, msg); }
    public static void e(String tag, Object msg) { p(Log.ERROR, tag, msg); }
    public static void i(String tag, Object msg) { p(Log.INFO, tag, msg); }
    public static void v(String tag, Object msg) { p(Log.VERBOSE, tag, msg); }
    public static void log(String tag, Object msg) { p(Log.DEBUG, tag, msg); }
    public static void printException(Throwable t) { p(Log.WARN, TAG, t); }
    public static void printStackTrace(Throwable t) { p(Log.WARN, TAG, t); }
}
