// Stand-in for the Flurry analytics SDK: records events in memory and the log, sends nothing.
package com.flurry.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    public static synchronized void logEvent(String eventId) {
        EVENTS.add(eventId);
        Log.i("FlurryAgent", "event " + eventId);
    }

    /** Copy of the events recorded so far. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
