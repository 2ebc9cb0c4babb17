/*
 * Builds the hair-daub preset as an ARHairDaubPart through the default factory. When the part is
 * non-null and non-empty, it returns it as the single material of a new ResolveResult; otherwise
 * it logs an error and returns null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairDaubPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 头发
 *
 */
public class ExtraPartResolver extends ParamResolver<Void, ResolveResult> {
    private static final String tag = "Debug_" + ExtraPartResolver.class.getSimpleName();

    /**
     * Nothing is cached between calls, so each call asks the factory again and returns a new
     * result object.
     */
    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        ARHairDaubPart hairdaub = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        // The cast expects the hair-daub preset to produce an ARHairDaubPart.
        hairdaub = (ARHairDaubPart) factory.createPart(
                ARPlistDataSpec.ARPlistDataPresets.createHairDaub());
        if (!isPlistUsable(hairdaub)) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            // Capacity 1 matches the one material.
            List<ARPlistDataBase> materials = new ArrayList<>(1);
            materials.add(hairdaub);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }
}
