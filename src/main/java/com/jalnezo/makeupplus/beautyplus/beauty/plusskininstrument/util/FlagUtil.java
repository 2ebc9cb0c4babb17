/*
 * Keeps one persisted boolean under the key instrument_detect_guide through PreferenceUtil, which
 * reads true until clearFlag stores false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

public class FlagUtil {

    /**
     * 读取标记，默认为 true
     */
    public static boolean isFlagSet() {
        return PreferenceUtil.getBoolean("instrument_detect_guide", true);
    }

    /**
     * 将标记置为 false
     */
    public static void clearFlag() {
        PreferenceUtil.putBoolean("instrument_detect_guide", false);
    }


}
