/*
 * Clears one makeup part instead of applying one, with the part chosen by the inherited level.
 * Unless needsRefresh is set, apply resets that part's cached part and long values to -1. It then
 * maps the level to a PartPosition and removes the matching data from the AR controller, or clears
 * the hair data through the hair controller. getEditor only reads the part's current id back from
 * FaceMakeupCache and returns a visible, enabled state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class ClearMakeup extends MakeupResolver {

    public ClearMakeup() {
        // -1 is the id of the clear entry in PartMakeupProcessor.
        super(-1);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }

        if (!needsRefresh) {
            // blusher (3) is tracked through its color slot (601)
            if (3 == level) {
                FaceMakeupCache.getInstance().setPartValue(601, -1L);
                FaceMakeupCache.getInstance().setLongValue(601, -1L);
            }
            else {
                FaceMakeupCache.getInstance().setPartValue(level, -1L);
                FaceMakeupCache.getInstance().setLongValue(level, -1L);
            }
        }
        // Slot 601 is mapped back to blusher position 3 before the lookup, so clearing the blusher
        // color removes the blusher data.
        if (level == 601) {
            level = 3;
        }
        PartPosition position = PartPosition.getByNativeValue(level);
        ARPlistDataType type = position.getARPlistDataType();
        // A position with no AR data type has nothing to remove, so the method reports failure.
        if (type == null) {
            return false;
        }

        if (type == ARPlistDataType.HAIR) {
            // Hair is cleared through the hair controller rather than removed by type.
            hairController.setHairData(null);
        }
        else {
            controller.removeType(type);
            if (type == ARPlistDataType.EYEBROW) {
                // Clearing eyebrows also drops the remove-eyebrows layer.
                controller.removeType(ARPlistDataType.REMOVE_EYEBROWS);
            }
        }

        MakeupLog.log("clear part makeup " + level);
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }

        int l = level;
        // The blusher reads its id from color slot 601, matching the remapping in apply.
        if (l == 3) {
            l = 601;
        }
        materialId = FaceMakeupCache.getInstance().getLongValueDefault(l);
        if (materialId == -1) {
            materialId = FaceMakeupCache.getInstance().getLongValue(l);
            if (needsRefresh) {
                // On refresh, the stored id is also copied into the option value.
                FaceMakeupCache.getInstance().setOptionValue(l, materialId);
            }
        }

        // A clear has no strength, so index is reset to -1.
        index = -1;
        state.setVisible(true);
        state.setEnabled(true);
        // Only slot 17, the watermark entry in PartMakeupProcessor, is locked.
        state.setLocked(l == 17);

        return state;
    }
}
