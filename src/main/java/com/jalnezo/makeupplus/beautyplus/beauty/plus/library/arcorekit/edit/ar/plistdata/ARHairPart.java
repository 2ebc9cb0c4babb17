/*
 * An adjustment part that also writes a hair color to every static part control. setHairColor sets
 * bit 1 in this class's own mask, and applyCustom runs the inherited steps before applyColor.
 * getHairColor returns the stored color once one has been set; otherwise it reads the color from
 * the first static control.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

/**
 * 头发部件。
 */
public class ARHairPart extends ARAdjustPart {
    // 头发颜色
    private float[] hairColor;

    /**
     * This mask is separate from the parent's private one, so bit 1 here means hair color and does
     * not collide with the parent's alpha bit.
     */
    private BitMask dirty = new BitMask();

    public ARHairPart() {
    }

    /**
     * 头发部分 specific。
     */
    private void applyColor() {
        // 是否脏
        if (!dirty.hasFlags(1)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI c : partControls) {
            // Writes to every static control, whereas getHairColor reads only the first one.
            if (c instanceof ARKernelStaticPartControlInterfaceJNI) {
                ((ARKernelStaticPartControlInterfaceJNI) c).a(hairColor);
            }
        }
    }
    
    //region Setter

    public void setHairColor(float[] hairColor) {
        this.hairColor = hairColor;
        dirty.addFlags(1);
    }
    
    //endregion
    
    
    //region Override

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyCustom() {
        super.applyCustom();
        applyColor();
    }
    
    //endregion

    /**
     * 获取头发颜色
     */
    public float[] getHairColor() {
        // Once a color has been set locally, the stored array is returned even if applyCustom has
        // not pushed it yet.
        if (dirty.hasFlags(1)) {
            return hairColor;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return null;
        }
        for (ARKernelPartControlInterfaceJNI c : partControls) {
            if (c instanceof ARKernelStaticPartControlInterfaceJNI) {
                // Reads from the first static control only; the result is null when there are no
                // part controls or no static control.
                return ((ARKernelStaticPartControlInterfaceJNI) c).d();
            }
        }
        return null;
    }
}
