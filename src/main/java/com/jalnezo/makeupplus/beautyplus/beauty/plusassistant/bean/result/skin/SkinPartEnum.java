/*
 * Maps string keys to skin part constants, with NONE returned for any key that matches no other
 * constant.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin;

/**
 * 肌肤部位
 */

public enum SkinPartEnum {
    NONE(""),
    QUALITY("skin_quality"),
    BLACKHEAD("blackhead"),
    DARK_CIRCLE("dark_circle"),
    PORE("pore"),
    SPOT("spot"),
    WRINKLE("wrinkle"),
    ACNE("acne");

    private String key;

    SkinPartEnum(String key) {
        this.key = key;
    }

    /**
     * Scans values() in declaration order, and a null or unmatched key falls through to NONE:
     * "pore" gives PORE, while "pores" gives NONE.
     */
    public static SkinPartEnum getPartName(String key){
        for(SkinPartEnum partEnum: SkinPartEnum.values()){
            if(partEnum.getKey().equals(key)){
                return partEnum;
            }
        }
        return NONE;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
