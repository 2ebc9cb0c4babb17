package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration;

/**
 * These numbers must stay in step with nativeValue in PartPosition.
 */
public class PartTypes {
    // Native values of eyebrow, eyeliner and eyelash
    public static boolean isSpecialNativeType(int type) {
        return type == 4 || type == 10 || type == 11;
    }

    // Native values of blusher color and blusher
    public static boolean isBlusherNativeType(int type) {
        return type == 601 || type == 3;
    }
}
