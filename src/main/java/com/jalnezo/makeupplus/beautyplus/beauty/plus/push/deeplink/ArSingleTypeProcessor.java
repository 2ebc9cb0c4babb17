/*
 * Reuses the camera deep link, switched into single-part mode for the part given in the link.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

/** makeup://arsingletype?partid= opens the selfie camera on one makeup part. */
public class ArSingleTypeProcessor extends CameraProcessor {
    @Override
    protected void prepare(CameraExtra extra, Uri uri) {
        extra.mThemeMakeupExtra.setUseForPart();
        try {
            // A missing partid reaches parseInt as null, which throws NumberFormatException. That
            // case, and any non-numeric value, falls back to UNKNOWN.
            extra.mThemeMakeupExtra.mPartPosition = PartPosition.get(Integer.parseInt(uri.getQueryParameter("partid"))).getValue();
        } catch (NumberFormatException e) {
            extra.mThemeMakeupExtra.mPartPosition = PartPosition.UNKNOWN.getValue();
        }
        // Set after the part, so every link of this kind starts with this same material value.
        extra.mThemeMakeupExtra.mMaterialId = -1;
    }
}
