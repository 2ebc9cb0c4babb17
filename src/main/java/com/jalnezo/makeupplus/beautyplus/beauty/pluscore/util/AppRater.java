/*
 * Builds VIEW intents with FLAG_ACTIVITY_NEW_TASK so they can be started from any context.
 * openMarket tries the store app's market: link first; on any start failure it falls back to
 * openUrl with the given url, or with the store's web page for the package. openUrl swallows its
 * own failure, so none of these methods throw to the caller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the app store page of an app, or a web page. */
public class AppRater {

    /**
     * Used for any url, not only store links.
     */
    public static Intent createMarketIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The store page of this app, for rating it. */
    public static void openMarket(Context context) {
        openMarket(context, null, context.getPackageName());
    }

    /** The store page of packageName; when no store app takes it, the url (or the web store page). */
    public static void openMarket(Context context, String url, String packageName) {
        try {
            // An ActivityNotFoundException, thrown when no app handles market:, lands in the
            // catch.
            context.startActivity(createMarketIntent("market://details?id=" + packageName));
        } catch (Exception e) {
            // For packageName com.example.app with no url, the fallback opens the web store's
            // details page with id=com.example.app.
            openUrl(context, TextUtils.isEmpty(url) ? "https://play.google.com/store/apps/details?id=" + packageName : url, null);
        }
    }

    /** Opens the url in a browser, with a chooser titled title when one is given. */
    public static void openUrl(Context context, String url, String title) {
        Intent intent = createMarketIntent(url);
        try {
            // createChooser wraps the intent in a new one without its flags, so the chooser needs
            // NEW_TASK added itself.
            context.startActivity(TextUtils.isEmpty(title) ? intent
                    : Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
