/*
 * Resolves the foundation layer. getEditor reads the material id and intensity index from the
 * FaceMakeupCache singleton, loads the foundation part and sets its alpha. apply stores the id
 * back and gives the part to the AR controller. The two methods share plistData, so apply returns
 * false until getEditor has produced a part.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class FoundationMakeup extends MakeupResolver {
    private ARAdjustPart plistData;

    public FoundationMakeup() {
        super(1);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (plistData == null) {
            return false;
        }

        // An active selection is written as the long value and an inactive one as the option
        // value; getEditor falls back to the long value.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(1, materialId);
        } else {
            FaceMakeupCache.getInstance().setOptionValue(1, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(type, materialId);
        }
        controller.applyPlistData(plistData);
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();

        materialId = FaceMakeupCache.getInstance().getLongValueDefault(1);
        // A result of -1 means no default exists for key 1, so the regular long value is taken
        // instead.
        if (materialId == -1L) {
            materialId = FaceMakeupCache.getInstance().getLongValue(1);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();

        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
        plistData = loadPart(PartPosition.FOUNDATION);
        // With no cached index, the part count is used and cached. A count of 30 becomes alpha 30
        // / 100.0f = 0.3; the float divisor avoids truncation to 0.
        if (index == -1 && plistData != null) {
            index = plistData.getPartCount();
            FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
        }
        if (plistData != null) {
            plistData.setAlpha(index / 100.0f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
        }
        state.setPlistData(plistData);
        state.setEnabled(plistData != null);
        state.setLocked(enabled);
        return state;
    }
}
