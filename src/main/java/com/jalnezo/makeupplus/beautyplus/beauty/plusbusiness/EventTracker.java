/*
 * Wraps the ad id in a one-entry map under "ad_id" and passes it with the event id to
 * AnalyticsAgent.logEvent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/** Logs ad impressions and clicks with the id of the ad. */
public class EventTracker {
    public static void logEvent(String eventId, String adId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("ad_id", adId);
        AnalyticsAgent.logEvent(eventId, params);
    }
}
