/*
 * Lists the kinds of plist data, each with up to three integer param flags: part alpha, color and
 * lighten alpha. Constructors chain so unlisted flags stay 0, and a flag of 0 makes
 * BeautyPlistData skip applying alpha.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

/**
 * @Doc: Plist Data 的类型及其对应的C++ Param Flag
 */
public enum ARPlistDataType {
    HALF_FACE, ERASER_START, ERASER_END, HAIR_DAUB, REMOVE_EYEBROWS,
    BEAUTY(4133),
    REMOVE_SPOTS, FACE_LIFT,
    FOUNDATION(4133),
    MOUTH(4133,
            0,
            4151),
    BLUSHER(4133,
            16385,
            4151),
    BRONZERS(4133),
    EYEBROW(4133,
            16385),
    EYESHADOW(4133,
            0,
            4151),
    EYELINER(4133,
            16385),
    EYELASH(4133,
            16385),
    DOUBLE_EYELID(4133),
    EYE_PUPIL(4133),

    ACCESSORIES(4133),
    MAKEUP_FIRST(4133),
    MAKEUP_BACK(4133),
    HAIR(4133),
    WATERMARK(4133),
    HEADDRESS(4133),
    FACE_DECORATE(4133),
    EAR_DROP(4133),
    EYE_DECORATE(4133),
    ATMOSPHERE(4133),
    NECKLACE(4133),
    BACKSIDE(4133),
    SPECIAL_FACE_DECORATE(4133),
    ;
    private int mAlphaParamFlag;
    private int mColorParamFlag;
    private int mLightenAlphaParamFlag;

    /**
     * HALF_FACE through REMOVE_EYEBROWS, REMOVE_SPOTS and FACE_LIFT use this, so all three of
     * their flags are 0.
     */
    ARPlistDataType() {
        this(0);
    }

    ARPlistDataType(int alphaParamFlag) {
        this(alphaParamFlag, 0);
    }

    /**
     * The lighten flag is not set and keeps the int default 0; for example, EYEBROW gets 4133,
     * 16385, 0.
     */
    ARPlistDataType(int alphaParamFlag, int colorParamFlag) {
        mAlphaParamFlag = alphaParamFlag;
        mColorParamFlag = colorParamFlag;
    }

    /**
     * Example: MOUTH gets alpha 4133, color 0, lighten 4151.
     */
    ARPlistDataType(int alphaParamFlag, int colorParamFlag, int lightenAlphaParamFlag) {
        mAlphaParamFlag = alphaParamFlag;
        mColorParamFlag = colorParamFlag;
        mLightenAlphaParamFlag = lightenAlphaParamFlag;
    }

    public int getColorParamFlag() {
        return mColorParamFlag;
    }

    public int getLightenAlphaParamFlag() {
        return mLightenAlphaParamFlag;
    }

    public int getPartAlphaParamFlag() {
        return mAlphaParamFlag;
    }

}
