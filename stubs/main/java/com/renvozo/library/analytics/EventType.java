// Stand-in for the maker's analytics SDK: event type of AnalyticsAgent.logEvent.
package com.renvozo.library.analytics;

public enum EventType {
    ACTION
}
