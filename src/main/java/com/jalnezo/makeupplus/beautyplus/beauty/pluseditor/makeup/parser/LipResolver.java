/*
 * Builds the part from the remove-eyebrows preset as an AREraserPart and returns it as the only
 * material of a new ResolveResult. A null or empty part is logged and yields null instead.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.AREraserPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.ArrayList;
import java.util.List;

public class LipResolver extends ParamResolver<Void, ResolveResult> {
    private static final String tag = "Debug_" + LipResolver.class.getSimpleName();

    /**
     * The Void parameter is ignored, so callers can only pass null.
     */
    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        AREraserPart eraser = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        // The preset spec fixes the type and source; the cast requires the factory to return an
        // AREraserPart for it.
        eraser = (AREraserPart) factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createRemoveEyebrows());
        // Success and failure are told apart only by the null return; the result carries no error
        // detail.
        if (!isPlistUsable(eraser)) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            List<ARPlistDataBase> materials = new ArrayList<>(1);
            materials.add(eraser);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }
}
