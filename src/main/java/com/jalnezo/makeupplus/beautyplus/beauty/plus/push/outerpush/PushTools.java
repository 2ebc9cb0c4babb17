/*
 * Static push helpers that work with the push_table store through c_2. They report an outer-push
 * click to analytics, blank the cached push entries, and hand the table name to c_2.a.
 * getInnerPushBean returns null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.d.c_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;

import java.util.HashMap;

public class PushTools {
    private static final String TAG = "b";

    /**
     * 点击push上报
     */
    public static void reportClick(String id) {
        // A one-entry map carries the clicked push id under the event's single parameter.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("机外push点击量", id);
        AnalyticsAgent.logEvent("outpush_clicknew", map);
        CameraApplication.getApplication();
    }

    /**
     * 清除sp
     */
    public static void clearPushCache() {
        // Both cached push entries are overwritten with empty strings rather than removed.
        c_2.b("push_table", "push_bean", "");
        c_2.b("push_table", "PUSH_INFO", "");
    }

    public static PushData getInnerPushBean() {
        return null;
    }

    /**
     * 清除固化信息
     */
    public static void dropPushTable() {
        c_2.a(CameraApplication.getApplication(), "push_table");
    }
}
