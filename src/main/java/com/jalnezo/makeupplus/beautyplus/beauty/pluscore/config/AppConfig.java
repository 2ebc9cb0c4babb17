/*
 * Static build and environment flags read across the app. loadConfig must run first; before it,
 * debug and every method derived from it report a release build. Most answers are fixed constants.
 * Only the debug flags, the beta flag and the environment vary, and the environment comes from
 * EnvironmentStore's stored switch.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import android.content.pm.ApplicationInfo;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.environment.BuildFlags;

import java.util.Locale;

/**
 * What kind of build this is (debug or release, channel) and which server environment it talks
 * to. The test environment is the pre-release one that EnvironmentStore switches to.
 */
public class AppConfig {
    private static final String CHANNEL = "setup";
    public static boolean debug;
    public static boolean debugFlag;
    public static boolean optionalSdkEnabled;
    public static boolean wakeupTestEnabled;
    /**
     * Private and set only by loadConfig, so it just records that loadConfig ran and is never
     * cleared.
     */
    private static boolean configLoaded;

    /**
     * Reads the debug flag from the installed application.
     */
    public static void loadConfig() {
        // The flag comes from the installed application's info, so it follows the build type of
        // the running package.
        debug = (BaseApplication.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debugFlag = debug;
        configLoaded = true;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isVerbose() {
        return debug;
    }

    public static boolean isRelease() {
        return !debug;
    }

    public static boolean isTestVersion() {
        return debug;
    }

    public static boolean isBetaVersion() {
        return BuildFlags.isBeta();
    }

    public static boolean isInternalVersion() {
        return false;
    }

    public static boolean isSpecialBuild() {
        return false;
    }

    public static String getChannelId() {
        return CHANNEL;
    }

    public static boolean isPreEnvironment() {
        return EnvironmentStore.isPreEnvironment();
    }

    public static boolean isTestEnvironment() {
        // Reads the same stored switch as isPreEnvironment, so the two methods always agree.
        return EnvironmentStore.isPreEnvironment();
    }

    /**
     * 1 simplified Chinese, 2 traditional Chinese, 0 any other language.
     */
    public static int getLanguageType(boolean fromSystem) {
        // fromSystem selects the device default locale; otherwise the locale of the app's
        // resources is used, which can differ. Examples: zh-HK gives 2, zh-CN gives 1, zh with no
        // country gives 1, and en-US gives 0.
        Locale locale = fromSystem ? Locale.getDefault() : BaseApplication.getApplication().getResources().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return 0;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 2 : 1;
    }

    public static boolean isFullIntensity() {
        return false;
    }

    public static boolean isLocalMaterialDisabled() {
        return false;
    }

    public static boolean isLoginEntryHidden() {
        return false;
    }

    /**
     * The device check (HardwareRecordManager) runs in every build; whether it allows recording is
     * the server's answer to the custom-data request.
     */
    public static boolean isHardwareRecordEnabled() {
        return true;
    }

    public static int getHardwareRecordIntervalMinutes() {
        return 30;
    }

    /**
     * Minutes between two inner pushes.
     */
    public static int getPushInterval() {
        return 60;
    }

    public static boolean hasPraiseInterval() {
        return false;
    }

    public static int getPraiseInterval() {
        return 3;
    }

    /**
     * Seconds until the test wake-up alarm.
     */
    public static int getWakeupTestDelay() {
        return 60;
    }
}
