/*
 * Lists every makeup and decoration part with two numeric keys: a sequential value and a separate
 * native value. Each entry also holds an optional AR plist data type, a plist dictionary name, an
 * optional Chinese statistics name and an isAr flag. The four constructors chain into the
 * six-argument one, filling a null statistics name and a false isAr where they are omitted. get
 * and getByNativeValue scan values() for a matching key and return UNKNOWN when none matches.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;

/**
 * 部位顺序
 */


public enum PartPosition {
    /**
     * Sentinel returned by both lookups on a miss. Its AR type is null, its dictionary name is
     * empty and both keys are -1, so a lookup with -1 finds this entry directly.
     */
    UNKNOWN(null, -1, -1, ""),
    FOUNDATION(ARPlistDataType.FOUNDATION, 0, 1, "FundationPlist", "粉底"),
    MOUTH(ARPlistDataType.MOUTH, 1, 2, "MouthPlist", "唇彩"),
    BLUSHER(ARPlistDataType.BLUSHER, 2, 3, "BlusherPlist", "腮红"),
    /**
     * value and nativeValue differ for most parts, e.g. BRONZERS is value 3 but native 6. Convert
     * with getByNativeValue rather than assuming they are equal.
     */
    BRONZERS(ARPlistDataType.BRONZERS, 3, 6, "BronzersPlist", "五官立体"),
    EYE_BROW(ARPlistDataType.EYEBROW, 4, 4, "EyeBrowPlist", "眉毛"),
    EYE_SHADOW(ARPlistDataType.EYESHADOW, 5, 5, "EyePlist", "眼影"),
    EYE_LINER(ARPlistDataType.EYELINER, 6, 10, "EyeLinerPlist", "眼线"),
    EYE_LASH(ARPlistDataType.EYELASH, 7, 11, "EyeLashPlist", "睫毛"),
    DOUBLE_EYELID(ARPlistDataType.DOUBLE_EYELID, 8, 9, "DoubleeyelidPlist",
            "双眼皮"),
    EYE_PUPIL(ARPlistDataType.EYE_PUPIL, 9, 7, "EyePupilPlist", "美瞳"),
    ACCESSORIES(ARPlistDataType.ACCESSORIES, 10, 8, "AccessoriesPlist", "装扮"),
    /**
     * The color entries have no AR plist type, so getARPlistDataType returns null for them.
     * BLUSHER_COLOR reuses BLUSHER's statistics name.
     */
    BLUSHER_COLOR(null, 11, 601, "BlusherColorPlist", "腮红"),
    EYE_BROW_COLOR(null, 12, 401, "EyeBrowColorPlist"),
    EYE_LINER_COLOR(null, 13, 1001, "EyeLinerColorPlist"),
    EYE_LASH_COLOR(null, 14, 1101, "EyeLashColorPlist"),
    MAKEUP_FIRST(ARPlistDataType.MAKEUP_FIRST, 15, 13, "MakeupFirstPlist"),
    MAKEUP_BACK(ARPlistDataType.MAKEUP_BACK, 16, 14, "MakeupBackPlist"),
    @Deprecated
    BEAUTY_DEGREE(null, 17, 15, "BeautyPlist"),
    /**
     * 头发染色
     */
    HAIR(ARPlistDataType.HAIR, 18, 12, "HairPlist", "染发"),

    /**
     * 旧的AR plist
     */
    @Deprecated
    AR(null, 19, 16, "ARPlist"),
    /**
     * 水印
     */
    WATERMARK(ARPlistDataType.WATERMARK, 20, 17, "WaterMarkPlist", true),
    /**
     * 头饰
     */
    HEADWEAR(ARPlistDataType.HEADDRESS, 21, 21, "HeadwearPlist", true),
    /**
     * 脸部装饰
     */
    FACE_DECORATE(ARPlistDataType.FACE_DECORATE, 22, 22, "FacedecoratePlist",
            true),
    /**
     * 耳环
     */
    EARDROP(ARPlistDataType.EAR_DROP, 23, 23, "EardropPlist", true),
    /**
     * 眼部装饰
     */
    EYE_DECORATE(ARPlistDataType.EYE_DECORATE, 24, 24, "EyedecoratePlist", true),

    /**
     * 大气
     */
    ATMOSPHERE(ARPlistDataType.ATMOSPHERE, 25, 25, "AtmospherePlist", true),

    /**
     * 项链
     */
    NECKLACE(ARPlistDataType.NECKLACE, 26, 26, "NecklacePlist", true),

    /**
     * 背部
     */
    BACKSIDE(ARPlistDataType.BACKSIDE, 27, 27, "BacksidePlist", true),

    /**
     * 特殊脸部装饰
     */
    SPECIAL_FACE_DECORATE(ARPlistDataType.SPECIAL_FACE_DECORATE, 28, 28,
            "SpecialfacedecoratePlist", true);


    /**
     * Null for UNKNOWN, the four color entries, BEAUTY_DEGREE and AR. Callers must check it before
     * use.
     */
    private ARPlistDataType mARPlistDataType;
    /**
     * Runs from 0 to 28 in declaration order, with -1 for UNKNOWN. It is unique, so get matches at
     * most one entry.
     */
    private int value;
    private String dictName;
    /**
     * True only for the entries from WATERMARK onward, which are built through a constructor that
     * passes true.
     */
    private boolean isAr;
    /**
     * Unique across all entries, so getByNativeValue has a single possible match. Values are not
     * contiguous: 601, 401, 1001 and 1101 sit beside small numbers.
     */
    private int nativeValue;
    /**
     * 统计用名称，使用中文
     */
    private String statisticName;

    /**
     * Delegates with a null statistics name, which in turn gives isAr false.
     */
    PartPosition(ARPlistDataType ARPlistDataType, int value, int nativeValue, String dictName) {
        this(ARPlistDataType, value, nativeValue, dictName, null);
    }

    PartPosition(ARPlistDataType arPlistDataType, int value, int nativeValue, String dictName,
                 String statisticName) {
        this(arPlistDataType, value, nativeValue, dictName, statisticName, false);
    }

    PartPosition(ARPlistDataType mARPlistDataType, int value, int nativeValue, String dictName,
                 String statisticName, boolean isAr) {
        this.value = value;
        this.nativeValue = nativeValue;
        this.dictName = dictName;
        this.statisticName = statisticName;
        this.isAr = isAr;
        this.mARPlistDataType = mARPlistDataType;
    }

    /**
     * Leaves the statistics name null, so getStatisticName returns null for the entries built
     * here.
     */
    PartPosition(ARPlistDataType arPlistDataType, int value, int nativeValue, String
            dictName, boolean isAr) {
        this(arPlistDataType, value, nativeValue, dictName, null, isAr);
    }

    /**
     * Returns the first entry whose sequential value equals the argument. For example, get(3)
     * gives BRONZERS and get(99) gives UNKNOWN.
     */
    public static PartPosition get(int value) {
        for (PartPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        return UNKNOWN;
    }

    /**
     * Looks up by native value instead: getByNativeValue(3) gives BLUSHER, not BRONZERS.
     */
    public static PartPosition getByNativeValue(int nativeValue) {
        for (PartPosition position : values()) {
            if (position.nativeValue == nativeValue) {
                return position;
            }
        }
        return UNKNOWN;
    }

    public ARPlistDataType getARPlistDataType() {
        return mARPlistDataType;
    }

    public String getDictName() {
        return dictName;
    }

    public int getNativeValue() {
        return nativeValue;
    }

    public String getStatisticName() {
        return statisticName;
    }

    public int getValue() {
        return value;
    }

    public boolean isAr() {
        return isAr;
    }
}
