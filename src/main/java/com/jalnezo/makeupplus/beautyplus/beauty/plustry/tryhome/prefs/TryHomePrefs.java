/*
 * Keeps two values in the TRY_HOME_SP store through the c_2 helper. One is the try-on switch under
 * TRY_ON_ENABLED. The other is the last load time under LAST_UPDATE_TIME, which isRefreshDue
 * compares with the clock.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.prefs;

import com.renvozo.library.util.d.c_2;

/**
 * The try-on switch the server last sent and when the home data was last loaded.
 */
public class TryHomePrefs {
    private static final String SP_NAME = "TRY_HOME_SP";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;

    public static boolean isShow() {
        return c_2.b(SP_NAME, "TRY_ON_ENABLED", false);
    }

    public static void setTryOnEnabled(boolean enabled) {
        c_2.c(SP_NAME, "TRY_ON_ENABLED", enabled);
    }

    public static void setLastTime(long time) {
        c_2.b(SP_NAME, "LAST_UPDATE_TIME", time);
    }

    /** True once a day has passed since the last load, or none was made. */
    public static boolean isRefreshDue() {
        // Math.abs means a stored time more than a day ahead of the clock also counts as due.
        return Math.abs(System.currentTimeMillis() - c_2.a(SP_NAME, "LAST_UPDATE_TIME", 0L)) > REFRESH_INTERVAL;
    }
}
