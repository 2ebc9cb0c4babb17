/*
 * Pairs each face reshaping part with the slider parameter flag that getSlideParamFlag returns.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype;

/**
 * 整形枚举
 */
public enum ARFaceLiftPart {
    BIG_EYE(4097),

    EYE_DISTANCE(4109),

    SMALL_FACE(4113),

    NARROW_FACE(4125),

    THIN_FACE(4098),

    CHIN(4099),

    NOSE(4100),

    NOSE_BRIDGE(4158),

    NOSE_TIP(4159),

    MOUTH(4101),

    MOUTH_HEIGHT(4157),

    FOREHEAD(4114);

    /**
     * Set once for each constant and never changed; the values are not in declaration order.
     */
    private int mSlideParamFlag;

    private ARFaceLiftPart(int slideParamFlag) {
        mSlideParamFlag = slideParamFlag;
    }

    public int getSlideParamFlag() {
        return mSlideParamFlag;
    }
}
