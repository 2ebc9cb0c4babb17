/*
 * Writes a dismissed flag into the same preferences file that PrivacyUtil uses, through its
 * package-private prefs(), and saves it asynchronously with apply.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

/** Remembers that the privacy dialog was dismissed without a choice. */
public class PrivacyDialogUtil {
    private static final String KEY_DISMISSED = "privacy_dialog_dismissed";

    public static void setDismissed(boolean dismissed) {
        PrivacyUtil.prefs().edit().putBoolean(KEY_DISMISSED, dismissed).apply();
    }
}
