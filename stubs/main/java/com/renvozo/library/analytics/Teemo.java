// Stand-in for the maker's analytics SDK entry: set-up, gid, page and app-visibility tracking; events stay local.
package com.renvozo.library.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.analytics.sdk.collection.AppsCreator;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.observer.AppVisibilityObserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * setup() keeps the application context in a Config, and start() initialises TeemoContext and
 * registers a lifecycle Tracker. The setters on Teemo itself only log local events through
 * AnalyticsAgent. The Tracker counts started activities, so visibility is reported only when the
 * count goes from 0 to 1 or from 1 to 0. When a non-zero page tag was set, it also logs page start
 * and stop for resumed or paused activities that carry a TeemoPage annotation.
 */
public class Teemo {
    public static Config setup(Context context) {
        return new Config(context.getApplicationContext());
    }

    public static String getGid() {
        return TeemoContext.instance().getGid();
    }

    public static void setChannel(String channel) {
        AnalyticsAgent.logEvent("set_channel", Collections.singletonMap("channel", channel));
    }

    public static void setUserId(String userId) {
        AnalyticsAgent.logEvent("set_user_id", Collections.singletonMap("uid", userId));
    }

    public static void setStartSource(String sourceType, String originAppKey, String positionId, String creativeId) {
        Map<String, String> m = new HashMap<>();
        m.put("source_type", sourceType);
        m.put("origin_app_key", originAppKey);
        m.put("position_id", positionId);
        m.put("creative_id", creativeId);
        AnalyticsAgent.logEvent("start_source", m);
    }

    public static void trackPageStart(String page) {
        AnalyticsAgent.logEvent("page_start", Collections.singletonMap("page", page));
    }

    public static void trackPageStop(String page) {
        AnalyticsAgent.logEvent("page_stop", Collections.singletonMap("page", page));
    }

    public static class Config {
        private final Context context;
        private boolean inDebug;
        private boolean privacy;
        private int pageRecordTag;

        Config(Context context) {
            this.context = context;
        }

        public Config setDefaultNetworkSwitcher(boolean on) {
            return this;
        }

        public Config setInDebug(boolean inDebug) {
            this.inDebug = inDebug;
            return this;
        }

        public Config setLogConsoleLevel(LogLevel level) {
            return this;
        }

        public Config setLogFileLevel(LogLevel level) {
            return this;
        }

        /** Non-zero: activities annotated with TeemoPage are recorded while resumed. */
        public Config setActivityPageRecordTag(int tag) {
            this.pageRecordTag = tag;
            return this;
        }

        public Config setTeemoHolder(ITeemoHolder holder) {
            return this;
        }

        public void enableAllPrivacyControlls() {
            privacy = true;
        }

        public void disableAllPrivacyControlls() {
            privacy = false;
        }

        public void start() {
            TeemoContext.instance().init(context, inDebug, privacy);
            ((Application) context).registerActivityLifecycleCallbacks(new Tracker(pageRecordTag != 0));
        }
    }

    /** Tells the app-visibility observers when the first activity starts and the last one stops. */
    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        private final AppVisibilityObserver observer = new AppsCreator();
        private final boolean pages;
        private int started;

        Tracker(boolean pages) {
            this.pages = pages;
        }

        private static String page(Activity a) {
            TeemoPage p = a.getClass().getAnnotation(TeemoPage.class);
            return p == null ? null : p.value();
        }

        public void onActivityStarted(Activity a) {
            if (started++ == 0) {
                observer.onAppVisible();
            }
        }

        public void onActivityStopped(Activity a) {
            if (--started == 0) {
                observer.onAppInvisible();
            }
        }

        public void onActivityResumed(Activity a) {
            if (pages && page(a) != null) {
                trackPageStart(page(a));
            }
        }

        public void onActivityPaused(Activity a) {
            if (pages && page(a) != null) {
                trackPageStop(page(a));
            }
        }

        public void onActivityCreated(Activity a, Bundle b) {
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
        }
    }
}
