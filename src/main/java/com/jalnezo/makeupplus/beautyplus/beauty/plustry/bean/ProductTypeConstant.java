/*
 * Each constant carries a fixed int code, returned by getValue.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean;

/**
 * 通过此枚举类，标识product所在页面和位置
 *
 */

public enum ProductTypeConstant {
    /**
     * The codes skip numbers, so getValue differs from ordinal(): TRY_MAKEUP_LIST_BRAND has
     * ordinal 3 but value 6.
     */
    TRY_MAKEUP_UNDEFINE(0),
    TRY_MAKEUP_HOME_HOT(1),
    TRY_MAKEUP_LIST_HOT(4),
    TRY_MAKEUP_LIST_BRAND(6),
    TRY_MAKEUP_HOME_CATEGORY(7),
    TRY_MAKEUP_HOME_CATEGORY_PRODUCT(8);

    private int mType;

    ProductTypeConstant(int type) {
        this.mType = type;
    }

    public int getValue() {
        return mType;
    }
}
