// Stand-in for the maker's analytics SDK event database: keeps events in memory and writes them to the log.
package com.renvozo.library.analytics.sdk.db;

import android.content.Context;
import android.util.Log;

import com.renvozo.library.analytics.sdk.entry.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class EventStoreManager {
    private static final List<EventInfo> EVENTS = new ArrayList<>();

    public static void insert(Context context, EventInfo info) {
        synchronized (EVENTS) {
            EVENTS.add(info);
        }
        Log.i("Teemo", "event " + info);
    }

    /** Copy of the events recorded so far. */
    public static List<EventInfo> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
