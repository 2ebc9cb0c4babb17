/*
 * Maps the stored quality setting to a pixel limit and caps it on low-end devices.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;

/** The largest picture side the app decodes and saves, from the quality setting and the device. */
public class BitmapSizeUtil {

    /** 0 general, 1 ordinary, 2 hd: the value the photo settings store. */
    public static int getPictureQuality() {
        return AppSettings.getPictureQuality();
    }

    public static int getMaxSize() {
        int quality = getPictureQuality();
        // 2 gives 2560, 1 gives 1920, and any other value gives 1280.
        int size = quality == 2 ? 2560 : quality == 1 ? 1920 : 1280;
        // A low-end device never exceeds 1280, so quality 2 there yields 1280.
        return DeviceLevel.isLowEndDevice() ? Math.min(size, 1280) : size;
    }
}
