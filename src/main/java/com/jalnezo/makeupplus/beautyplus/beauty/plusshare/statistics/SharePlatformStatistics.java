/*
 * Logs one analytics event per platform tap. The event is tagged with the sharing screen from the
 * Module enum and with the platform's plat name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the share platforms, per screen that shares.
 */
public class SharePlatformStatistics {

    public enum Module {
        UNDEFINE, SENIOR, PIC_COMPARE, CAMERA_SELF_PHOTO, CAMERA_AR_VIDEO, TRY, TRYCOLOR, TRY_TOPIC, TRY_PRODUCT,
        FACIAL_ANALYSIS_SHARE, BANNER
    }

    public static void logPlatformClick(Module module, SharePlatform platform) {
        Map<String, String> params = new HashMap<>(2);
        // A null module is logged as UNDEFINE and a null platform as an empty string, so the event
        // always carries both keys.
        params.put("module", module == null ? Module.UNDEFINE.name() : module.name());
        params.put("platform", platform == null ? "" : platform.getPlat());
        AnalyticsAgent.logEvent("share_platform_click", EventType.ACTION, params);
    }
}
