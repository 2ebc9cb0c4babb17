/*
 * Pairs each beauty part with a parameter flag, which getParamFlag returns unchanged, and a
 * capability bit kept in the constant's own BitMask.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

/**
 * 美容枚举
 */
@Deprecated
public enum ARBeautyPart {
    AUTO_CONTRAST(8448, 0b0001),

    ADJUST_TUNE(8449, 0b0001),

    BRIGHT_EYES(8450, 0b0001),

    DARK_CIRCLES(8451, 0b0001),

    BEAUTIFY(8452, 0b0001),

    WHITEN(4156, 0b0010),

    SMART_SHAPE(8453, 0b0001),

    BIG_EYES(8454, 0b0001),

    WHITE_TEETH(8455, 0b0001),

    REMOVE_SPOTS(8456, 0b0001),

    ABROAD(8458, 0b0001);

    private int mParamFlag;

    private BitMask mBitFlag = new BitMask();

    private ARBeautyPart(int paramFlag, int bitFlag) {
        mParamFlag = paramFlag;

        mBitFlag.addFlags(bitFlag);
    }

    public int getParamFlag() {
        return mParamFlag;
    }

    /**
     * Bit 0b0001 means check support and bit 0b0010 means slide support. Only WHITEN has the slide
     * bit, so it alone returns false here and true from isSlideSupported.
     */
    public boolean isCheckSupported() {
        return mBitFlag.hasFlags(0b0001);
    }

    public boolean isSlideSupported() {
        return mBitFlag.hasFlags(0b0010);
    }
}
