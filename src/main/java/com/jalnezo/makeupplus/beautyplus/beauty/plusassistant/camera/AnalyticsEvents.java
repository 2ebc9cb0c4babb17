/*
 * Holds two static helpers that each log one fixed event name through AnalyticsAgent, one for the
 * face step and one for the skin step.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import com.renvozo.library.analytics.AnalyticsAgent;

public interface AnalyticsEvents {

    class FaceAnalysisEvent {
        public static void logEvent() {
            AnalyticsAgent.logEvent("ai_faceanal");
        }
    }

    class SkinAnalysisEvent {
        public static void logEvent() {
            AnalyticsAgent.logEvent("ai_skinanal");
        }
    }
}
