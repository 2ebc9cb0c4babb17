/*
 * Keeps a call counter and a rated flag in the private preferences file ads_rate. showRateLater
 * counts every call and shows the dialog once the count reaches the threshold, unless the user has
 * already rated. Either way, exit mode ends with the activity finished.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;

/**
 * Asks for a store rating, now or after a number of calls, until the user has rated. With exit,
 * the screen closes after the answer.
 */
public class RateApp {
    private static final String PREFS = "ads_rate";

    public static void showRateLater(Activity activity, int afterTimes, boolean exit) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count rises on every call, even after rating. With afterTimes 3, calls one and two
        // skip the dialog, and the third call and every one after it show it until rated is set.
        int times = prefs.getInt("times", 0) + 1;
        // apply writes in the background, but the new value is visible to the next read right
        // away.
        prefs.edit().putInt("times", times).apply();
        if (times >= afterTimes && !prefs.getBoolean("rated", false)) {
            showRateNow(activity, exit);
        } else if (exit) {
            activity.finish();
        }
    }

    public static void showRateNow(final Activity activity, final boolean exit) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ads_rate_title)
                .setMessage(R.string.ads_rate_message)
                .setPositiveButton(R.string.ads_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store opens, so later calls stop asking
                        // even if the user never rates there. Choosing later stores nothing, so
                        // the dialog returns.
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply();
                        AppRater.openMarket(activity);
                    }
                })
                .setNegativeButton(R.string.ads_rate_later, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (exit) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
