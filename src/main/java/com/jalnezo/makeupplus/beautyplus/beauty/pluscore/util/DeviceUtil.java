/*
 * Answers channel, region and capability questions from the build channel id, the default locale
 * and the system notification setting. The channel checks all compare the id from AppConfig.
 * interceptUrl hands store links to an outside app.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.renvozo.library.application.BaseApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Channel and device capability checks. */
public class DeviceUtil {

    /** The build is the Google Play one (its channel names google). */
    public static boolean isGoogleChannel() {
        String channel = AppConfig.getChannelId();
        // The match is a case-insensitive substring, so "GooglePlay" and "google_ads" both count.
        // A null channel is not Google.
        return channel != null && channel.toLowerCase(Locale.US).contains("google");
    }

    /** Play builds use the system WebView and the store instead of the in-app web engine and apk downloads. */
    public static boolean isSystemWebRequired() {
        return isGoogleChannel();
    }

    /** The wallet is not offered in Play builds. */
    public static boolean isWalletUnsupported() {
        return isGoogleChannel();
    }

    /** Overseas services (Facebook, deferred links) are used outside mainland China. */
    public static boolean isSupported() {
        // Decided only by the default locale's country, not by the network or the SIM.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isPushSupported() {
        return NotificationManagerCompat.from(BaseApplication.getApplication()).areNotificationsEnabled();
    }

    /**
     * Comma separated channel lists of server items: a channel in forbidden is refused; a
     * non-blank open list admits only its channels.
     */
    public static boolean isChannelAllowed(String open, String forbidden) {
        String channel = AppConfig.getChannelId();
        // Spaces are stripped before splitting, so "huawei, oppo" excludes channel "huawei". The
        // forbidden list wins even when the channel is also in open.
        if (!TextUtils.isEmpty(forbidden) && split(forbidden).contains(channel)) {
            return false;
        }
        // Example: open "xiaomi" with channel "huawei" gives false. An empty open list admits
        // every channel that is not forbidden.
        return TextUtils.isEmpty(open) || split(open).contains(channel);
    }

    private static List<String> split(String list) {
        return Arrays.asList(list.replace(" ", "").split(","));
    }

    /** Store links are handed to the store app; true when the url was taken. */
    public static boolean interceptUrl(String url) {
        if (url == null || !(url.startsWith("market://") || url.contains("play.google.com/store"))) {
            return false;
        }
        Context context = BaseApplication.getApplication();
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // When no app can handle the link, the result is false, the same as for a url that is
            // not a store link.
            return false;
        }
    }
}
