/*
 * Sends camera setting events to AnalyticsAgent; RealTimeReporter sends the realtime switch as
 * state on or off.
 */
package com.obtelio.usercenter.setting.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.Collections;

/**
 * Camera setting events for the analytics SDK.
 */
public class CameraSettingReporter {

    public static class RealTimeReporter {

        public static void report(boolean enabled) {
            // A single-entry map: key "state", value "on" or "off".
            AnalyticsAgent.logEvent("camera_setting_realtime", Collections.singletonMap("state", enabled ? "on" : "off"));
        }
    }
}
