/*
 * Loads face-lift plist data through the default factory and returns it as the only material of a
 * new ResolveResult. A flag fixed at construction chooses between the real-time face-lift preset
 * and the standard one. When the data is null or empty, the method logs and returns null instead.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.FaceLiftPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于美脸
 *
 */
public class OptionalResolver extends ParamResolver<Void, ResolveResult> {
    private static final String tag = "Debug_" + OptionalResolver.class.getSimpleName();

    /**
     * Set once in the constructor; true selects the real-time preset.
     */
    private boolean useAlternate;

    /**
     * Defaults to the standard face-lift preset.
     */
    public OptionalResolver() {
        this(false);
    }

    public OptionalResolver(boolean useAlternate) {
        super();
        this.useAlternate = useAlternate;
    }

    public ResolveResult resolve(Void param) {
        ResolveResult result = null;
        FaceLiftPlistData flpd = null;
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        ARPlistDataSpec spec = null;
        // Example: new OptionalResolver(true).resolve(null) uses createFaceLiftRealTime(), while
        // the no-argument constructor leads to createFaceLift().
        if (useAlternate) {
            spec = ARPlistDataSpec.ARPlistDataPresets.createFaceLiftRealTime();
        } else {
            spec = ARPlistDataSpec.ARPlistDataPresets.createFaceLift();
        }
        // Both presets must produce FaceLiftPlistData, otherwise this cast throws.
        flpd = (FaceLiftPlistData) factory.createPart(spec);
        if (!isPlistUsable(flpd)) {
            Debug.b(tag, "resolve()...error");
            result = null;
        } else {
            Debug.c(tag, "resolve()...success");
            List<ARPlistDataBase> materials = new ArrayList<>(1);
            materials.add(flpd);
            result = new ResolveResult();
            result.setMaterials(materials);
        }
        return result;
    }
}
