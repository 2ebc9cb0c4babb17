/*
 * Toggles the half-face overlay. getEditor reads an on/off option from the FaceMakeupCache
 * singleton and, when it is on, resolves the overlay data through AuxResolver. apply then either
 * sends that data to the controller or removes the HALF_FACE type from it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.AuxResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class HalfFaceMakeup extends MakeupResolver {
    private ARPlistDataBase halfFaceData;
    private boolean halfFaceEnabled;

    public HalfFaceMakeup() {
        super(-5);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        // The off branch needs no loaded data and returns true after removing the type.
        if (halfFaceEnabled) {
            if (halfFaceData == null) {
                return false;
            }
            controller.applyPlistData(halfFaceData);
        } else {
            controller.removeType(ARPlistDataType.HALF_FACE);
        }
        return true;
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();
        // A stored value of 1 switches half-face mode on.
        halfFaceEnabled = FaceMakeupCache.getInstance().getOptionValue(-5, 0L) == 1L;
        if (halfFaceEnabled) {
            // If resolve returns null, halfFaceData keeps whatever an earlier call stored; only
            // the first resolved material is used.
            ResolveResult result = new AuxResolver().resolve(null);
            if (result != null) halfFaceData = (ARPlistDataBase) result.getMaterials().get(0);
            state.setPlistData(halfFaceData);
            state.setEnabled(halfFaceData != null);
        } else {
            // With the overlay off, the state reports visible and enabled without any plist data.
            state.setVisible(true);
            state.setEnabled(true);
        }

        return state;
    }
}
