/*
 * Mouth finishes paired with their native type codes; get turns a code back into its constant.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype;

public enum ARMouthType {
    WATER(1),

    MOIST(0),

    MATT(2),

    BIT(3);

    private int mNativeType;

    ARMouthType(int nativeType) {
        mNativeType = nativeType;
    }

    public static ARMouthType get(int nativeType) {
        for (ARMouthType mouthType : ARMouthType.values()) {
            if (mouthType.getNativeType() == nativeType) {
                return mouthType;
            }
        }

        // Any unmatched code, such as 5, falls back to MOIST (code 0). Note that WATER is declared
        // first but has code 1.
        return getDefault();
    }

    public static ARMouthType getDefault() {
        return MOIST;
    }

    public int getNativeType() {
        return mNativeType;
    }
}
