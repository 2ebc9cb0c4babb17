/*
 * Lists the beauty parts that RtEffectRenderer can tune. Each part carries a bit flag: 1 marks a
 * part with an on/off switch and 2 marks a part that takes an alpha.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

public enum RtEffectBeautyPart {
    
    // 均匀肤色:
    FACE_COLOR(3),
    
    // 模糊:
    BLUR(3),
    
    // 锐化:
    SHARPEN(3),
    
    // 加阴影变立体:
    SHADOW_LIGHT(3),
    
    // 美白牙齿(RtEffectBeautyPart):
    WHITE_TEETH(3),
    
    // 亮眼:
    BRIGHT_EYE(3),
    
    // 去法令纹:
    LAUGH_LINE(3),
    
    // 去眼袋:
    REMOVE_POUCH(3),
    
    // 去泪沟:
    TEAR_TROUGH(3),
    
    // 自动提亮:
    AUTO_CONTRAST(3),
    
    // 消除噪点:
    NOISE(3),
    
    /*****************************************************************************/
    
    // 去斑去瑕疵:
    FLECK_FLAW(1),
    
    // 去斑去瑕疵掩码检测:
    NEED_FLECK_FLAW_MASK_DETECT(1),
    
    /**
     * Value 3 is 1 plus 2, so the first eleven parts take both a switch and an alpha. The last two
     * pass 1 only.
     */
    ;
    
    // 位 1: 支持开关, 位 2: 支持透明度
    private RtEffectBeautyPart(int bitFlag) {
        this.mBitFlag.addFlags(bitFlag);
    }
    
    /**
     * Instance field initializers run before the constructor body, so this mask already exists
     * when addFlags is called.
     */
    private BitMask mBitFlag = new BitMask();
    
    public boolean isAlphaSupported() {
        return mBitFlag.hasFlags(2);
    }
    
    public boolean isSwitchSupported() {
        return mBitFlag.hasFlags(1);
    }
}
