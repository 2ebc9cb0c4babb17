/*
 * Resolves the eyebrow part (slot 4), combining the brow shape with a color from slot 401.
 * getEditor reads the shape id and strength from the shared FaceMakeupCache, loads the shape plist
 * and the color extra, sets the alpha and decides keepEyebrowTemplate from slot 402. apply then
 * records the shape id and applies the brow data. It then either applies an extra material, or
 * resets slot 402 and removes the remove-eyebrows layer. eyebrowData and keepEyebrowTemplate are
 * only set in getEditor, so getEditor must run before apply.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.LipResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class EyebrowMakeup extends MakeupResolver {
    private ARAdjustPart eyebrowData;
    /**
     * True only when slot 402 is nonzero and the resolver is not enabled. It is recomputed only
     * when the brow data loads, so a failed load keeps the previous value.
     */
    private boolean keepEyebrowTemplate;

    public EyebrowMakeup() {
        super(4);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        if (eyebrowData == null) {
            return false;
        }

        // An active resolver commits the id as the long value; an inactive one stores it only as
        // the option value.
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(4, materialId);
        }
        else {
            FaceMakeupCache.getInstance().setOptionValue(4, materialId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(type, materialId);
        }

        controller.applyPlistData(eyebrowData);
        if (keepEyebrowTemplate) {
            // The extra material is the first entry of a new LipResolver result for null input.
            // Nothing more is applied when the result is null.
            ResolveResult r = new LipResolver().resolve(null);
            if (r != null) {
                controller.applyPlistData((ARPlistDataBase) r.getMaterials().get(0));
            }
        }
        else {
            // 402 holds the eyebrow template flag
            FaceMakeupCache.getInstance().setLongValue(402, 0L);
            // With the flag reset to 0, the remove-eyebrows layer is dropped as well.
            controller.removeType(ARPlistDataType.REMOVE_EYEBROWS);
        }
        return true;
    }
    
    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
    
        // A value of -1 means no default is set, so the stored long value is used.
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(4);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValue(4);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();
    
        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
    
        // The color id falls back to 40001 when slot 401 has no stored value.
        long colorId = FaceMakeupCache.getInstance().getLongValueOr(401, 40001L);
    
        String matPath = MakeupPathUtil.getSmallPartPath(PartPosition.EYE_BROW, materialId);
        String colorPath = MakeupPathUtil.getSmallPartPath(PartPosition.EYE_BROW_COLOR, colorId);
    
        eyebrowData = PlistLoader.loadPlist(ARPlistDataType.EYEBROW, matPath);
        PartColorWrapper wrapper = PlistLoader.loadExtra(colorPath);
        if (eyebrowData != null) {
            // The color wrapper is attached as loaded; the editor stays enabled even when only the
            // color failed to load.
            eyebrowData.setExtraParam(wrapper);
            // With no cached strength, the part count seeds the index. For example, a count of 50
            // gives index 50 and an alpha of 0.5.
            if (index == -1) {
                index = eyebrowData.getPartCount();
                FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
            }
            eyebrowData.setAlpha(index / 100f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
    
            keepEyebrowTemplate =
                    FaceMakeupCache.getInstance().getLongValueOr(402, 0L) != 0L &&
                            !enabled;
        }
    
        state.setPlistData(eyebrowData);
        state.setEnabled(eyebrowData != null);
        state.setLocked(enabled);
        return state;
    }
}
