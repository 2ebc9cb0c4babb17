/*
 * Reports theme-makeup editor events to AnalyticsAgent; the impression event carries a map with a
 * single entry that holds the makeup id of the shown concrete.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

import java.util.HashMap;

public class ThemeMakeupAnalytics {

    public static void trackRecent() {
        AnalyticsAgent.logEvent("editor_recent");
    }

    public static void trackImpress(ThemeMakeupConcrete concrete) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("妆容ID", getAnalyticsId(concrete));
        AnalyticsAgent.logEvent("editor_thememakeup_impress", EventType.ACTION, map);
    }

    /**
     * An id of "-1" is reported as a fixed placeholder label instead of the raw id. Any other id,
     * including null, is passed through unchanged.
     */
    private static String getAnalyticsId(ThemeMakeupConcrete concrete) {
        return "-1".equals(concrete.getMakeupId()) ? "原图" : concrete.getMakeupId();
    }
}
