/*
 * Maps each eye shadow slot to the matching EyeShadowType of the kernel's JNI part control
 * interface.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype;

import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

public enum AREyeShadowColor {
    FIRST(ARKernelStaticPartControlInterfaceJNI.EyeShadowType.EyeShadowFirst),
    SECOND(ARKernelStaticPartControlInterfaceJNI.EyeShadowType.EyeShadowSecond),
    /**
     * SEQUINS sits between SECOND and THIRD, so ordinal() does not follow the names: THIRD has
     * ordinal 3 and FOURTH has ordinal 4. Use getEyeShadowType rather than the ordinal.
     */
    SEQUINS(ARKernelStaticPartControlInterfaceJNI.EyeShadowType.EyeShadowSequins),
    THIRD(ARKernelStaticPartControlInterfaceJNI.EyeShadowType.EyeShadowThird),
    FOURTH(ARKernelStaticPartControlInterfaceJNI.EyeShadowType.EyeShadowFourth);

    private ARKernelStaticPartControlInterfaceJNI.EyeShadowType mEyeShadowType;

    private AREyeShadowColor(ARKernelStaticPartControlInterfaceJNI.EyeShadowType eyeShadowType) {
        mEyeShadowType = eyeShadowType;
    }

    public ARKernelStaticPartControlInterfaceJNI.EyeShadowType getEyeShadowType() {
        return mEyeShadowType;
    }
}
