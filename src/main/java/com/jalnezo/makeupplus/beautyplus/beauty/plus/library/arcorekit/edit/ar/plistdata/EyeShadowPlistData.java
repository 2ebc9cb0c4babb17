/*
 * Adds per-region eye shadow colors on top of ARAdjustPart's own custom apply step. setColor()
 * stores a float array per AREyeShadowColor and marks it dirty. On apply, applyCustom() runs the
 * parent step first, then writes each stored array into the color params of the static part
 * controls whose eye shadow type matches that color's.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamColorControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class EyeShadowPlistData extends ARAdjustPart {

    // 1: 颜色已修改
    private BitMask dirtyFlags = new BitMask();
    private HashMap<AREyeShadowColor, float[]> colorValues = new HashMap<>(AREyeShadowColor.values().length);

    private void applyColors() {
        if ((!dirtyFlags.hasFlags(1))) {
            return;
        }
        // Only data typed EYESHADOW is colored; any other type, or none, skips the step.
        if (getPlistDataType() == null
                || getPlistDataType() != ARPlistDataType.EYESHADOW) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        HashMap<AREyeShadowColor, float[]> colors = new HashMap<>(colorValues);
        Set<AREyeShadowColor> colorTypes = colors.keySet();
        for (AREyeShadowColor colorType : colorTypes) {
            for (ARKernelPartControlInterfaceJNI partControl : partControls) {
                // Controls that are not static part controls are passed over, since only those are
                // cast to read an EyeShadowType.
                if (!(partControl instanceof ARKernelStaticPartControlInterfaceJNI)) {
                    continue;
                }
                ARKernelStaticPartControlInterfaceJNI staticPartControl = (ARKernelStaticPartControlInterfaceJNI) partControl;
                ARKernelStaticPartControlInterfaceJNI.EyeShadowType eyeShadowType = staticPartControl.e();
                if (colorType.getEyeShadowType() != eyeShadowType) {
                    continue;
                }
                float[] values = colors.get(colorType);

                ArrayList<ARKernelParamColorControlJNI> colorParams = new ArrayList<>();
                // Uses the literal flag 16385; ARPlistDataType.EYESHADOW's getColorParamFlag() is
                // 0, so it would not select params flagged 16385.
                collectParams(staticPartControl, 16385, ARKernelParamColorControlJNI.class, colorParams);
                for (ARKernelParamColorControlJNI param : colorParams) {
                    param.a(values);
                    param.c();
                }
            }
        }
    }

    public void setColor(@NonNull AREyeShadowColor colorType, @NonNull float[] colorValue) {
        // Keeps the caller's array itself, so changing it afterwards changes what the next apply()
        // sends; a later call for the same color replaces the earlier one.
        colorValues.put(colorType, colorValue);
        dirtyFlags.addFlags(1);
    }

    @Override
    protected void applyCustom() {
        super.applyCustom();
        applyColors();
    }

}
