/*
 * Sorts the device into a low, mid or high tier from total RAM in whole gigabytes and the
 * processor count, then answers tier questions from the cached value. The level field starts at
 * -1, and the first query fills it unless init has already been called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.app.ActivityManager;
import android.content.Context;

import com.renvozo.library.application.BaseApplication;

/** The device's performance tier, from its memory and processor count. */
public class DeviceLevel {
    private static final int LOW = 0, MID = 1, HIGH = 2;
    private static volatile int level = -1;

    public static void init() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        // Integer division truncates, so 3.8 GB of RAM counts as 3. Without the activity service,
        // totalMem stays 0 and the device is low tier.
        long gb = info.totalMem / (1024L * 1024L * 1024L);
        int cores = Runtime.getRuntime().availableProcessors();
        // Either limit alone lowers the tier: 6 GB with 6 cores is mid, and 8 GB with 8 cores is
        // high.
        if (gb < 2 || cores < 4) {
            level = LOW;
        } else if (gb < 4 || cores < 8) {
            level = MID;
        } else {
            level = HIGH;
        }
    }

    private static int level() {
        if (level < 0) {
            init();
        }
        return level;
    }

    public static boolean isLowEndDevice() {
        return level() == LOW;
    }

    public static boolean isMidEndDevice() {
        return level() == MID;
    }

    public static boolean isHighEnd() {
        return level() == HIGH;
    }
}
