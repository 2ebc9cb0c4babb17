/*
 * Reports home screen taps and the home page display to the shared analytics agent. Each static
 * method sends one fixed event name with the ACTION type and takes no arguments, so callers just
 * invoke the matching method from the relevant click or show handler.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

public class HomeAnalytics {
    public static void logEditorMakeup(){
        AnalyticsAgent.logEvent("home_editormakeup", EventType.ACTION);
    }
    public static void logTryOn(){
        AnalyticsAgent.logEvent("home_tryon", EventType.ACTION);
    }
    public static void logProfile(){
        AnalyticsAgent.logEvent("home_profile", EventType.ACTION);
    }
    public static void logDownCamera(){
        AnalyticsAgent.logEvent("home_downcamera", EventType.ACTION);
    }
    public static void logCameraMakeup(){
        AnalyticsAgent.logEvent("home_cameramakeup", EventType.ACTION);
    }
    public static void logCourse(){
        AnalyticsAgent.logEvent("home_course", EventType.ACTION);
    }
    public static void logPageShow(){
        AnalyticsAgent.logEvent("homepage_show", EventType.ACTION);
    }
}
