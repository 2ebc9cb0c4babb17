/*
 * Both answers are computed on each call. The update check needs a beta build and AppSettings'
 * open flag at once, so either being false turns it off.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;

/**
 * Home screen features: inner push dialogs, and a test build's notice and update check, which the
 * server's audit switch turns on or off.
 */
public class FeatureConfig {
    public static boolean isPushEnabled() {
        return true;
    }

    public static boolean isUpdateEnabled() {
        return AppConfig.isBetaVersion() && AppSettings.isUpdateOpen();
    }
}
