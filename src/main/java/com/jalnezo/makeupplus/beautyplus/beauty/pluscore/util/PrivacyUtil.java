/*
 * Stores the consent flag in a private SharedPreferences file opened from the application context.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/** The user's privacy consent, kept in SharedPreferences; nothing that needs consent runs without it. */
public class PrivacyUtil {
    /**
     * Package-private so that PrivacyDialogUtil shares the same file.
     */
    static final String PREFS = "privacy_consent";
    private static final String KEY_AGREED = "privacy_agreed";

    static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        // Returns false until consent has been stored.
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        // apply writes to disk asynchronously, but isAgreed sees the new in-memory value at once.
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
