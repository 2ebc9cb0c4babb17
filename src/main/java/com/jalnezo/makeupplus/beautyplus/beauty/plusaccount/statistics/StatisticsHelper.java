/*
 * Thin guard over AnalyticsAgent.logEvent that drops both null and empty ids, since
 * TextUtils.isEmpty treats them alike.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.statistics;

import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;

/**
 * Account events for the analytics SDK; an empty event id is not logged.
 */
public class StatisticsHelper {

    public static void logEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            AnalyticsAgent.logEvent(eventId);
        }
    }
}
