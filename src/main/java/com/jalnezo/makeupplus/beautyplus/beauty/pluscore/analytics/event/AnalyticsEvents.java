/*
 * Static session timer: start records elapsedRealtime, and stop logs the elapsed whole seconds as
 * a camera_session action and then resets. Each start therefore yields at most one event.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.analytics.event;

import android.os.SystemClock;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of the plain camera page. */
public class AnalyticsEvents {
    public static class CameraPage {
        /** Measures how long the camera page stays visible; stop() logs the seconds. */
        public static class CameraSessionTracker {
            private static long startTime;

            public static void start() {
                startTime = SystemClock.elapsedRealtime();
            }

            public static void stop() {
                // Zero means no session is open, so a stop without a start, or a second stop, logs
                // nothing.
                if (startTime == 0) {
                    return;
                }
                Map<String, String> params = new HashMap<>(1);
                // Integer division truncates, so 2999 ms is logged as 2.
                params.put("seconds", String.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000));
                startTime = 0;
                AnalyticsAgent.logEvent("camera_session", EventType.ACTION, params);
            }
        }
    }
}
