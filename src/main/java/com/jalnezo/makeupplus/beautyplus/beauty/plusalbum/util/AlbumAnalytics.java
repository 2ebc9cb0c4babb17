/*
 * Sends the fixed id albumlist_enter to AnalyticsAgent on each call, with no parameters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.util;

import com.renvozo.library.analytics.AnalyticsAgent;

/**
 * Album events for the analytics SDK.
 */
public class AlbumAnalytics {

    public static void reportEntry() {
        AnalyticsAgent.logEvent("albumlist_enter");
    }
}
