/*
 * Static pass-through to AppSettings, so module code can read and write the feedback notice and
 * the server version code without knowing the preference keys.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.prefs;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;

/**
 * The settings the modules share, kept in AppSettings.
 */
public class ModularPrefs {
    public static boolean isFeedbackPushPending() {
        return AppSettings.hasFeedbackPush();
    }

    public static void setFeedbackPushPending(boolean pending) {
        AppSettings.setFeedbackPush(pending);
    }

    /**
     * The newest version the server offers, -1 for none.
     */
    public static void setServerVersionCode(int code) {
        // AppSettings.getLatestVersionCode reads this value back.
        AppSettings.setUpdateVersionCode(code);
    }
}
