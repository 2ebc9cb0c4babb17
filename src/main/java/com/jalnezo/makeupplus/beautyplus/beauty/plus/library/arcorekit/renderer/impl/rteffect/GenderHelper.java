/*
 * Turns a face's male and female attribute scores into a gender for the effect face data. A
 * missing score counts as zero.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect;

import com.renvozo.core.MTRtEffectFaceData;
import com.renvozo.face.bean.MTFaceFeature;

public class GenderHelper {
    
    private static float valueOrZero(Float f) {
        return f != null ? f : 0f;
    }
    
    public static MTRtEffectFaceData.RtEffectGender getGender(MTFaceFeature faceFeature) {
        float male = valueOrZero(faceFeature.attributes.get("MTFACE_ATTR_GENDER_male"));
        float female = valueOrZero(faceFeature.attributes.get("MTFACE_ATTR_GENDER_female"));
        // Neither score reaching 0.5 means undefined. For example, male 0.4 with female 0.45 gives
        // undefined, while 0.5 with 0.5 gives female because ties fall through.
        if (male < 0.5f && female < 0.5f) {
            return MTRtEffectFaceData.RtEffectGender.UNDEFINE_GENDER;
        }
        if (male > female) {
            return MTRtEffectFaceData.RtEffectGender.MALE;
        }
        return MTRtEffectFaceData.RtEffectGender.FEMALE;
    }
}
