/*
 * Resolves the eye-shadow layer. getEditor takes the material id and intensity index from the
 * FaceMakeupCache singleton, loads the eye-shadow part and scales its alpha. apply records the id
 * in the cache and hands the part to the AR controller. The plistData field links the two, so
 * apply does nothing and returns false until getEditor has loaded a part.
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

public class EyeShadowMakeup extends MakeupResolver {
    private ARAdjustPart plistData;

    public EyeShadowMakeup() {
        super(5);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (plistData == null) {
            return false;
        }

        // When active, the id goes in as the long value, otherwise as the option value; getEditor
        // reads the long value back as its fallback.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(5, materialId);
        } else {
            FaceMakeupCache.getInstance().setOptionValue(5, materialId);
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

        materialId = FaceMakeupCache.getInstance().getLongValueDefault(5);
        // When no default is stored under key 5, the lookup gives -1 and the ordinary long value
        // is used.
        if (materialId == -1L) {
            materialId = FaceMakeupCache.getInstance().getLongValue(5);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();

        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
        plistData = loadPart(PartPosition.EYE_SHADOW);
        // A missing index (-1) is seeded from the part count and cached, so the next call reuses
        // it. For example, a count of 45 gives alpha 0.45, because the division is in float.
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
