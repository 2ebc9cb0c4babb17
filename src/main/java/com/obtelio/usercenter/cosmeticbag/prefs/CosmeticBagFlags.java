/*
 * Stores one boolean in the private "cosmetic_bag" preferences of the application context; it is
 * false until setHasHistory writes it.
 */
package com.obtelio.usercenter.cosmeticbag.prefs;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;

/**
 * Whether the signed-in user has any cosmetic bag history, kept in prefs.
 */
public class CosmeticBagFlags {
    private static final String HAS_HISTORY = "has_history";

    public static boolean hasHistory() {
        return BaseApplication.getApplication().getSharedPreferences("cosmetic_bag", Context.MODE_PRIVATE).getBoolean(HAS_HISTORY, false);
    }

    public static void setHasHistory(boolean hasHistory) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following hasHistory already sees it.
        BaseApplication.getApplication().getSharedPreferences("cosmetic_bag", Context.MODE_PRIVATE).edit().putBoolean(HAS_HISTORY, hasHistory).apply();
    }
}
