/*
 * Sends one beauty_setting event carrying all four switches at once, so every event has all four
 * keys.
 */
package com.obtelio.usercenter.setting.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the four auto-beauty switches, each as "on" or "off".
 */
public class BeautySettingReporter {

    public static void report(boolean removeSpots, boolean brisk, boolean diluteBlackEye, boolean whiteningTeeth) {
        // Four fixed keys, each always "on" or "off"; no value is ever missing or null.
        Map<String, String> params = new HashMap<>(4);
        params.put("remove_spots", removeSpots ? "on" : "off");
        params.put("brisk", brisk ? "on" : "off");
        params.put("dilute_black_eye", diluteBlackEye ? "on" : "off");
        params.put("whitening_teeth", whiteningTeeth ? "on" : "off");
        AnalyticsAgent.logEvent("beauty_setting", params);
    }
}
