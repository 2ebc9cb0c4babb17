/*
 * Creates the eraser-start and eraser-end preset parts and returns them together, start first, as
 * a two-item ResolveResult. If either part is null or empty, the method logs and returns null, so
 * a partial pair is never returned.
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

public class DualFaceResolver extends ParamResolver<Void, ResolveResult> {

    private static final String tag = "Debug_" + DualFaceResolver.class.getSimpleName();

    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        // The factory result is cast to AREraserPart, so a different subtype throws
        // ClassCastException here instead of failing the usability check.
        AREraserPart ps = (AREraserPart) factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createEraserStart());
        AREraserPart pe = (AREraserPart) factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createEraserEnd());
        // Both parts are created before this check, even when the start part alone is already
        // unusable.
        if (!(isPlistUsable(ps)
                && isPlistUsable(pe))) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            // Capacity 2 fits the pair, and the start part stays at index 0.
            List<ARPlistDataBase> materials = new ArrayList<>(2);
            materials.add(ps);
            materials.add(pe);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }
}
