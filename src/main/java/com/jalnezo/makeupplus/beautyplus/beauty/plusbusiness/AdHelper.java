/*
 * Keeps a static initialized flag that either init overload sets, and isAdEnabled combines that
 * flag with the dsp preference. Every load call logs the placement id and returns false, whatever
 * the placement and whatever isAdEnabled says, so isAdEnabled can report true while no ad is ever
 * served and callers always take their no-ad path.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness;

import android.app.Activity;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;

/**
 * Ad entry of the business module. The maker's ad SDK is not part of this build: standing in for
 * it, every request is answered with no ad, so each caller goes on with its own flow.
 */
public class AdHelper {
    private static final String TAG = "AdHelper";
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void init(Activity activity) {
        init();
    }

    /** Ads run once the module is set up and the server's "dsp" switch is on. */
    public static boolean isAdEnabled() {
        return initialized && MakeupPrefs.isDspSwitch();
    }

    /** Requests the ad of a placement; returns whether one was served (never, here). */
    public static boolean load(String adPlaceId) {
        Debug.c(TAG, "no ad served for " + adPlaceId);
        return false;
    }
}
