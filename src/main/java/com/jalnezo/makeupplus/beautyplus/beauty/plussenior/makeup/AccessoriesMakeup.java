/*
 * Resolves the accessories part (slot 8) of a face makeup. getEditor reads the selected material
 * and its strength from the shared FaceMakeupCache singleton, loads the part data and builds an
 * editor state. apply later writes the selection back to the cache and pushes the loaded data to
 * the AR controller. accessoriesData is only assigned in getEditor, so getEditor must run first or
 * apply returns false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class AccessoriesMakeup extends MakeupResolver {
    /**
     * Set by getEditor; it stays null when no part could be loaded, and then apply does nothing.
     */
    private ARAdjustPart accessoriesData;
    
    public AccessoriesMakeup() {
        super(8);
    }
    
    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (accessoriesData == null) {
            return false;
        }
    
        // An active resolver commits the id as the long value for slot 8; an inactive one only
        // stores it as the option value.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(8, materialId);
        }
        else {
            FaceMakeupCache.getInstance().setOptionValue(8, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(type, materialId);
        }
        
        controller.applyPlistData(accessoriesData);
        return true;
    }
    
    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();

        // A default of -1 means none is set, so the stored long value is used instead.
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(8);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValue(8);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();
    
        // The cache returns -1 when no strength has been saved for this material yet.
        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
    
        accessoriesData = loadPart(PartPosition.ACCESSORIES);
        if (index == -1 && accessoriesData != null) {
            // The part count becomes the initial strength and is cached, so later calls reuse it
            // instead of recomputing it.
            index = accessoriesData.getPartCount();
            FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
        }
        if (accessoriesData != null) {
            // The strength is divided by 100 to give the alpha, so an index of 60 gives 0.6.
            accessoriesData.setAlpha(index / 100f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);

            ThemeMakeupMaterial m = getMaterial();
            if (m != null) {
                // Lighten alpha is either fully on or off, depending on whether the material
                // follows face lift. When there is no material, it is left unchanged.
                accessoriesData.setLightenAlpha(m.getFollowFaceLift() ? 1f : 0f);
            }
        }
    
        state.setPlistData(accessoriesData);
        state.setEnabled(accessoriesData != null);
        state.setLocked(enabled);
        return state;
    }
}
