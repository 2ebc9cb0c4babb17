// Stand-in for the maker's analytics agent: records events in the local event store and the log, sends nothing.
package com.renvozo.library.analytics;

import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventStoreManager;
import com.renvozo.library.analytics.sdk.entry.EventInfo;

import java.util.Map;

/**
 * Every logEvent overload goes through one builder call: ACTION maps to event type 1, any other
 * type (null included) maps to 0, and the source is always 0.
 */
public class AnalyticsAgent {
    public static void logEvent(String eventId) {
        logEvent(eventId, null, null);
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        logEvent(eventId, null, params);
    }

    public static void logEvent(String eventId, EventType type) {
        logEvent(eventId, type, null);
    }

    public static void logEvent(String eventId, EventType type, Map<String, String> params) {
        EventInfo.Builder builder = new EventInfo.Builder()
                .setTime(System.currentTimeMillis())
                .setEventType(type == EventType.ACTION ? 1 : 0)
                .setEventSource(0)
                .setEventId(eventId);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addParams(e.getKey(), e.getValue());
            }
        }
        EventStoreManager.insert(TeemoContext.instance().getContext(), builder.build());
    }

    public static String getGid() {
        return Teemo.getGid();
    }

    public static void onKillProcess() {
        EventStoreManager.insert(TeemoContext.instance().getContext(), new EventInfo.Builder()
                .setTime(System.currentTimeMillis()).setEventId("app_end").build());
    }
}
