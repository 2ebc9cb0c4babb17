// Stand-in for the maker's analytics SDK: one recorded event.
package com.renvozo.library.analytics.sdk.entry;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A built event reuses the builder's insertion-ordered parameter map, in which a repeated key
 * replaces its earlier value.
 */
public class EventInfo {
    public final long time;
    public final int eventType;
    public final int eventSource;
    public final String eventId;
    public final Map<String, String> params;

    private EventInfo(Builder b) {
        time = b.time;
        eventType = b.eventType;
        eventSource = b.eventSource;
        eventId = b.eventId;
        params = b.params;
    }

    @Override
    public String toString() {
        return eventId + " type=" + eventType + " source=" + eventSource + " time=" + time + " " + params;
    }

    public static class Builder {
        private long time;
        private int eventType;
        private int eventSource;
        private String eventId;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setEventSource(int eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        /** Several values are joined with commas. */
        public Builder addParams(String key, String... values) {
            params.put(key, TextUtils.join(",", values));
            return this;
        }

        public EventInfo build() {
            return new EventInfo(this);
        }
    }
}
