/*
 * Both paths draw through the same default drawer, in a language chosen from the device locale.
 * The photo path returns the drawn bitmap, and the video path hands a drawn overlay to the
 * recorder config.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.graphics.Bitmap;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.videorecorder.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;

import java.util.Locale;

/**
 * Draws the look's watermark onto a captured photo, or onto a transparent frame-sized overlay that
 * the video recorder blends into each frame.
 */
class WatermarkHelper {

    Bitmap drawWatermark(ARWatermark watermark, Bitmap bitmap) {
        // Drawing needs a mutable bitmap, so an immutable one is copied; callers must use the
        // returned bitmap, which may not be the argument.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        ARWatermark.WatermarkDrawer.DEFAULT.draw(watermark, language(), target);
        return target;
    }

    void configure(b_2.d videoConfig, ARWatermark watermark, MTCamera.l frameSize) {
        if (watermark == null || !watermark.isValid() || frameSize == null) {
            return;
        }
        Bitmap overlay = Bitmap.createBitmap(frameSize.a, frameSize.b, Bitmap.Config.ARGB_8888);
        ARWatermark.WatermarkDrawer.DEFAULT.draw(watermark, language(), overlay);
        videoConfig.a(overlay);
    }

    private static ARWatermark.SpecificLanguage language() {
        Locale locale = Locale.getDefault();
        // zh-CN gives ZH_CN, zh-TW gives ZH, and any non-Chinese locale gives EN.
        if (!"zh".equals(locale.getLanguage())) {
            return ARWatermark.SpecificLanguage.EN;
        }
        return "CN".equals(locale.getCountry()) ? ARWatermark.SpecificLanguage.ZH_CN : ARWatermark.SpecificLanguage.ZH;
    }
}
