package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

/**
 * Analytics of the save-and-share screen that belong to the editor.
 */
public class SeniorStatistics {
    public static void logFacialBack() {
        AnalyticsAgent.logEvent("editor_share_facial_back", EventType.ACTION);
    }
}
