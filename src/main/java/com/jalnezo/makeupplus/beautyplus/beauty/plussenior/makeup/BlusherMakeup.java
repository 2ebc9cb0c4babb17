/*
 * Resolves the blusher, which combines a shape material (slot 3) with a separate color (slot 601).
 * getEditor reads both ids from the shared FaceMakeupCache, loads the shape plist and the color
 * extra, attaches the color to the shape and sets its alpha. apply writes both ids back before
 * handing the data to the AR controller. blusherColorId and blusherData are only set in getEditor,
 * so apply must follow it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class BlusherMakeup extends MakeupResolver {
    /**
     * Color id read in getEditor and written to slot 601 by apply.
     */
    private long blusherColorId;
    private ARAdjustPart blusherData = null;

    public BlusherMakeup() {
        super(3);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        // A part without a data path counts as nothing to apply.
        if (blusherData == null || blusherData.getDataPath() == null) {
            return false;
        }

        // 601 is the blusher color slot, 3 the blusher shape slot
        if (active) {
            FaceMakeupCache.getInstance().setLongValue(3, materialId);
            FaceMakeupCache.getInstance().setLongValue(601, blusherColorId);
        }
        else {
            FaceMakeupCache.getInstance().setOptionValue(601, blusherColorId);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setPartValue(601, blusherColorId);
            FaceMakeupCache.getInstance().setPartValue(3, materialId);
        }

        controller.applyPlistData(blusherData);
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();

        // A value of -1 means there is no default color, so the stored long value is used instead.
        blusherColorId = FaceMakeupCache.getInstance().getLongValueDefault(601);
        if (blusherColorId == -1) {
            blusherColorId = FaceMakeupCache.getInstance().getLongValue(601);
        }
        // Strength is keyed by the color id, not by the shape id.
        index = FaceMakeupCache.getInstance().getNativeIndex(blusherColorId);

        // The shape id comes first from the option value. If that is unset, it comes from the
        // stored long value, with 3000003 as the fallback when nothing is stored.
        materialId = FaceMakeupCache.getInstance().getOptionValue(3, -1L);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValueOr(3, 3000003L);
        }
        String matPath = MakeupPathUtil.getSmallPartPath(PartPosition.BLUSHER, materialId);
        String colorPath = MakeupPathUtil.getSmallPartPath(PartPosition.BLUSHER_COLOR, blusherColorId);

        // Shape and color load independently; the editor is enabled only when both succeed.
        blusherData = PlistLoader.loadPlist(ARPlistDataType.BLUSHER, matPath);
        PartColorWrapper colorWrapper = PlistLoader.loadExtra(colorPath);
        if (blusherData != null) {
            if (active) {
                FaceMakeupCache.getInstance().setLongValue(3, materialId);
            }
        }
        else {
            // A failed shape load resets the slot 3 option to -1, so the next getEditor falls
            // through to the long value.
            FaceMakeupCache.getInstance().setOptionValue(3, -1L);
        }
        if (blusherData != null) {
            blusherData.setExtraParam(colorWrapper);
            // Without a saved strength, the color wrapper's own index seeds the strength and is
            // cached. If the wrapper is also null, index stays -1.
            if (index == -1 && colorWrapper != null) {
                index = colorWrapper.getIndex();
                FaceMakeupCache.getInstance().setNativeIndex(blusherColorId, index);
            }
            // An index of 40 gives an alpha of 0.4.
            blusherData.setAlpha(index / 100f);
            FaceMakeupCache.getInstance().setNativeIndexOther(blusherColorId, index);
        }

        state.setPlistData(blusherData);
        state.setEnabled(blusherData != null && colorWrapper != null);
        state.setLocked(enabled);
        return state;
    }
}
