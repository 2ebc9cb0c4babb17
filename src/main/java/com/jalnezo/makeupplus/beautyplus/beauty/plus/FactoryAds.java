/*
 * Gives screens a static entry point to AdHelper: start initialises it, and the other calls
 * request a placement by name, one of them behind a cancelable waiting dialog kept in a single
 * static field.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;

/**
 * Full-screen ads by placement name. Requests go through AdHelper; when no ad is served the
 * waiting dialog closes and the screen goes on as it was.
 */
public class FactoryAds {
    /**
     * At most one dialog is tracked at a time, and it keeps its activity referenced until
     * dismissDialog clears it.
     */
    private static ProgressDialog waitDialog;

    public static void start(Activity activity) {
        AdHelper.init(activity);
    }

    public static void loadAds(Activity activity, String placement) {
        AdHelper.load(placement);
    }

    /** Loads the placement's ad behind a waiting dialog and shows it once served. */
    public static void loadAndRunads(Activity activity, String placement) {
        // Any earlier dialog is closed first, so a second call never leaves one open and
        // untracked.
        dismissDialog();
        waitDialog = ProgressDialog.show(activity, null, activity.getString(R.string.ads_loading), true, true);
        boolean served = AdHelper.load(placement);
        // When load reports true the dialog stays up, and closing it is left to a later
        // dismissDialog.
        if (!served) {
            dismissDialog();
        }
    }

    /** Shows the placement's ad when one was loaded before. */
    public static void showAds(Activity activity, String placement) {
        AdHelper.load(placement);
    }

    public static void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }
}
