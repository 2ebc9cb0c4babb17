/*
 * Static getters and setters over one private SharedPreferences table, opened from the application
 * context on each call. Booleans go through get and put with a per-key default. Modes and ratios
 * are stored as their int value, and face parts by their enum name. Writes use apply, so they
 * return at once and a read right after sees the new value while the disk write happens later.
 * Slider values can be reset on their own, or the whole table cleared.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.util.g;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;

/**
 * Camera and beauty settings, kept in one preferences table. The front mirror lives in the camera
 * SDK's own settings.
 */
public class CameraPrefs {
    /**
     * All keys below live in this one table, so clearCameraData empties them in one step.
     */
    private static final String TABLE = "CAMERA_SETTINGS";
    private static final String SHUTTER_SOUND = "SHUTTER_SOUND";
    private static final String BEAUTY_SOUND = "BEAUTY_SOUND";
    private static final String REAL_TIME_MAKEUP = "REAL_TIME_MAKEUP";
    private static final String SAVE_ORIGINAL = "SAVE_ORIGINAL";
    private static final String WATERMARK = "WATERMARK";
    private static final String REMOVE_SPOTS = "REMOVE_SPOTS";
    private static final String BRISK = "BRISK";
    private static final String DILUTE_BLACK_EYE = "DILUTE_BLACK_EYE";
    private static final String WHITENING_TEETH = "WHITENING_TEETH";
    private static final String BEAUTY_PANEL_SELECTED = "BEAUTY_PANEL_SELECTED";
    private static final String DELAY_MODE = "DELAY_MODE";
    private static final String COUNTDOWN_SOUND = "COUNTDOWN_SOUND";
    private static final String FRONT_FILL_LIGHT = "FRONT_FILL_LIGHT";
    private static final String FLASH_MODE = "FLASH_MODE";
    private static final String TOUCH_SHOT = "TOUCH_SHOT";
    private static final String QUICK_SAVE = "QUICK_SAVE";
    private static final String PREVIEW_RATIO = "PREVIEW_RATIO";
    private static final String PART_VALUE = "PART_VALUE_";
    private static final String LAST_SELECTED_PART = "LAST_SELECTED_PART";
    private static final String CAMERA_STARTUP_FLAG = "CAMERA_STARTUP_FLAG";

    private static Context context() {
        return BaseApplication.getApplication();
    }

    /**
     * Looked up on every call rather than held; the platform caches a preferences table by name,
     * so repeated lookups are cheap.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences(TABLE, Context.MODE_PRIVATE);
    }

    /**
     * The default comes back when the key was never written, so a missing key reads as the
     * setting's stated default.
     */
    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background; no result is
        // reported.
        prefs().edit().putBoolean(key, value).apply();
    }

    // Front pictures mirrored like the preview (default on)

    public static boolean isFrontFlipEnabled() {
        return g.d(context());
    }

    public static void setFrontFlipEnabled(boolean flip) {
        g.a(context(), flip);
    }

    // Shutter sound (default on)

    public static boolean isShutterSoundEnabled() {
        return get(SHUTTER_SOUND, true);
    }

    public static void setShutterSoundEnabled(boolean enabled) {
        put(SHUTTER_SOUND, enabled);
    }

    // Sound of the beauty effects (default on)

    public static boolean isBeautySoundEnabled() {
        return get(BEAUTY_SOUND, true);
    }

    public static void setBeautySoundEnabled(boolean enabled) {
        put(BEAUTY_SOUND, enabled);
    }

    // Real-time makeup in the selfie camera (default on)

    public static boolean isRealTimeEnabled() {
        return get(REAL_TIME_MAKEUP, true);
    }

    public static void setRealTimeEnabled(boolean enabled) {
        put(REAL_TIME_MAKEUP, enabled);
    }

    // Keeping the original photo as well (default off)

    public static boolean isSaveOriginalPhoto() {
        return get(SAVE_ORIGINAL, false);
    }

    public static void setSaveOriginal(boolean save) {
        put(SAVE_ORIGINAL, save);
    }

    // Watermark on saved photos and videos (default on)

    public static boolean isWatermarkEnabled() {
        return get(WATERMARK, true);
    }

    public static void setWatermarkEnabled(boolean enabled) {
        put(WATERMARK, enabled);
    }

    // The photo editor's beauty toggles (default on)

    public static boolean isRemoveSpotsEnabled() {
        return get(REMOVE_SPOTS, true);
    }

    public static void setRemoveSpotsEnabled(boolean enabled) {
        put(REMOVE_SPOTS, enabled);
    }

    public static boolean isBriskEnabled() {
        return get(BRISK, true);
    }

    public static void setBriskEnabled(boolean enabled) {
        put(BRISK, enabled);
    }

    public static boolean isDiluteBlackEyeEnabled() {
        return get(DILUTE_BLACK_EYE, true);
    }

    public static void setDiluteBlackEyeEnabled(boolean enabled) {
        put(DILUTE_BLACK_EYE, enabled);
    }

    public static boolean isWhiteningTeethEnabled() {
        return get(WHITENING_TEETH, true);
    }

    public static void setWhiteningTeethEnabled(boolean enabled) {
        put(WHITENING_TEETH, enabled);
    }

    /**
     * Spots removed as soon as the editor has found the face: the Remove spots toggle.
     */
    public static boolean isAutoBeautyOn() {
        // Reads the same key as isRemoveSpotsEnabled, so the two can never differ.
        return isRemoveSpotsEnabled();
    }

    /**
     * Whether the beauty tab, rather than the filter tab, was last shown (default beauty).
     */
    public static boolean isBeautyPanelSelected() {
        return get(BEAUTY_PANEL_SELECTED, true);
    }

    public static void setBeautyPanelSelected(boolean selected) {
        put(BEAUTY_PANEL_SELECTED, selected);
    }

    // Shooting settings of the camera screens

    public static CamProperty.DelayMode getDelayMode() {
        // A key never written gives NORMAL's value, and DelayMode.get turns the stored int back
        // into a mode.
        return CamProperty.DelayMode.get(prefs().getInt(DELAY_MODE, CamProperty.DelayMode.NORMAL.value));
    }

    public static void setDelayMode(CamProperty.DelayMode delayMode) {
        // Stores the mode's value field, so changing a mode's value changes what already saved
        // data means.
        prefs().edit().putInt(DELAY_MODE, delayMode.value).apply();
    }

    public static boolean isCountdownSoundOn() {
        return get(COUNTDOWN_SOUND, true);
    }

    /**
     * The front fill light (default off).
     */
    public static boolean isFrontFillLightOn() {
        return get(FRONT_FILL_LIGHT, false);
    }

    public static void setFillLightOn(boolean on) {
        put(FRONT_FILL_LIGHT, on);
    }

    public static CamProperty.FlashMode getFlashMode() {
        // CLOSE until a mode has been saved.
        return CamProperty.FlashMode.get(prefs().getInt(FLASH_MODE, CamProperty.FlashMode.CLOSE.value));
    }

    public static void setFlashMode(CamProperty.FlashMode flashMode) {
        prefs().edit().putInt(FLASH_MODE, flashMode.value).apply();
    }

    public static boolean isTouchShotOn() {
        return get(TOUCH_SHOT, false);
    }

    public static void setTouchShotOn(boolean on) {
        put(TOUCH_SHOT, on);
    }

    /**
     * Saving a selfie straight away, without the share screen (default off).
     */
    public static boolean isQuickSaveOn() {
        return get(QUICK_SAVE, false);
    }

    /**
     * Full screen until another ratio is chosen.
     */
    public static CamProperty.PreviewRatio getSavedPreviewRatio() {
        return CamProperty.PreviewRatio.get(prefs().getInt(PREVIEW_RATIO, CamProperty.PreviewRatio.FULL_SCREEN.getValue()));
    }

    public static void setPreviewRatio(CamProperty.PreviewRatio ratio) {
        prefs().edit().putInt(PREVIEW_RATIO, ratio.getValue()).apply();
    }

    // Beauty slider values, 0 to 100; a part never set rests at its default

    public static int getPartValue(CameraRealTimeMakeupManager.FaceLiftPart part) {
        // The key is the prefix plus the enum constant's name, e.g. PART_VALUE_SMOOTH for SMOOTH.
        // Renaming a constant leaves its old value behind and puts the part back at its default.
        return prefs().getInt(PART_VALUE + part.name(), part.getDefaultValue());
    }

    public static void setPartValue(CameraRealTimeMakeupManager.FaceLiftPart part, int value) {
        // The value is stored as given; no clamp to the 0 to 100 range happens here.
        prefs().edit().putInt(PART_VALUE + part.name(), value).apply();
    }

    public static void resetPartValues() {
        // One editor collects all removals and is applied once, so the parts reset together.
        SharedPreferences.Editor editor = prefs().edit();
        for (CameraRealTimeMakeupManager.FaceLiftPart part : CameraRealTimeMakeupManager.FaceLiftPart.values()) {
            // Removing keys, rather than writing defaults, lets getPartValue fall back to each
            // part's current default.
            editor.remove(PART_VALUE + part.name());
        }
        editor.apply();
    }

    /**
     * SMOOTH, the first part of the panel, until a part has been chosen.
     */
    public static CameraRealTimeMakeupManager.FaceLiftPart getLastSelectedPart() {
        // A null or unknown name matches no part and falls through to SMOOTH. Because equals is
        // called on the part's name, a null name is fine.
        String name = prefs().getString(LAST_SELECTED_PART, null);
        for (CameraRealTimeMakeupManager.FaceLiftPart part : CameraRealTimeMakeupManager.FaceLiftPart.values()) {
            if (part.name().equals(name)) {
                return part;
            }
        }
        return CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH;
    }

    public static void setLastSelectedPart(CameraRealTimeMakeupManager.FaceLiftPart part) {
        prefs().edit().putString(LAST_SELECTED_PART, part.name()).apply();
    }

    /**
     * Whether the quick-start check of the camera has run in this launch.
     */
    public static void setCameraStartupFlag(boolean flag) {
        put(CAMERA_STARTUP_FLAG, flag);
    }

    /**
     * Slider values saved by versions before 3862 used another scale, so they start over from the
     * defaults.
     */
    public static void upgradeSettings() {
        // Only slider values are removed; every other setting is kept.
        resetPartValues();
    }

    public static void clearCameraData() {
        // Empties the whole table, so every toggle, mode, ratio and slider value stored here
        // returns to its default.
        prefs().edit().clear().apply();
    }
}
