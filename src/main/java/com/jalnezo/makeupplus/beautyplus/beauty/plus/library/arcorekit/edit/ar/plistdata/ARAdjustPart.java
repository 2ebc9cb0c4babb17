/*
 * Holds per-part adjustment values (part alpha, color, color alpha, lighten alpha) and pushes them
 * into kernel parameter controls when applyCustom runs. Each setter stores its value and sets one
 * bit in the private dirty mask: 1 for alpha, 2 for the color array, 4 for color alpha and 8 for
 * lighten alpha. applyCustom then runs three apply steps. Each step returns early unless its bit
 * is set, the plist data type is known, that type reports a nonzero param flag, and the matching
 * getSliderParams or getColorParams list is not empty. Nothing in this class clears a bit, so once
 * a value is set it is pushed again on every later applyCustom.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;

import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamColorControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 调整项部件。
 * 修改的属性在 applyCustom 中应用。
 */

public class ARAdjustPart extends ARPlistDataBase {
    // 部件透明度
    private float alpha;
    // 颜色
    private float[] colorArray;
    // 颜色透明度
    private float colorAlpha;
    // 提亮参数
    private float lightenAlpha;
    // 额外参数
    private PartColorWrapper extraParam;
    /**
     * Only this class uses this mask, and the subclasses keep their own separate BitMask, so the
     * bit numbers here do not clash with theirs.
     */
    private BitMask dirty = new BitMask();

    private void applyPartFlags() {
        if (!dirty.hasFlags(1)) {
            return;
        }
        if (getPlistDataType() == null) {
            return;
        }
        // The data type decides which slider group carries part alpha; 0 means this type has none,
        // so nothing is written.
        int flag = getPlistDataType().getPartAlphaParamFlag();
        if (flag == 0) {
            return;
        }
        ArrayList<ARKernelParamSliderControlJNI> sliderParams = getSliderParams(flag);
        if (CollectionUtils.isEmpty(sliderParams)) {
            return;
        }
        for (ARKernelParamSliderControlJNI slider : sliderParams) {
            // Every slider in the group gets the same alpha, and c is called on each one right
            // after its value is set.
            slider.a(alpha);
            slider.c();
        }
    }

    private void applyColor() {
        // 6: 颜色(2) 或 颜色透明度(4)
        if (!dirty.hasFlags(6)) {
            return;
        }
        if (getPlistDataType() == null) {
            return;
        }
        int flag = getPlistDataType().getColorParamFlag();
        if (flag == 0) {
            return;
        }

        ArrayList<ARKernelParamColorControlJNI> colorParams = getColorParams(flag);
        if (CollectionUtils.isEmpty(colorParams)) {
            return;
        }
        for (ARKernelParamColorControlJNI c : colorParams) {
            // The two bits are tested separately inside the loop, so setting only colorAlpha
            // leaves each control's color array untouched.
            if (dirty.hasFlags(2)) {
                c.a(colorArray);
            }
            if (dirty.hasFlags(4)) {
                c.a(colorAlpha);
            }
            c.c();
        }
    }

    private void applyLighten() {
        if (!dirty.hasFlags(8)) {
            return;
        }
        if (getPlistDataType() == null) {
            return;
        }
        // This uses the same slider lookup as part alpha but with the lighten flag from the data
        // type, so the two values can go to different slider groups.
        int flag = getPlistDataType().getLightenAlphaParamFlag();
        if (flag == 0) {
            return;
        }
        ArrayList<ARKernelParamSliderControlJNI> sliderParams = getSliderParams(flag);
        if (CollectionUtils.isEmpty(sliderParams)) {
            return;
        }
        for (ARKernelParamSliderControlJNI slider : sliderParams) {
            slider.a(lightenAlpha);
            slider.c();
        }
    }

    //region Setter

    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        this.alpha = alpha;
        // Bit 1 makes applyPartFlags push alpha on the next applyCustom; the 0..1 FloatRange is
        // only a lint hint, and nothing here clamps the value.
        dirty.addFlags(1);
    }

    public void setExtraParam(PartColorWrapper extraParam) {
        // Unlike the other setters this sets no dirty bit, and applyCustom never reads extraParam;
        // the value is only stored and returned by getExtraParam.
        this.extraParam = extraParam;
    }

    public void setColorAlpha(@FloatRange(from = 0.0, to = 1.0) float colorAlpha) {
        this.colorAlpha = colorAlpha;
        dirty.addFlags(4);
    }

    public void setColorArray(float[] colorArray) {
        this.colorArray = colorArray;
        dirty.addFlags(2);
    }

    public void setLightenAlpha(float lightenAlpha) {
        this.lightenAlpha = lightenAlpha;
        // Bit 8 drives applyLighten; there is no range annotation here, so the value goes to the
        // sliders exactly as given.
        dirty.addFlags(8);
    }
    
    //endregion
    
    
    //region Override

    @Override
    @CallSuper
    protected void applyCustom() {
        // The order is part alpha, then color, then lighten; the subclasses here call
        // super.applyCustom before their own steps, as CallSuper requires.
        applyPartFlags();
        applyColor();
        applyLighten();
    }
    
    //endregion

    /**
     * 获取颜色透明度
     */
    public float getColorAlpha() {
        // Returns the last value set, or 0 if it was never set; it does not read the value back
        // from the kernel.
        return colorAlpha;
    }

    public PartColorWrapper getExtraParam() {
        return extraParam;
    }

}
