/*
 * Logs two parameterless action events for the manual face locate screen: one when it opens and
 * one when it is confirmed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

/**
 * Analytics of the manual face locate screen.
 */
public class AdjustFlowEvents {
    public static void onAdjustStart() {
        AnalyticsAgent.logEvent("face_locate_enter", EventType.ACTION);
    }

    public static void onAdjustConfirm() {
        AnalyticsAgent.logEvent("face_locate_confirm", EventType.ACTION);
    }
}
