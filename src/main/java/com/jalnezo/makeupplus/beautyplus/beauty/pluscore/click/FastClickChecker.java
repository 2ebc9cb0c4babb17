/*
 * Process-wide tap throttle: one static timestamp shared by every caller and guarded by the class
 * lock.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click;

import android.os.SystemClock;

/** Drops repeated taps: true when the previous accepted tap was less than interval ms ago. */
public class FastClickChecker {
    private static long lastClickTime;

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call always passes because the time starts at 0. A rejected tap does not move
        // the time, so with interval 500, taps at 1000, 1300 and 1600 ms give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
