/*
 * Static holder for the kit's context and debug switch; getContext returns null until init runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

public class ARCoreKit {

    private static Context appContext;
    private static boolean debugEnabled;

    public static Context getContext() {
        return appContext;
    }

    public static void init(@NonNull Context context) {
        // Keeps the application context so the static field holds no activity or other short-lived
        // context.
        appContext = context.getApplicationContext();
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ARCoreKit.debugEnabled = debugEnabled;
        // The flag also sets the kit log level: all output when on, none when off.
        ARCoreKitLog.setDebugLevel(debugEnabled ? ARCoreKitLog.DebugLevel.ALL : ARCoreKitLog.DebugLevel.NONE);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
