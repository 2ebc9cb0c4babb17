/*
 * Holds the stored A/B code JSON in a static cache that getAbCodesJson fills on first use. Call
 * updateABTestingCode after the preference changes to refresh the cache.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtest;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;

/**
 * The A/B test groups the user is in, as {"ab_codes":[{"code":...}]} kept in preferences; the
 * requests send them in the ab-list header. No experiment turns the beauty defaults off.
 */
public class ABTestingManager {
    private static volatile String abCodesJson;

    public static String getAbCodesJson() {
        if (abCodesJson == null) {
            updateABTestingCode();
        }
        return abCodesJson;
    }

    public static void updateABTestingCode() {
        // A missing key yields the empty string rather than null, so getAbCodesJson stops
        // reloading after the first read.
        abCodesJson = BaseApplication.getApplication().getSharedPreferences("ab_testing", Context.MODE_PRIVATE)
                .getString("ab_codes", "");
    }

    public static boolean isBeautyDisabled() {
        return false;
    }
}
