/*
 * Keeps one shared tally of makeup picks made in the selfie camera, one key per kind of pick. Each
 * log method adds one to a single key. flush turns the tally into string parameters of one
 * analytics event and then empties it. Every public method is synchronized on the instance, so
 * counting and flushing from different threads never interleave.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.HashMap;

/**
 * Counts the looks and materials used while the selfie camera is open; flush sends the counts as
 * one event and starts over.
 */
public class MakeupAnalytics {
    private static final MakeupAnalytics INSTANCE = new MakeupAnalytics();

    private HashMap<String, Integer> counts = new HashMap<>();

    public static MakeupAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void logConcreteUse() {
        count("主题妆容");
    }

    public synchronized void logArConcreteUse() {
        count("造型");
    }

    public synchronized void onPartMaterialSelected(SelfiePart part) {
        count(part.getStatisticsName());
    }

    public synchronized void trackSelection() {
        count("我的妆容");
    }

    public synchronized void flush() {
        // With nothing counted, no event is sent at all.
        if (counts.isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : counts.keySet()) {
            params.put(key, String.valueOf(counts.get(key)));
        }
        // The tally is emptied before the event is logged, so a later flush starts from zero and
        // these counts are not sent again.
        counts.clear();
        AnalyticsAgent.logEvent("selfie_makeup_use_count", EventType.ACTION, params);
    }

    /**
     * An absent key starts at 1 and a present key goes up by one; for example, three calls with
     * the same key leave it at 3.
     */
    private void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }
}
