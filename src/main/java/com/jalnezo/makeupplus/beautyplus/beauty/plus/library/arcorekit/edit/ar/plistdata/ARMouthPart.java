/*
 * An adjustment part whose plist data is built by the kernel manager from the data path, the base
 * path and the mouth type. The mouth type is passed on only inside loadPlistData, so setMouthType
 * affects only loads that happen after it is called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel.ARKernelManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;

public class ARMouthPart extends ARAdjustPart {
    // 唇彩类型
    private ARMouthType mouthType;

    public ARMouthPart() {
    }

    public void setMouthType(ARMouthType mouthType) {
        this.mouthType = mouthType;
    }

    @Override
    protected ARKernelPlistDataInterfaceJNI loadPlistData() {
        // mouthType is null if the spec gave none, and it is passed on as it is.
        return ARKernelManager.getInstance().createPlistData(getDataPath(), getDataBasePath(), mouthType);
    }

    public ARMouthType getMouthType() {
        return mouthType;
    }
}
