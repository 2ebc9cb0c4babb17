package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.ad;

import android.app.Activity;

import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;

/**
 * Startup ("hot") ads: one at launch before home, one when the app comes back to the front.
 * Showing a served ad is the ad SDK's part, which is not here, so the launch goes on once the
 * startup ad has been requested, served or not.
 */
public class HotAdManager {
    private static final String PLACEMENT_STARTUP = "startup_ad";
    private static final String PLACEMENT_HOT = "hot_start_ad";
    private static final HotAdManager INSTANCE = new HotAdManager();

    public static HotAdManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity, HotAdCallback callback) {
        AdHelper.load(PLACEMENT_STARTUP);
        callback.onAdFinished();
    }

    public void showHotAd(Activity activity) {
        if (AdHelper.isAdEnabled()) {
            AdHelper.load(PLACEMENT_HOT);
        }
    }
}
