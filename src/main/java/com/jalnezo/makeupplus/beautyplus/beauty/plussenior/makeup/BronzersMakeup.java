/*
 * Resolves the bronzer part (slot 6). getEditor reads the selected material and its strength from
 * the shared FaceMakeupCache, loads the part plist and returns an editor state. apply records the
 * selection in the cache and applies the loaded data to the AR controller. Because bronzersData is
 * only assigned in getEditor, apply returns false until getEditor has loaded a part.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class BronzersMakeup extends MakeupResolver {
    private ARAdjustPart bronzersData;
    
    public BronzersMakeup() {
        super(6);
    }
    
    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (bronzersData == null) {
            return false;
        }

        // An active resolver writes the committed long value; an inactive one writes only the
        // option value.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(6, materialId);
        }
        else {
            FaceMakeupCache.getInstance().setOptionValue(6, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(type, materialId);
        }

        controller.applyPlistData(bronzersData);
        return true;
    }
    
    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();

        // A value of -1 means no default is set, so the stored long value is used.
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(6);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValue(6);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();
    
        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);

        bronzersData = loadPart(PartPosition.BRONZERS);
        // With no cached strength, the part count seeds the index and is saved for this material.
        if (index == -1 && bronzersData != null) {
            index = bronzersData.getPartCount();
            FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
        }
        if (bronzersData != null) {
            // An index of 75 gives an alpha of 0.75.
            bronzersData.setAlpha(index / 100f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
        }

        state.setPlistData(bronzersData);
        state.setEnabled(bronzersData != null);
        state.setLocked(enabled);
        return state;
    }
}
