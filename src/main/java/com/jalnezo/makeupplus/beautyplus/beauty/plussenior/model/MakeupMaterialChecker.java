/*
 * Decides whether a theme makeup material is a real, shown, non-local item that has finished
 * downloading and whose update flag is the string "1". Any check that fails returns false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;

public class MakeupMaterialChecker {
    public static boolean isDownloadedAndUpdated(ThemeMakeupMaterial material) {
        if (material == null) {
            return false;
        }
        // -1 is the id of the placeholder "none" entry that MakeupMaterialManager builds, so that
        // entry never counts.
        if (material.getMaterialId() == -1) {
            return false;
        }
        if (DownloadStateHelper.getDownloadState(material) != DownloadState.FINISH) {
            return false;
        }
        if (material.getIsLocal()) {
            return false;
        }
        if (!material.getNeedShow()) {
            return false;
        }
        // Calling equals on the literal means a null update flag gives false rather than an
        // exception.
        return "1".equals(material.getUpdateFlag());
    }
}
