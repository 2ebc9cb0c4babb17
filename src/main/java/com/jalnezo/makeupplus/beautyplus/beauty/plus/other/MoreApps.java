/*
 * Shows a dialog that offers to open the store. Its second button either closes the dialog or, in
 * exit mode, finishes the calling activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;

/**
 * Offers the maker's other apps in the store. With exit, the dialog also closes the screen
 * (used on back at home).
 */
public class MoreApps {
    public static void showMoreApp(final Activity activity, final boolean exit) {
        // The three texts are compiled resources, so the dialog needs no name lookup.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.ads_more_apps_title)
                .setMessage(R.string.ads_more_apps_message)
                .setPositiveButton(R.string.ads_more_apps_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed after the click, and the activity stays open
                        // even in exit mode.
                        AppRater.openMarket(activity);
                    }
                });
        if (exit) {
            // Only this button finishes the screen. Closing the dialog with back leaves the
            // activity open.
            builder.setNegativeButton(R.string.ads_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {
            // A null listener lets the button simply dismiss the dialog.
            builder.setNegativeButton(R.string.ads_close, null);
        }
        builder.show();
    }
}
