/*
 * Sends share-screen and picture-compare analytics events through AnalyticsAgent. Each static
 * method logs one fixed event name, some as plain ACTION events and some with a one-entry
 * parameter map.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享使用到的统计数据
 */
public class ShareAnalytics {


    public static void logShareNext() {
        AnalyticsAgent.logEvent("editor_share_next", EventType.ACTION);
    }
    /**
     * The caller's way value goes in as the single map entry. It uses the logEvent overload that
     * takes a name and a map but no EventType, unlike the ACTION events here.
     */
    public static void logAdShareShow(String way){
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("", way);
        AnalyticsAgent.logEvent("ad_share_bottom_show" , map);
    }

    public static void logShareHome() {
        AnalyticsAgent.logEvent("editor_share_home", EventType.ACTION);
    }
    public static void logAdShareClick(String way){
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("", way);
        AnalyticsAgent.logEvent("ad_share_bottom_click" ,map);
    }
    /**
     * This is the only method that passes both an EventType and a parameter map, so it uses the
     * three-argument logEvent overload.
     */
    public static void logCompareShow() {
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("", "");
        AnalyticsAgent.logEvent("universal_picture_compare", EventType.ACTION ,map);
    }

    public static void logShareXiuxiu() {
        AnalyticsAgent.logEvent("editor_share_xiuxiu", EventType.ACTION);
    }
}
