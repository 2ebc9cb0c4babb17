/*
 * Drives the hair-daub control found among the base class's part controls, using values stored by
 * the setters. Setters set dirty bits: 16 for the source part, 1 for paramB and 2 for paramC,
 * while bits 4 and 8 gate strength and point. applyCustom first runs ensureParsed, which hands the
 * source part's plist data to the control once per load, and then pushes paramB, paramC, strength
 * and point. setPath bypasses the mask and calls the control straight away. release resets
 * plistLoaded so that parsing can happen again after a reload.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.graphics.Point;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelHairDaubControlInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

/**
 * 染发画笔。
 */
public class ARHairDaubPart extends ARPlistDataBase {

    // 保存的 Part 数据。
    private ARAdjustPart sourcePart;
    private BitMask dirty = new BitMask();
    private int paramB;
    private int paramC;
    private float strength;
    private Point point;
    /**
     * 是否已经解过 PlistData
     */
    private boolean plistLoaded;

    public ARHairDaubPart() {
        // Creating point here lets applyPoint read x and y without a null check; it starts at
        // (0,0).
        point = new Point();
    }

    private void applyPartFlags() {
        if (!dirty.hasFlags(1)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        hairDaub.a(paramB);
    }

    private void applyVisibility() {
        if (!dirty.hasFlags(2)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        hairDaub.b(paramC);
    }

    /**
     * Passes the source part's plist data to the hair-daub control at most once per load. It needs
     * bit 16, no earlier success, a found control, a non-null source part and its non-null plist
     * data. If any of these is missing it returns without setting plistLoaded, so a later
     * applyCustom tries again.
     */
    private void ensureParsed() {
        // 标识是否需要重新解析。
        if (!dirty.hasFlags(16)) {
            return;
        }
        // 如果已经被解析过就不再解析。
        if (plistLoaded) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        if (sourcePart == null) {
            return;
        }
        ARKernelPlistDataInterfaceJNI plistData = sourcePart.getPlistDataInterface();
        if (plistData == null) {
            return;
        }
        hairDaub.a(plistData);
        plistLoaded = true;
    }

    private void applyStrength() {
        if (!dirty.hasFlags(4)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        hairDaub.a(strength);
    }

    private void applyPoint() {
        if (!dirty.hasFlags(8)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        hairDaub.a(point.x, point.y);
    }

    //region Utilities

    private ARKernelHairDaubControlInterfaceJNI findHairDaubJni() {
        // Returns the first hair-daub control in array order, or null when there are no part
        // controls or none match; each caller looks it up again instead of caching it.
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls != null) {
            for (ARKernelPartControlInterfaceJNI c : partControls) {
                if (c instanceof ARKernelHairDaubControlInterfaceJNI) {
                    return (ARKernelHairDaubControlInterfaceJNI) c;
                }
            }
        }
        return null;
    }

    //endregion

    //region Setter

    public void setSourcePart(ARAdjustPart part) {
        this.sourcePart = part;
        // Bit 16 stays set, but once plistLoaded is true, a new source part is not parsed until
        // release clears that field.
        dirty.addFlags(16);
    }

    public void setPath(String path) {
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaubJni();
        if (hairDaub == null) {
            return;
        }
        // Runs at once rather than from applyCustom, and it does nothing if no hair-daub control
        // is found at call time.
        hairDaub.a(path);
    }

    public void setParamB(int paramB) {
        this.paramB = paramB;
        dirty.addFlags(1);
    }

    public void setParamC(int paramC) {
        this.paramC = paramC;
        dirty.addFlags(2);
    }

    //endregion

    //region Override

    @Override
    protected void applyCustom() {
        // Parsing comes first so the control holds plist data before paramB, paramC, strength and
        // point are pushed.
        ensureParsed();
        applyPartFlags();
        applyVisibility();
        applyStrength();
        applyPoint();
    }

    @Override
    public void release() {
        // super.release runs first; clearing plistLoaded afterwards lets ensureParsed pass plist
        // data again, because bit 16 is still set.
        super.release();
        plistLoaded = false;
    }

    //endregion

}
