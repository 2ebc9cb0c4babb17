/*
 * Groups every analytics event of the photo makeup editor as static calls. Nearly all of them go
 * through log, which builds a parameter map from alternating keys and values. Flags become "1" or
 * "0" and numbers become decimal strings. One static field carries the list position of a recent
 * look from setRecentPosition to logRecent, so that pair must be called in that order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.util.SparseIntArray;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the photo makeup editor.
 */
public class MakeupStatistics {
    /**
     * Shared by every caller; it holds the last value set, or 0 if setRecentPosition was never
     * called.
     */
    private static int recentPosition;

    /** Logs eventId with key/value pairs. */
    private static void log(String eventId, String... keyValues) {
        Map<String, String> params = new HashMap<>(4);
        // Reads keys and values in pairs; a key left without a value is dropped, so ("a", "1",
        // "b") gives only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value is sent as an empty string, so the map never holds null values.
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // Called even with no pairs, so an event with an empty parameter map is still logged.
        AnalyticsAgent.logEvent(eventId, EventType.ACTION, params);
    }

    public static void logAdClick(String pic, String makeupId, String type) {
        log("senior_ad_click", "pic", pic, "makeup_id", makeupId, "type", type);
    }

    public static void logAdShow(String pic, String makeupId, String type) {
        log("senior_ad_show", "pic", pic, "makeup_id", makeupId, "type", type);
    }

    public static void logAlphaAdjust() {
        log("senior_theme_alpha");
    }

    public static void logAlphaAdjust(int partId) {
        log("senior_part_alpha", "part", String.valueOf(partId));
    }

    public static void logBlusherTypeSwitch() {
        log("senior_blusher_type");
    }

    /** Taps on materials per part since the editor came to the front. */
    public static void logClickCounts(SparseIntArray counts) {
        // Sends one event per part rather than one in all; counts of {2: 3, 4: 1} log two events.
        for (int i = 0; i < counts.size(); i++) {
            log("senior_part_clicks", "part", String.valueOf(counts.keyAt(i)), "count", String.valueOf(counts.valueAt(i)));
        }
    }

    public static void logColorSelect(int partId) {
        log("senior_color_select", "part", String.valueOf(partId));
    }

    public static void logEnterShare() {
        log("senior_enter_share");
    }

    public static void logEntrance(int entrance) {
        log("senior_entrance", "entrance", String.valueOf(entrance));
    }

    /**
     * Booleans are sent as "1" or "0", as in the other methods here.
     */
    public static void logExit(boolean confirmed) {
        log("senior_exit", "confirmed", confirmed ? "1" : "0");
    }

    public static void logEyebrowColorClick() {
        log("senior_eyebrow_color");
    }

    public static void logEyelashColorClick() {
        log("senior_eyelash_color");
    }

    public static void logEyelineColorClick() {
        log("senior_eyeline_color");
    }

    public static void logFace(boolean fromAlbum, boolean isModel, int faceCount) {
        log("senior_face", "album", fromAlbum ? "1" : "0", "model", isModel ? "1" : "0", "faces", String.valueOf(faceCount));
    }

    public static void logFaceLiftAdjust(BeautyFaceLiftManager.FaceLiftPart part) {
        log("senior_face_lift_adjust", "part", part.getStatisticsValue());
    }

    public static void logFaceLiftPart(String part) {
        log("senior_face_lift_part", "part", part);
    }

    /** The face-lift values each face was saved with. */
    public static void logFaceSnapshots(HashMap<String, BeautyFaceLiftManager.FaceSnapshot> snapshots) {
        // A snapshot without a statistics map is skipped. Each map is copied into a new HashMap
        // before it is logged.
        for (BeautyFaceLiftManager.FaceSnapshot snapshot : snapshots.values()) {
            if (snapshot.getStatisticsMap() != null) {
                AnalyticsAgent.logEvent("senior_face_lift_save", EventType.ACTION, new HashMap<>(snapshot.getStatisticsMap()));
            }
        }
    }

    public static void logMaterialClick(String itemId, int partId) {
        log("senior_material_click", "id", itemId, "part", String.valueOf(partId));
    }

    public static void logMouthModeClick() {
        log("senior_mouth_mode");
    }

    public static void logNoneSelectedTip(String part) {
        log("senior_none_selected", "part", part);
    }

    public static void logPaletteSelect() {
        log("senior_palette_select");
    }

    public static void logPartSelect(String part) {
        log("senior_part_select", "part", part);
    }

    public static void setRecentPosition(int position) {
        recentPosition = position;
    }

    public static void logRecent(RecentMakeupConcrete recent) {
        // Pairs the recent look's name with the position set earlier through setRecentPosition; a
        // null name is sent as an empty string.
        log("senior_recent_apply", "name", recent.getName(), "position", String.valueOf(recentPosition));
    }

    /**
     * extra must not be null, since its mEntrance is read directly.
     */
    public static void logSave(int faceCount, boolean fromAlbum, boolean faceDataReady, BeautyMakeupExtra extra) {
        log("senior_save", "faces", String.valueOf(faceCount), "album", fromAlbum ? "1" : "0",
                "located", faceDataReady ? "1" : "0", "entrance", String.valueOf(extra.mEntrance));
    }

    public static void logSaveEnd() {
        log("senior_save_end");
    }

    public static void logShareEnd() {
        log("senior_share_end");
    }

    public static void logSelectFace() {
        log("senior_select_face");
    }
}
