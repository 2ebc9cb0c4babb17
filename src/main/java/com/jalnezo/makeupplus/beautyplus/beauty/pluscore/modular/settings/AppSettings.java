/*
 * Static accessors over one private SharedPreferences file named app_settings, each pairing a
 * getter and a setter on a fixed key with a fixed default. Nothing is cached: prefs() fetches the
 * file on every call. Writes use apply, so the next read sees the new value at once while the disk
 * write finishes in the background. A few getters return constants without reading any key. Guide
 * flags default to true and are written false once the guide has been shown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;

import java.io.File;

/**
 * The user's settings and the app's remembered state, in preferences: where and how pictures are
 * saved, the user plan (which allows the photo collection and uploads), the switches the server
 * sends, the update and feedback notices and the one-time guides.
 */
public class AppSettings {
    /**
     * These key strings are the stored format; renaming one makes existing installs fall back to
     * the default value.
     */
    private static final String SAVE_PATH = "pic_save_path";
    private static final String QUALITY = "picture_quality";
    private static final String USER_PLAN = "user_plan";
    private static final String UEIP = "ueip_switch";
    private static final String UPDATE_OPEN = "update_open";
    private static final String NEW_VERSION = "has_new_version";
    private static final String VERSION_CODE = "update_version_code";
    private static final String FEEDBACK_PUSH = "feedback_push";
    private static final String PUSH_TIP = "push_tip";
    private static final String PRAISE_START = "praise_start_time";
    private static final String PRAISE_PENDING = "praise_pending";
    private static final String LAST_REPORT = "last_report_time";

    /**
     * Every accessor goes through here, so all of them need BaseApplication.getApplication() to
     * return the application.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * With no stored path, the default is a folder under the public DCIM directory, ending in a
     * slash. This method does not create the folder.
     */
    public static String getPicSavePath() {
        return prefs().getString(SAVE_PATH,
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BeautyCamera").getPath() + "/");
    }

    public static void setPicSavePath(String path) {
        put(SAVE_PATH, path);
    }

    /**
     * The folder pictures are saved in, created if missing, ending with "/".
     */
    public static String getSaveDirectory() {
        // File drops a trailing slash, so the result ends in exactly one: a stored dir/ becomes
        // dir and is returned as dir/.
        File dir = new File(getPicSavePath());
        // The result of mkdirs is ignored, so the path is returned even when the folder could not
        // be created.
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /**
     * A Meizu gallery that cannot show the chosen folder: back to the default one.
     */
    public static void resetMeizuState() {
        // Removing the key, rather than writing a value, makes getPicSavePath fall back to its
        // default.
        prefs().edit().remove(SAVE_PATH).apply();
    }

    /**
     * 0 general, 1 ordinary, 2 hd.
     */
    public static int getPictureQuality() {
        // Returns 1 when no quality has been stored.
        return prefs().getInt(QUALITY, 1);
    }

    public static void setPictureQuality(int quality) {
        prefs().edit().putInt(QUALITY, quality).apply();
    }

    public static String getAppInfo() {
        // Joins the two parts with a comma, with the channel id second.
        return com.renvozo.library.util.a.a_2.d() + "," + AppConfig.getChannelId();
    }

    public static boolean isUserPlanEnabled() {
        // Stays off until setUserPlanEnabled stores true.
        return get(USER_PLAN, false);
    }

    public static void setUserPlanEnabled(Boolean enabled) {
        put(USER_PLAN, enabled);
    }

    public static void setUserPlanModified(boolean modified) {
        put("user_plan_modified", modified);
    }

    /**
     * The server's user-experience switch.
     */
    public static void setUeipSwitch(boolean on) {
        put(UEIP, on);
    }

    public static boolean isUserExperienceUploadEnabled() {
        // Reads the same key that setUeipSwitch writes, so uploads follow the server's switch and
        // are off by default.
        return get(UEIP, false);
    }

    public static void setCameraSwitch(boolean on) {
        put("camera_switch", on);
    }

    public static void setCommentSwitch(boolean on) {
        put("comment_switch", on);
    }

    public static boolean isUpdateOpen() {
        // Unlike the other flags, this one defaults to true, so update checks stay on until turned
        // off.
        return get(UPDATE_OPEN, true);
    }

    public static void setUpdateOpen(boolean open) {
        put(UPDATE_OPEN, open);
    }

    public static void setUpdateVersion(String version) {
        put("update_version", version);
    }

    public static void setHasNewVersion(boolean has) {
        put(NEW_VERSION, has);
    }

    public static boolean hasUpdateTip() {
        // Reads the key that setHasNewVersion writes.
        return get(NEW_VERSION, false);
    }

    public static void setUpdateVersionCode(int code) {
        prefs().edit().putInt(VERSION_CODE, code).apply();
    }

    public static int getLatestVersionCode() {
        // Returns -1 when no version code has ever been stored.
        return prefs().getInt(VERSION_CODE, -1);
    }

    public static boolean hasPushTip() {
        return get(PUSH_TIP, false);
    }

    public static void setPushTip(boolean tip) {
        put(PUSH_TIP, tip);
    }

    public static boolean isTipSeen() {
        // Returns false without reading any preference.
        return false;
    }

    public static boolean hasFeedbackPush() {
        return get(FEEDBACK_PUSH, false);
    }

    public static void setFeedbackPush(boolean push) {
        put(FEEDBACK_PUSH, push);
    }

    public static String getContact() {
        // Returns an empty string, not null, when nothing has been saved.
        return prefs().getString("contact", "");
    }

    public static void saveContact(String contact) {
        put("contact", contact);
    }

    /**
     * When the rating prompt's time started: the first time it is asked for.
     */
    public static long getPraiseStartTime() {
        // 0 marks "not started yet". The first call stores the current time and returns it; later
        // calls return that same stored time. For example, a first call at time T stores T, and a
        // call a week later still returns T.
        long time = prefs().getLong(PRAISE_START, 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            prefs().edit().putLong(PRAISE_START, time).apply();
        }
        return time;
    }

    public static boolean isPraiseEnabled() {
        // Returns the constant true; no key backs it.
        return true;
    }

    public static boolean isPraisePending() {
        // Stays pending until setPraisePending(false) is stored.
        return get(PRAISE_PENDING, true);
    }

    public static void setPraisePending(boolean pending) {
        put(PRAISE_PENDING, pending);
    }

    /**
     * Whether a day has passed since the last daily report.
     */
    public static boolean needDailyReport() {
        // The window is 24*60*60*1000 = 86,400,000 ms. With no report time stored, the default 0
        // makes the difference the whole current time, so the first check is true. After
        // setLastReportTime(T), a check at T+23h is false and one at T+24h is true.
        return System.currentTimeMillis() - prefs().getLong(LAST_REPORT, 0L) >= 24 * 60 * 60 * 1000L;
    }

    public static void setLastReportTime(long time) {
        prefs().edit().putLong(LAST_REPORT, time).apply();
    }

    public static boolean isPermissionPromptEnabled() {
        // Returns the constant true; no key backs it.
        return true;
    }

    public static boolean isBucketGuideEnabled() {
        // True until setBucketGuideShown writes false; nothing in this class sets it back to true.
        return get("bucket_guide", true);
    }

    public static void setBucketGuideShown() {
        put("bucket_guide", false);
    }

    public static boolean isScrollGuideEnabled() {
        return get("scroll_guide", true);
    }

    public static void setScrollGuideShown() {
        put("scroll_guide", false);
    }

    public static boolean isFirstAdjustGuide() {
        // The adjust guide uses two separate keys, this first-time flag and adjust_guide below,
        // and each is set on its own.
        return get("first_adjust_guide", true);
    }

    public static void setFirstAdjustGuide(boolean first) {
        put("first_adjust_guide", first);
    }

    public static boolean shouldShowAdjustGuide() {
        return get("adjust_guide", true);
    }

    public static void setShowAdjustGuide(boolean show) {
        put("adjust_guide", show);
    }

    public static boolean shouldShowBeautyGuide() {
        return get("beauty_guide", true);
    }

    public static void setShowBeautyGuide(boolean show) {
        put("beauty_guide", show);
    }

    public static boolean needShowHairGuide() {
        return get("hair_guide", true);
    }

    public static void setNeedShowHairGuide(boolean show) {
        put("hair_guide", show);
    }

    public static boolean isSavePathWarningShown() {
        return get("save_path_warning", false);
    }

    public static void setSavePathWarningShown(boolean shown) {
        put("save_path_warning", shown);
    }

    public static int getSex() {
        // Returns 0 when no value has been stored.
        return prefs().getInt("sex", 0);
    }

    public static void setSex(int sex) {
        prefs().edit().putInt("sex", sex).apply();
    }

    public static String getSkinTone() {
        return prefs().getString("skin_tone", "");
    }

    public static void setSkinTone(String tone) {
        put("skin_tone", tone);
    }

    public static String getUploadedPicKey() {
        return prefs().getString("uploaded_pic_key", "");
    }

    public static void setUploadedPicKey(String key) {
        put("uploaded_pic_key", key);
    }

    /**
     * The signed-in user's data; null clears it on sign-out.
     */
    public static void setUserData(String data) {
        // Goes through put(String, String); SharedPreferences treats a null string as removing the
        // key.
        put("user_data", data);
    }
}
