/*
 * Two independent one-way flags in a private prefs file: the getters default to false and the
 * setters only ever write true, so once set a prompt stays set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Two one-time account prompts, kept in prefs: the hint before profile edits are saved (agreed)
 * and the account SDK's prompt in the user center (shown).
 */
public class AccountPrompt {
    private static final String AGREED = "agreed";
    private static final String SHOWN = "shown";

    public static boolean hasAgreed() {
        return prefs().getBoolean(AGREED, false);
    }

    public static void agree() {
        prefs().edit().putBoolean(AGREED, true).apply();
    }

    public static boolean hasShown() {
        return prefs().getBoolean(SHOWN, false);
    }

    public static void markShown() {
        prefs().edit().putBoolean(SHOWN, true).apply();
    }

    /**
     * Fetched on each call from the application context, so no instance or activity context is
     * held.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("account_prompt", Context.MODE_PRIVATE);
    }
}
