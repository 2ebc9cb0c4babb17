/*
 * Resolves the hair layer, which goes to the HairController rather than the AR adjust controller.
 * getEditor reads the material id and a per-material index from the FaceMakeupCache singleton,
 * loads the hair part and sets its alpha. apply stores the id back and pushes the part along with
 * the current hair colour. The two methods share plistData, so apply returns false until getEditor
 * has loaded a part.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class HairMakeup extends MakeupResolver {
    private ARHairPart plistData;

    public HairMakeup() {
        super(12);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        // Only hairController is used here; the AR adjust controller is ignored and may be null.
        if (hairController == null) {
            return false;
        }
        if (plistData == null) {
            return false;
        }
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(12, materialId);
        } else {
            FaceMakeupCache.getInstance().setOptionValue(12, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setLastTime(materialId);
        }
        // The colour is fetched from FaceDataManager on each apply, so a colour change takes
        // effect on the next call without reloading the part.
        plistData.setHairColor(FaceDataManager.getInstance().getHairColor());
        hairController.setHairData(plistData);
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(12);
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();

        // This part keeps its index through the face-index calls, where -1 means none is stored. A
        // seeded part count of 50 gives alpha 0.5.
        index = FaceMakeupCache.getInstance().getFaceIndex(materialId);
        // The result of loadPart is cast, so a part of another type here would throw
        // ClassCastException.
        plistData = (ARHairPart) loadPart(PartPosition.HAIR);
        if (index == -1 && plistData != null) {
            index = plistData.getPartCount();
            FaceMakeupCache.getInstance().setFaceIndex(materialId, index);
        }

        if (plistData != null) {
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
            plistData.setAlpha(index / 100.0f);
        }

        state.setPlistData(plistData);
        state.setEnabled(plistData != null);
        state.setLocked(enabled);
        return state;
    }
}
