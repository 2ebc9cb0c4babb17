/*
 * Static get/set pairs for eleven integer beauty adjustments, the current type and a per-part
 * boolean, all addressed by the group string "MAKEUP_EDIT" plus a fixed key. Each integer getter
 * hands c_2.a the group, its key and the caller's default. The matching setter hands c_2.b the
 * same group and key with the new value, so a pair only meets while both sides keep an identical
 * key string. The boolean pair sets through c_2.c and reads through a boolean overload of c_2.b.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.renvozo.library.util.d.c_2;

public class BeautySettingsStore {
    /**
     * The caller chooses the default, so the value seen before any setter call can differ per call
     * site; every adjustment getter here works the same way.
     */
    public static int getSmoothValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_SMOOTH_VALUE", defaultValue);
    }

    public static void setSmoothValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_SMOOTH_VALUE", value);
    }

    public static int getBigEyesValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_BIG_EYES_VALUE", defaultValue);
    }

    public static void setBigEyesValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_BIG_EYES_VALUE", value);
    }

    public static int getMouthValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_MOUTH_VALUE", defaultValue);
    }

    public static void setMouthValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_MOUTH_VALUE", value);
    }

    public static int getThinFaceValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_THIN_FACE_VALUE", defaultValue);
    }

    public static void setThinFaceValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_THIN_FACE_VALUE", value);
    }

    public static int getNoseValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_NOSE_VALUE", defaultValue);
    }

    public static void setNoseValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_NOSE_VALUE", value);
    }

    public static int getNoseBridgeValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_NOSE_BRIDGE_VALUE", defaultValue);
    }

    public static void setNoseBridgeValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_NOSE_BRIDGE_VALUE", value);
    }

    public static int getNoseTipValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_NOSE_TIP_VALUE", defaultValue);
    }

    public static void setNoseTipValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_NOSE_TIP_VALUE", value);
    }

    public static int getChinValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_CHIN_VALUE", defaultValue);
    }

    public static void setChinValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_CHIN_VALUE", value);
    }

    public static void setForeheadValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_FOREHEAD_VALUE", value);
    }

    public static int getForeheadValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_FOREHEAD_VALUE", defaultValue);
    }

    public static int getWhitenValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_WHITEN_VALUE", defaultValue);
    }

    public static void setWhitenValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_WHITEN_VALUE", value);
    }

    public static void setMouthHeightValue(int value) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_MOUTH_HEIGHT_VALUE", value);
    }

    public static int getMouthHeightValue(int defaultValue) {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_MOUTH_HEIGHT_VALUE", defaultValue);
    }

    /**
     * Unlike the adjustment getters, the default is fixed at 0 rather than chosen by the caller.
     */
    public static int getCurrentType() {
        return c_2.a("MAKEUP_EDIT", "BEAUTY_CURRENT_TYPE", 0);
    }

    public static void setCurrentType(int i) {
        c_2.b("MAKEUP_EDIT", "BEAUTY_CURRENT_TYPE", i);
    }

    /**
     * The part number is appended as decimal text to the key, so part 3 uses
     * "BEAUTY_PART_NEW_SIGN3" and each distinct int, negatives included, gets its own key.
     */
    public static void setPartNewSign(int part, boolean isNew) {
        c_2.c("MAKEUP_EDIT", "BEAUTY_PART_NEW_SIGN" + part, isNew);
    }

    /**
     * Builds the key exactly as setPartNewSign does and passes false as the default, so the two
     * methods must keep the same prefix.
     */
    public static boolean isPartNewSign(int part) {
        return c_2.b("MAKEUP_EDIT", "BEAUTY_PART_NEW_SIGN" + part, false);
    }
}
