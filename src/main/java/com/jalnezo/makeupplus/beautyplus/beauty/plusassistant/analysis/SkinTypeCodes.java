/*
 * Maps skin-analysis enums from MTSkinData and FaceFeatureAttribute to the plain ints and short
 * string codes used elsewhere; each method is a pure switch with no shared state. Every switch
 * lists default first, but Java still matches the named cases, so default only catches constants
 * not listed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import com.renvozo.core.skin.MTSkinData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.feature.FaceFeatureAttribute;

public class SkinTypeCodes {
    /**
     * Severity rises from 1 to 3 for Mild, Moderate and Serious, and any other level yields 0. A
     * null argument throws NullPointerException, as switching on a null enum does in Java.
     */
    public static int pandaEyeLevelValue(MTSkinData.PANDAEYE_LEVEL level) {
        switch (level) {
            default:
                return 0;
            case PE_LEVEL_Mild:
                return 1;
            case PE_LEVEL_Moderate:
                return 2;
            case PE_LEVEL_Serious:
                return 3;
        }
    }

    public static String pandaEyeTypeCode(MTSkinData.PANDAEYE_TYPE type) {
        switch (type) {
            default:
                return "ja04";
            case eye_shadow:
                return "ja02";
            case eye_pigment:
                return "ja01";
            case eye_bloodVessel:
                return "ja03";
        }
    }

    public static String skinTypeCode(MTSkinData.SKIN_TYPE type) {
        switch (type) {
            default:
                return "ha04";
            case skinType_oil:
                return "ha01";
            case skinType_dry:
                return "ha02";
            case skinType_neutral:
                return "ha03";
        }
    }

    public static String eyelidCode(FaceFeatureAttribute.Eyelid type) {
        switch (type) {
            default:
                return "bb01";
            case DOUBLE:
                return "bb02";
            case DOUBLE_INSIDE:
                return "bb03";
        }
    }
}
