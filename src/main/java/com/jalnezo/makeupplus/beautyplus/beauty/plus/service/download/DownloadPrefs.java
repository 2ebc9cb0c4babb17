/*
 * Static getters and setters over one private SharedPreferences file, fetched on each call from
 * the application context, so any component can share the slots without holding an instance. Each
 * setter writes with apply, which updates memory at once and saves to disk in the background.
 * DownloadService fills the primary slot and UpdateDownloader the secondary one; nothing here
 * clears a slot.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Update downloads: the Wi-Fi auto-download switch, the primary slot (update the user asked for)
 * and the secondary slot (update fetched in the background), and whether home offered the
 * background one.
 */
public class DownloadPrefs {
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("update_download", Context.MODE_PRIVATE);
    }

    public static boolean isWifiDownload() {
        // Auto-download over Wi-Fi is on until the user turns it off.
        return prefs().getBoolean("wifi_download", true);
    }

    public static void setWifiDownload(boolean enable) {
        prefs().edit().putBoolean("wifi_download", enable).apply();
    }

    public static String getPrimaryApkPath() {
        // An empty path, and version -1 in the getters below, mean the slot holds nothing yet.
        return prefs().getString("primary_path", "");
    }

    public static void setPrimaryApkPath(String path) {
        prefs().edit().putString("primary_path", path).apply();
    }

    public static int getPrimaryVersionCode() {
        return prefs().getInt("primary_version", -1);
    }

    public static void setPrimaryVersionCode(int version) {
        prefs().edit().putInt("primary_version", version).apply();
    }

    public static void setPrimaryPending(boolean pending) {
        prefs().edit().putBoolean("primary_pending", pending).apply();
    }

    public static String getSecondaryApkPath() {
        return prefs().getString("secondary_path", "");
    }

    public static void setSecondaryApkPath(String path) {
        prefs().edit().putString("secondary_path", path).apply();
    }

    public static int getSecondaryVersionCode() {
        return prefs().getInt("secondary_version", -1);
    }

    public static void setSecondaryVersionCode(int version) {
        prefs().edit().putInt("secondary_version", version).apply();
    }

    public static boolean isInstallTipShown() {
        // Defaults to false, so a freshly fetched update gets offered; UpdateDownloader resets it
        // to false after each new file.
        return prefs().getBoolean("install_tip_shown", false);
    }

    public static void setInstallTipShown(boolean shown) {
        prefs().edit().putBoolean("install_tip_shown", shown).apply();
    }
}
