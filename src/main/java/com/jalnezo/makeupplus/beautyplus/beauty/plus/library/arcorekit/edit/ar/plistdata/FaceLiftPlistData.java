/*
 * Holds face-lift slider values keyed by ARFaceLiftPart. On apply(), it writes each value into the
 * slider params whose flag is that part's slide param flag, calling c() on each after setting it.
 * The write happens only when a value has been set since construction and the data type is
 * FACE_LIFT.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FaceLiftPlistData extends ARPlistDataBase {

    // 1: 滑杆数值已修改
    private BitMask dirtyFlags = new BitMask();
    private HashMap<ARFaceLiftPart, Float> sliderValues = new HashMap<>(ARFaceLiftPart.values().length);

    private void applySliderValues() {
        if (!dirtyFlags.hasFlags(1)) {
            return;
        }
        if (getPlistDataType() == null
                || getPlistDataType() != ARPlistDataType.FACE_LIFT) {
            return;
        }
        ARKernelPlistDataInterfaceJNI pluginInterfaceJNI = getPlistDataInterface();
        if (pluginInterfaceJNI == null) {
            return;
        }
        // Bails out early when the interface reports no part controls; getSliderParams() reads
        // them again for each part.
        if (pluginInterfaceJNI.d() == null) {
            return;
        }
        // A copy is iterated, so the loop does not see puts made to sliderValues while it runs.
        HashMap<ARFaceLiftPart, Float> values = new HashMap<>(sliderValues);
        Set<ARFaceLiftPart> beautyParts = values.keySet();
        for (ARFaceLiftPart beautyPart : beautyParts) {
            ArrayList<ARKernelParamSliderControlJNI> paramList = getSliderParams(beautyPart.getSlideParamFlag());
            if (CollectionUtils.isEmpty(paramList)) {
                continue;
            }
            for (ARKernelParamSliderControlJNI param : paramList) {
                param.a(values.get(beautyPart));
                param.c();
            }
        }
    }

    /**
     * The 0 to 1 range is only an annotation; this method stores any float as given.
     */
    public void setSliderValue(@NonNull ARFaceLiftPart part, @FloatRange(from = 0, to = 1) float value) {
        sliderValues.put(part, value);
        dirtyFlags.addFlags(1);
    }

    @Override
    protected void applyCustom() {
        applySliderValues();
    }

}
