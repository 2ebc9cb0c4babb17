/*
 * Wraps one private preferences file with a getter and a setter per key. Setters use apply, so a
 * read right after a write sees the new value even before it reaches disk. Until a key is written,
 * the defaults are the official environment, test pass off, an empty pass code and the flag off.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Stores the server environment switch (official or pre-release) and the state of the licence
 * pass code: the code itself, whether it is active and its expiration (-1 = none, 0 = never
 * expires). The startup code reads the same three values as the pending key, flag and time.
 */
public class EnvironmentStore {
    private static final String PRE_ENVIRONMENT = "pre_environment";
    private static final String TEST_PASS = "test_pass";
    private static final String PASS_CODE = "pass_code";
    private static final String PASS_ACTIVATED = "pass_activated";
    private static final String EXPIRATION = "expiration";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("environment_store", Context.MODE_PRIVATE);
    }

    public static boolean isPreEnvironment() {
        return prefs().getBoolean(PRE_ENVIRONMENT, false);
    }

    public static void setPreEnvironment(boolean pre) {
        prefs().edit().putBoolean(PRE_ENVIRONMENT, pre).apply();
    }

    public static boolean isTestPassEnabled() {
        return prefs().getBoolean(TEST_PASS, false);
    }

    public static void setTestPassEnabled(boolean enabled) {
        prefs().edit().putBoolean(TEST_PASS, enabled).apply();
    }

    public static long getExpiration() {
        // Until setExpiration runs, this returns -1.
        return prefs().getLong(EXPIRATION, -1L);
    }

    public static void setExpiration(long expiration) {
        prefs().edit().putLong(EXPIRATION, expiration).apply();
    }

    public static void setPassCode(String code) {
        prefs().edit().putString(PASS_CODE, code).apply();
    }

    public static void setPassActivated(boolean activated) {
        prefs().edit().putBoolean(PASS_ACTIVATED, activated).apply();
    }

    public static String getLicenseKey() {
        // Reads the value that setPassCode writes; the methods have different names but share the
        // PASS_CODE key.
        return prefs().getString(PASS_CODE, "");
    }

    public static boolean isPending() {
        // Reads the flag that setPassActivated writes; it is false until that has been called.
        return prefs().getBoolean(PASS_ACTIVATED, false);
    }
}
