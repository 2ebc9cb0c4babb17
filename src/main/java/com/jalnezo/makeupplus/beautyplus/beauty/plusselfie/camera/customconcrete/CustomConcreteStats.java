/*
 * Static helpers that send action events to the analytics agent for the custom makeup collection:
 * reaching the limit, the naming popup, and deleting a saved item.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

public class CustomConcreteStats {
    public static void logLimitReached() {
        AnalyticsAgent.logEvent("selselfie_makeup_collect_limited", EventType.ACTION);
    }

    public static void logNamePopup(boolean isConfirm) {
        Map<String, String> map = new HashMap<>(1);
        // The single parameter records which popup button was pressed, confirm or cancel.
        map.put("按键点击", isConfirm ? "确定" : "取消");
        AnalyticsAgent.logEvent("selselfie_name_popup", EventType.ACTION, map);
    }

    public static void logDeleteCollect(boolean isThemeMode) {
        Map<String, String> map = new HashMap<>(1);
        map.put("删除的模块", isThemeMode ? "主题模式" : "定制模式");
        AnalyticsAgent.logEvent("selselfie_makeup_collect_delete", EventType.ACTION, map);
    }
}
