/*
 * Builds the remove-spots preset as an ARCheckPart through the default factory. It returns the
 * part as the only material of a new ResolveResult, or logs and returns null when the part is null
 * or empty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARCheckPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消除痘痘
 *
 */
public class ExtraDataResolver extends ParamResolver<Void, ResolveResult> {

    private static final String tag = "Debug_" + ExtraDataResolver.class.getSimpleName();

    /**
     * The parameter is unused; the preset spec alone decides what is loaded.
     */
    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        ARCheckPart pimpleEraser = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        // The cast requires the remove-spots preset to yield an ARCheckPart.
        pimpleEraser = (ARCheckPart) factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createRemoveSpots());
        // isPlistUsable rejects both a null part and one whose isEmpty() is true, so callers only
        // need to check the result for null.
        if (!isPlistUsable(pimpleEraser)) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            List<ARPlistDataBase> materials = new ArrayList<>(1);
            materials.add(pimpleEraser);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }

}
