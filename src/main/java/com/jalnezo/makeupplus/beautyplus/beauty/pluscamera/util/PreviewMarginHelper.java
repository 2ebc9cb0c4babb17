/*
 * Adds the status bar height to the camera layout's top margin when the 1:1 preview is chosen and
 * removes it for any other ratio. marginApplied keeps the shift from being added or removed twice.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util;

import android.content.Context;
import android.view.ViewGroup;

import com.renvozo.library.camera.MTCameraLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;

public class PreviewMarginHelper {
    private boolean marginApplied = false;

    public void applyPreviewMargin(MTCameraLayout cameraLayout, CamProperty.PreviewRatio previewRatio, Context context) {
        final int barHeight = ViewUtils.getStatusBarHeight(context);
        // With a bar height of 0 or less nothing changes, even if a margin was added earlier.
        if (barHeight > 0) {
            if (previewRatio == CamProperty.PreviewRatio._1_1) {
                // Example with a 60 px bar and a top margin of 0: the first 1:1 call sets the
                // margin to 60, repeat 1:1 calls return early, and a 4:3 call restores 0.
                if (marginApplied) {
                    return;
                }

                // Assumes the layout params are MarginLayoutParams, and calls setLayoutParams so
                // the changed margin takes effect.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cameraLayout.getLayoutParams();
                marginLayoutParams.topMargin += barHeight;

                cameraLayout.setLayoutParams(marginLayoutParams);
                marginApplied = true;
            } else {
                if (!marginApplied) {
                    return;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cameraLayout.getLayoutParams();
                marginLayoutParams.topMargin -= barHeight;

                cameraLayout.setLayoutParams(marginLayoutParams);
                marginApplied = false;
            }
        }
    }
}
