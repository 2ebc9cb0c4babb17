/*
 * Applies the platform's built-in fade and slide animations; a null activity is ignored.
 * overridePendingTransition affects only the pending transition, so each call must come right
 * after startActivity or finish.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.app.Activity;

/** The window transitions the app plays after starting or finishing an activity. */
public class ActivityFinisher {

    /** After startActivity: the new page fades in over the old one. */
    public static void afterStart(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** After finish(): the closing page slides out to the right. */
    public static void afterFinish(Activity activity) {
        if (activity != null) {
            // slide_in_left brings the page underneath in from the left while slide_out_right
            // carries the closing page off.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
