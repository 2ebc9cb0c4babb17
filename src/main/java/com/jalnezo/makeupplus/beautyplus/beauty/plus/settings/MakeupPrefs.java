/*
 * Reads and writes makeup-related settings as keys in the "MAKEUP_DATA" preferences file through
 * SharedPreferencesUtil. Each getter carries its own default for an absent key, and clearData
 * wipes the whole file at once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.settings;

import com.renvozo.library.util.storage.SharedPreferencesUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;

/**
 * 美妆的一些配置
 */
public class MakeupPrefs {
	/**
	 * This is the preferences file name shared by every key below, so changing it moves all stored
	 * values to a new, empty file.
	 */
	private static final String CLASS_NAME = "MAKEUP_DATA";
	private static final String KEY_START_COUNT = "START_COUNT";
	private static final String KEY_GOMEIYAN_SWITCH = "KEY_GOMEIYAN_SWITCH";
	private static final String KEY_DSP_SWITCH = "KEY_DSP_SWITCH";
	private static final String KEY_TIPS_HW_SWITCH = "KEY_TIPS_HW_SWITCH";

	/**
	 * Returns 0 before any count has been stored.
	 */
	public static int getStartCount() {
		return SharedPreferencesUtil.readInt(CLASS_NAME, KEY_START_COUNT, 0);
	}

	public static void setStartCount(int count) {
		SharedPreferencesUtil.putInt(CLASS_NAME, KEY_START_COUNT, count);
	}

	/**
	 * Defaults to true, so the guide is shown until setShowGuidePage(false) has been stored.
	 */
	public static boolean isShowGuidePage() {
		return SharedPreferencesUtil.getBoolean(CLASS_NAME, "SHOWGUIDEPAGE", true);
	}

	public static void setShowGuidePage(Boolean result) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "SHOWGUIDEPAGE", result);
	}

	private static final String KEY_FACEBOOK_SDK_AD = "KEY_FACEBOOK_SDK_AD";
	
	public static void setTipsHwSwitch(boolean val){
		SharedPreferencesUtil.putBoolean(CLASS_NAME, KEY_TIPS_HW_SWITCH, val);
	}
	
	public static void setSegment(boolean val){
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "SEGMENT", val);
	}

	public static void setCheckRecommendBox(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "CHECK_RECOMMOND_BOX", val);
	}
	
	/**
	 * Removes every key in the file, including the start count and all switches, after which each
	 * getter returns its default.
	 */
	public static void clearData() {
		SharedPreferencesUtil.clear(CameraApplication.getApplication(), CLASS_NAME);
	}

	public static void setSwitchGuide(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "SWITCH_GUIDE", val);
	}

	public static void setSwitchCompare(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "SWITCH_COMPARE", val);
	}

	public static void setGomeiyanSwitch(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, KEY_GOMEIYAN_SWITCH, val);
	}

	public static void setDspSwitch(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, KEY_DSP_SWITCH, val);
	}

	/**
	 * Off by default.
	 */
	public static boolean isDspSwitch() {
		return SharedPreferencesUtil.getBoolean(CLASS_NAME, KEY_DSP_SWITCH, false);
	}
	
	/**
	 * On by default, unlike the DSP switch.
	 */
	public static boolean isFacebookSdkAd() {
		return SharedPreferencesUtil.getBoolean(CLASS_NAME, KEY_FACEBOOK_SDK_AD, true);
	}

	public static void setFacebookSdkAd(boolean val) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, KEY_FACEBOOK_SDK_AD, val);
	}
	
	public static void setShowedUserPlan(Boolean result) {
		SharedPreferencesUtil.putBoolean(CLASS_NAME, "SHOWED_USER_PLAN", result);
	}
	/**
	 * False until setShowedUserPlan(true) has been stored.
	 */
	public static boolean isShowedUserPlan() {
		return SharedPreferencesUtil.getBoolean(CLASS_NAME, "SHOWED_USER_PLAN", false);
	}
}
