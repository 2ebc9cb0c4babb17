/*
 * Keeps three try-makeup settings under the store name SP_NAME: a brand-guide countdown read with
 * default 3, a mouth-shape switch that defaults to on, and a more-color hint that stays shown
 * until hideMoreColor stores false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util;

import com.renvozo.library.util.d.c_2;

public class TryMakeupPrefs {
    /**
     * 品牌引导剩余显示次数
     */
    public static int getBrandGuideCount() {
        return c_2.a(SP_NAME, "TRY_MAKEUP_SHOW_BRAND_GUIDE", 3);
    }

    /**
     * Stops once the stored count is negative, so starting from the default 3, four calls store 2,
     * 1, 0 and -1, and later calls leave -1.
     */
    public static void decrementBrandGuideCount() {
        int brandGuideCount = getBrandGuideCount();
        if (brandGuideCount < 0) {
            return;
        }
        c_2.b(SP_NAME, "TRY_MAKEUP_SHOW_BRAND_GUIDE", --brandGuideCount);
    }

    public static void setMouthShapeEnabled(boolean mouthShapeEnabled) {
        c_2.c(SP_NAME, "TRY_MAKEUP_MOUTH_SHAPE", mouthShapeEnabled);
    }

    public static boolean isMouthShapeEnabled() {
        return c_2.b(SP_NAME, "TRY_MAKEUP_MOUTH_SHAPE", true);
    }

    public static boolean isMoreColorShown() {
        return c_2.b(SP_NAME, "TRY_MAKEUP_SHOW_MORE_COLOR", true);
    }

    public static void hideMoreColor() {
        c_2.c(SP_NAME, "TRY_MAKEUP_SHOW_MORE_COLOR", false);
    }

    private static final String SP_NAME = "TRY_MAKEUP_SP";
}
