/*
 * Pushes beauty settings to the kernel's params when apply() reaches applyCustom(): check states
 * first, then one alpha for the whole data, then per-part slider values. Each step runs only when
 * its bit is set in this class's own dirty mask. Each step finds matching params by flag through
 * the base class lookups, sets the value, then calls c() on each param.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamCheckControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * @Deprecated: 已弃用
 * @Desc: 美容Plist数据
 */
@Deprecated
public class BeautyPlistData extends ARPlistDataBase {

    private float alpha;
    // 1: 透明度, 2: 勾选状态, 4: 滑杆数值
    private BitMask dirtyFlags = new BitMask();

    private HashMap<ARBeautyPart, Boolean> checkStates = new HashMap<>(ARBeautyPart.values().length);
    private HashMap<ARBeautyPart, Float> sliderValues = new HashMap<>(ARBeautyPart.values().length);

    private void applyAlpha() {
        if (!dirtyFlags.hasFlags(1)) {
            return;
        }
        if (getPlistDataType() == null) {
            return;
        }
        // The flag comes from the data type; types built with no flags, such as FACE_LIFT, give 0
        // and skip this step.
        int paramFlag = getPlistDataType().getPartAlphaParamFlag();
        if (paramFlag == 0) {
            return;
        }
        ArrayList<ARKernelParamSliderControlJNI> paramList = getSliderParams(paramFlag);
        if (CollectionUtils.isEmpty(paramList)) {
            return;
        }
        for (ARKernelParamSliderControlJNI param : paramList) {
            param.a(this.alpha);
            param.c();
        }
    }

    private void applySliderValues() {
        if (!dirtyFlags.hasFlags(4)) {
            return;
        }
        // Iterates a copy, so puts into sliderValues during the pass do not disturb the loop.
        HashMap<ARBeautyPart, Float> values = new HashMap<>(sliderValues);
        Set<ARBeautyPart> beautyParts = values.keySet();
        for (ARBeautyPart beautyPart : beautyParts) {
            // Parts not marked slide-capable are skipped even if a value was stored for them.
            if (!beautyPart.isSlideSupported()) {
                continue;
            }
            ArrayList<ARKernelParamSliderControlJNI> paramList = getSliderParams(beautyPart.getParamFlag());
            if (CollectionUtils.isEmpty(paramList)) {
                continue;
            }
            for (ARKernelParamSliderControlJNI param : paramList) {
                param.a(values.get(beautyPart));
                param.c();
            }
        }
    }

    private void applyCheckStates() {
        if (!dirtyFlags.hasFlags(2)) {
            return;
        }
        HashMap<ARBeautyPart, Boolean> checks = new HashMap<>(this.checkStates);
        Set<ARBeautyPart> checkParts = checks.keySet();
        for (ARBeautyPart checkPart : checkParts) {
            // The lookup runs before the support test, so unsupported parts still cost one search
            // of the part controls.
            ArrayList<ARKernelParamCheckControlJNI> paramList = getCheckParams(checkPart.getParamFlag());
            if (!checkPart.isCheckSupported()
                    || CollectionUtils.isEmpty(paramList)) {
                continue;
            }
            for (ARKernelParamCheckControlJNI param : paramList) {
                param.a(checks.get(checkPart));
                param.c();
            }
        }
    }

    @Override
    protected void applyCustom() {
        applyCheckStates();
        applyAlpha();
        applySliderValues();
    }

}
