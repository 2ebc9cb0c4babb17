/*
 * Keeps theme makeup state flags and one update-flag string under the preferences name
 * "THEME_MAKEUP" through c_2. Most members pair a setter with a getter. Several setters, such as
 * setCategorySuccess, only ever write true, and nothing in this class clears those flags. Two keys
 * are derived: the per-category AR key adds the category id to a prefix, and setHasNewThemeMakeup
 * also writes the camera real-time button flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import com.renvozo.library.util.d.c_2;

public class ThemeMakeupPrefs {

    private static final String PREFS_NAME_THEME_MAKEUP = "THEME_MAKEUP";

    /**
     * The key strings are what is stored, so renaming one loses the values already saved under the
     * old name.
     */
    private static final String KEY_REQUEST_CATEGORY_SUCCESS = "REQUEST_CATEGORY_SUCCESS";
    private static final String KEY_REQUEST_AR_CATEGORY_SUCCESS = "REQUEST_AR_CATEGORY_SUCCESS";
    /**
     * The trailing underscore keeps per-category keys apart from KEY_REQUEST_AR_CATEGORY_SUCCESS.
     * Category 7 gives "REQUEST_AR_CATEGORY_SUCCESS_7".
     */
    private static final String KEY_REQUEST_AR_CATEGORY_SUCCESS_ = "REQUEST_AR_CATEGORY_SUCCESS_";
    private static final String KEY_REQUEST_SELFIE_MATERIAL_SUCCESS = "REQUEST_SELFIE_MATERIAL_SUCCESS";
    private static final String KEY_CLEAN_MAKEUP_GUIDE_SHOWN = "CLEAN_MAKEUP_GUIDE_SHOWN";
    private static final String KEY_RECENT_MAKEUP_GUIDE_SHOWN = "RECENT_MAKEUP_GUIDE_SHOWN";
    private static final String KEY_HAS_RECENT_MAKEUP = "HAS_RECENT_MAKEUP";
    private static final String KEY_IS_LOCAL_PARSED = "IS_LOCAL_PARSED";
    private static final String KEY_CATEGORY_API_UPDATE_FLAG = "CATEGORY_API_UPDATE_FLAG";
    private static final String KEY_HAS_NEW_THEME_MAKEUP = "HAS_NEW_THEME_MAKEUP";
    private static final String KEY_CAMERA_REAL_TIME_BTN_NEW_FLAG = "CAMERA_REAL_TIME_BTN_NEW_FLAG";

    public static void setCategorySuccess() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_CATEGORY_SUCCESS, true);
    }

    public static boolean isCategorySuccess() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_CATEGORY_SUCCESS, false);
    }

    public static void setArCategorySuccess() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_AR_CATEGORY_SUCCESS, true);
    }

    public static boolean isArCategorySuccess() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_AR_CATEGORY_SUCCESS, false);
    }

    /**
     * Each category id has its own flag, so a request can be tracked per AR category.
     */
    public static boolean isArCategoryRequested(int category_id) {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_AR_CATEGORY_SUCCESS_ + category_id, false);
    }

    public static void markArCategoryRequested(int category_id) {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_AR_CATEGORY_SUCCESS_ + category_id, true);
    }

    public static void setSelfieMaterialSuccess() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_SELFIE_MATERIAL_SUCCESS, true);
    }

    public static boolean isSelfieMaterialSuccess() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_REQUEST_SELFIE_MATERIAL_SUCCESS, false);
    }

    public static void setCleanMakeupGuideShown() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_CLEAN_MAKEUP_GUIDE_SHOWN, true);
    }

    public static boolean isCleanMakeupGuideShown() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_CLEAN_MAKEUP_GUIDE_SHOWN, false);
    }

    public static void setRecentMakeupGuideShown() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_RECENT_MAKEUP_GUIDE_SHOWN, true);
    }

    public static boolean isRecentMakeupGuideShown() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_RECENT_MAKEUP_GUIDE_SHOWN, false);
    }

    public static void setHasRecentMakeup() {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_HAS_RECENT_MAKEUP, true);
    }

    public static boolean hasRecentMakeup() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_HAS_RECENT_MAKEUP, false);
    }

    /**
     * ThemeMakeupLoader reads this flag to skip parsing the bundled JSON again once it has
     * succeeded.
     */
    public static void setLocalParsed(boolean success) {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_IS_LOCAL_PARSED, success);
    }

    public static boolean isLocalParsed() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_IS_LOCAL_PARSED, false);
    }

    /**
     * Unlike the other setters, this stores a string, and the getter returns "" when nothing has
     * been stored.
     */
    public static void setCategoryApiUpdateFlag(String flag) {
        c_2.b(PREFS_NAME_THEME_MAKEUP, KEY_CATEGORY_API_UPDATE_FLAG, flag);
    }

    public static String getCategoryApiUpdateFlag() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_CATEGORY_API_UPDATE_FLAG, "");
    }

    /**
     * The camera real-time button flag is written with the same value, so both flags move together
     * from this call.
     */
    public static void setHasNewThemeMakeup(boolean newThemeMakeup) {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_HAS_NEW_THEME_MAKEUP, newThemeMakeup);
        setCameraRealTimeBtnNew(newThemeMakeup);
    }

    public static boolean hasNewThemeMakeup() {
        return c_2.a(PREFS_NAME_THEME_MAKEUP, KEY_HAS_NEW_THEME_MAKEUP, false);
    }

    /**
     * This can also be called alone to change the button flag without touching the new-makeup
     * flag.
     */
    public static void setCameraRealTimeBtnNew(boolean cameraRealTimeBtnNew) {
        c_2.c(PREFS_NAME_THEME_MAKEUP, KEY_CAMERA_REAL_TIME_BTN_NEW_FLAG, cameraRealTimeBtnNew);
    }
}
