/*
 * Supplies the selected concrete's real-time alpha to the camera makeup selection, or 70 when none
 * is set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme;

import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;

public class ThemeCameraFilter extends MakeupSelection {

    @Override
    public int getAlpha() {
        return concrete != null ? concrete.getRealTimeAlpha() : 70;
    }
}
