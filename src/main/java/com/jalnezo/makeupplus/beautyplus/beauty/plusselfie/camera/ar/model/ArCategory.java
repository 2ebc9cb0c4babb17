/*
 * Lists AR accessory categories, each with a type code, a name string resource, a single-type flag
 * and mStaticsName. Only CONCRETE uses the four-argument constructor, with singleType false. The
 * other constants use the three-argument constructor, which sets singleType to true. get maps a
 * type code back to its constant.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.model;

import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

public enum ArCategory {
    CONCRETE(-1, R.string.ar_category_name_hot, false, "造型"),
    /**
     * 眼镜
     */
    GLASSES(1, R.string.ar_category_name_glasses, "眼镜"),
    /**
     * 帽子
     */
    HAT(2, R.string.ar_category_name_hat, "帽子"),
    /**
     * 耳饰
     */
    EARRING(3, R.string.ar_category_name_earring, "耳饰"),
    /**
     * 头饰
     */
    HEADWEAR(4, R.string.ar_category_name_headwear, "头饰");
    private String mStaticsName;
    private int mType;
    private boolean mSingleType;
    private int mNameStringRes;

    ArCategory(int type, @StringRes int nameStringRes, String staticsName) {
        this(type, nameStringRes, true, staticsName);
    }

    ArCategory(int type, @StringRes int nameStringRes, boolean singleType, String staticsName) {
        mType = type;
        mNameStringRes = nameStringRes;
        mSingleType = singleType;
        mStaticsName = staticsName;
    }

    /**
     * Scans values() in order and falls back to CONCRETE when no code matches, so it never returns
     * null. For example, get(3) gives EARRING, while get(7) or get(0) gives CONCRETE.
     */
    public static ArCategory get(int type) {
        for (ArCategory arCategory : ArCategory.values()) {
            if (arCategory.getType() == type) {
                return arCategory;
            }
        }
        return CONCRETE;
    }

    @StringRes
    public int getNameStringRes() {
        return mNameStringRes;
    }

    public String getStaticsName() {
        return mStaticsName;
    }

    public int getType() {
        return mType;
    }

    public boolean isSingleType() {
        return mSingleType;
    }
}
