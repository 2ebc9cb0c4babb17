/*
 * Reports two feedback analytics events through AnalyticsAgent, one for sending a message and one
 * for entering feedback, each with a one-entry map holding the single string argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAnalytics {
    public static void logSendClick(String chatNickName) {
        Map<String, String> map = new HashMap<>(1);
        map.put("", chatNickName);
        AnalyticsAgent.logEvent("feedback_send_click", map);
    }

    public static void logEnterClick(String sourcePage) {
        Map<String, String> map = new HashMap<>(1);
        map.put("", sourcePage);
        AnalyticsAgent.logEvent("feedback_enter_click", map);
    }

}
