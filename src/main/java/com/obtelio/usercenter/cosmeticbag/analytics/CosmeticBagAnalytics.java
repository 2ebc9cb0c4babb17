/*
 * Sends cosmetic bag events straight to AnalyticsAgent: page entry with no parameters, and banner
 * show and click with the banner under the key "id".
 */
package com.obtelio.usercenter.cosmeticbag.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.Collections;

/**
 * Cosmetic bag events for the analytics SDK; banners by id.
 */
public class CosmeticBagAnalytics {

    public static void logPageEnter() {
        AnalyticsAgent.logEvent("cosmeticbag_enter");
    }

    public static void logBannerShow(String bannerId) {
        // singletonMap keeps the id even when it is null or empty; nothing is filtered out here.
        AnalyticsAgent.logEvent("cosmeticbag_banner_show", Collections.singletonMap("id", bannerId));
    }

    public static void logBannerClick(String bannerId) {
        AnalyticsAgent.logEvent("cosmeticbag_banner_click", Collections.singletonMap("id", bannerId));
    }
}
