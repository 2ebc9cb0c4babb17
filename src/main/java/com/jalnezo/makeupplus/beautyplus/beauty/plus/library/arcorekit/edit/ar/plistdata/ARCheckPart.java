/*
 * Holds one checked flag and, on applyCustom, passes it to every check control the base class
 * returns for the fixed flag 4153, calling c on each. setChecked sets dirty bit 1; until it is
 * called, applyCustom writes nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamCheckControlJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;

/**
 * 祛痘
 */
public class ARCheckPart extends ARPlistDataBase {
    private boolean checked;
    private BitMask dirty = new BitMask();

    private void applyPartFlags() {
        if (!dirty.hasFlags(1)) {
            return;
        }
        // The flag is fixed here rather than taken from the plist data type, so the type is never
        // consulted.
        final int flag = 4153;
        ArrayList<ARKernelParamCheckControlJNI> checkControls = getCheckParams(flag);
        if (CollectionUtils.isEmpty(checkControls)) {
            return;
        }
        for (ARKernelParamCheckControlJNI c : checkControls) {
            c.a(checked);
            c.c();
        }
    }

    //region Setter

    public void setChecked(boolean checked) {
        this.checked = checked;
        dirty.addFlags(1);
    }
    
    //endregion
    
    
    //region Override

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyCustom() {
        applyPartFlags();
    }
    
    //endregion

}
