/*
 * Resolves the double eyelid part (slot 9). getEditor reads the selected material and its strength
 * from the shared FaceMakeupCache, loads the part plist and returns an editor state. apply records
 * the selection in the cache and applies the loaded data to the AR controller. doubleEyelidData is
 * only assigned in getEditor, so apply returns false until getEditor has loaded a part.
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

public class DoubleEyelidMakeup extends MakeupResolver {
    /**
     * Null until getEditor loads a part, or when loading fails.
     */
    private ARAdjustPart doubleEyelidData;
    
    public DoubleEyelidMakeup() {
        super(9);
    }
    
    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (doubleEyelidData == null) {
            return false;
        }

        // An active resolver commits the id as the long value; an inactive one stores it only as
        // the option value.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(9, materialId);
        }
        else {
            FaceMakeupCache.getInstance().setOptionValue(9, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(type, materialId);
        }
        
        controller.applyPlistData(doubleEyelidData);
        return true;
    }
    
    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        
        // A value of -1 means no default is set, so the stored long value is used.
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(9);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValue(9);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();
    
        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
    
        doubleEyelidData = loadPart(PartPosition.DOUBLE_EYELID);
        // The part count seeds a missing strength and is cached for this material.
        if (index == -1 && doubleEyelidData != null) {
            index = doubleEyelidData.getPartCount();
            FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
        }
        
        if (doubleEyelidData != null) {
            // An index of 30 gives an alpha of 0.3.
            doubleEyelidData.setAlpha(index / 100f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
        }
    
        state.setPlistData(doubleEyelidData);
        state.setEnabled(doubleEyelidData != null);
        state.setLocked(enabled);
        return state;
    }
}
