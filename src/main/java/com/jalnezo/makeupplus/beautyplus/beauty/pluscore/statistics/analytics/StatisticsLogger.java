/*
 * Wraps AnalyticsAgent so every event goes out as an ACTION event with at most two string
 * parameters. send covers the single-parameter case and replaces a null value with "", so no
 * parameter value is ever null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of the makeup materials, the editor and the cameras. */
public class StatisticsLogger {

    private static void send(String eventId, String key, String value) {
        // A capacity of 2 fits the one or two entries these methods add.
        Map<String, String> params = new HashMap<>(2);
        params.put(key, value == null ? "" : value);
        AnalyticsAgent.logEvent(eventId, EventType.ACTION, params);
    }

    /** The fine-tune page was opened. */
    public static void init() {
        // Despite its name, this only sends one event without parameters; it sets nothing up.
        AnalyticsAgent.logEvent("beauty_adjust_enter", EventType.ACTION);
    }

    /** The editor hands over to the hair colour page. */
    public static void flush() {
        // Despite its name, nothing is buffered or sent besides this one event.
        AnalyticsAgent.logEvent("hair_color_enter", EventType.ACTION);
    }

    public static void log(String eventId) {
        AnalyticsAgent.logEvent(eventId, EventType.ACTION);
    }

    /**
     * eventId is passed through unchanged; only makeup_id is attached.
     */
    public static void logEvent(String eventId, String makeupId) {
        send(eventId, "makeup_id", makeupId);
    }

    public static void logCenterEnter(String from) {
        send("material_center_enter", "from", from);
    }

    public static void logManagerEnter(String from) {
        send("material_manager_enter", "from", from);
    }

    public static void logFavorite(String makeupId) {
        send("makeup_favorite", "makeup_id", makeupId);
    }

    public static void logUnfavorite(String makeupId) {
        send("makeup_unfavorite", "makeup_id", makeupId);
    }

    /**
     * Built by hand because it carries two parameters; favorite is encoded as "1" or "0".
     */
    public static void logDelete(String makeupId, boolean favorite) {
        Map<String, String> params = new HashMap<>(2);
        params.put("makeup_id", makeupId == null ? "" : makeupId);
        params.put("favorite", favorite ? "1" : "0");
        AnalyticsAgent.logEvent("material_manager_delete", EventType.ACTION, params);
    }

    public static void logTakePictureFail(String camera) {
        send("take_picture_fail", "camera", camera);
    }
}
