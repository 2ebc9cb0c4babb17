/*
 * Reuses the camera deep link and only picks a fixed category before the camera starts.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

/** makeup://arcamera opens the selfie camera on its AR looks tab. */
public class ArCameraProcessor extends CameraProcessor {
    private static final long AR_CATEGORY_ID = -1005L;

    @Override
    protected void prepare(CameraExtra extra, Uri uri) {
        // Called from CameraProcessor.process after the default extra fields are set and before
        // the selfie camera starts.
        extra.mThemeMakeupExtra.mCategoryId = AR_CATEGORY_ID;
    }
}
