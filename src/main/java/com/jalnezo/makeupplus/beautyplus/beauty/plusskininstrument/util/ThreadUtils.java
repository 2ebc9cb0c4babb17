/*
 * Checks whether the current thread owns the main looper, and runs or posts work on that looper.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // This always posts, even from the main thread, so the runnable runs no sooner than
        // delayMillis from now.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
