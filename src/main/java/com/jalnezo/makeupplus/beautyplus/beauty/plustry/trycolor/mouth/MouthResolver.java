/*
 * Turns a try-color material and a mouth type into a ResolveResult for the mouth part. resolve
 * finds the material's mouth directory from its numeric id and loads the mouth plist for the given
 * MouthType. It passes that plist and the material's real_filter value to applyIntensity. If
 * applyIntensity returns true, the plist becomes the result's only material; if it returns false,
 * the result comes back marked ready and holds no material.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.mouth;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

public class MouthResolver extends ParamResolver<MouthResolver.MouthParams, ResolveResult> {

    private String TAG = "TryColor_MouthResolver";

    @Override
    public ResolveResult resolve(MouthParams params) {
        ResolveResult result = new ResolveResult();
        List<ARPlistDataBase> baseList = new ArrayList<ARPlistDataBase>();
        TryColorMaterial material = params.material;
        MouthType mouthType = params.mouthType;
        PartPosition part = PartPosition.MOUTH;
        // The string material id is converted to a long because MakeupPathUtil builds the part
        // path from a numeric id.
        long materialId = ConvertUtil.toLong(material.getMaterial_id());
        Debug.c(TAG, "parse part:" + part + ",id=" + materialId);
        String basePath = MakeupPathUtil.getTryColorPartPath(part, materialId);
        int effectIntensity = material.getReal_filter();
        ARMouthPart data = PlistLoader.loadMouthPlist(basePath, mouthType);
        if (applyIntensity(data, effectIntensity)) {
            baseList.add(data);
            result.setMaterials(baseList);
        } else { //Don't load data
            result.setReady(true);
        }
        return result;
    }

    /**
     * Inputs for resolve, read directly through package-private fields; material must be non-null
     * because resolve calls its getters without a check.
     */
    public static class MouthParams {

        TryColorMaterial material;
        MouthType mouthType;

        public MouthParams(TryColorMaterial material, MouthType mouthType) {
            this.material = material;
            this.mouthType = mouthType;
        }
    }
}
