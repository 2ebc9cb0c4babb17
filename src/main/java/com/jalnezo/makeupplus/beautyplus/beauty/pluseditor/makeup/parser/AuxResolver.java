/*
 * Builds the half-face preset part through the default factory and wraps it as the single material
 * of a new ResolveResult. It logs and returns null when the part is null or empty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.ArrayList;
import java.util.List;

public class AuxResolver extends ParamResolver<Void, ResolveResult> {

    /**
     * Log tag: Debug_ plus the simple class name, e.g. Debug_AuxResolver.
     */
    private static final String tag = "Debug_" + AuxResolver.class.getSimpleName();

    /**
     * The Void parameter is ignored; each call asks the factory again and builds a new list and
     * result.
     */
    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        ARPlistDataBase hfp = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        hfp = factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createHalfFace());
        if (!isPlistUsable(hfp)) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            // Capacity 1 matches the single material added.
            List<ARPlistDataBase> materials = new ArrayList<>(1);
            materials.add(hfp);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }
}
