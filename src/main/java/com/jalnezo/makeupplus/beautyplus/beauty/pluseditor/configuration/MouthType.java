/*
 * Describes the four lip finishes offered for the mouth part, each linking an AR mouth type, a
 * native type number, a name string, an icon, a service name and a statistics name. get and
 * getByServiceName do a linear scan over values() and fall back to MOIST when nothing matches.
 * Callers holding a native number or a service name can therefore always get back a non-null
 * MouthType.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;

public enum MouthType {
    /**
     * Native numbers do not follow declaration order: WATER is 1 while MOIST, declared second, is
     * 0, so never use ordinal() where the native type is meant.
     */
    WATER(ARMouthType.WATER, 1, R.string.mouth_water, R.drawable
            .v3_beauty_part_mouth_water_ic, "Glossy", "亮泽"),
    MOIST(ARMouthType.MOIST, 0, R.string.mouth_moist, R.drawable
            .v3_beauty_part_mouth_moist_ic, "Moisten", "滋润"),
    MATT(ARMouthType.MATT, 2, R.string.mouth_matt, R.drawable
            .v3_beauty_part_mouth_matt_ic, "Matt", "雾面"),
    BIT(ARMouthType.BIT, 3, R.string.mouth_bit, R.drawable
            .v3_beauty_part_mouth_bitelips_ic, "BittenLips", "咬唇");

    private ARMouthType mARMouthType;
    private int mNativeType;
    @DrawableRes
    private int mIconRes;
    private int mNameRes;
    private String mServiceName;
    private String mStaticsName;

    MouthType(ARMouthType arMouthType, int nativeType, @StringRes int nameRes, @DrawableRes int
            iconRes, String serviceName, String staticsName) {
        this.mARMouthType = arMouthType;
        this.mNativeType = nativeType;
        this.mIconRes = iconRes;
        this.mNameRes = nameRes;
        this.mStaticsName = staticsName;
        this.mServiceName = serviceName;
    }

    /**
     * An unmatched number yields the default, not null: get(5) finds no entry and returns MOIST,
     * the same as get(0).
     */
    public static MouthType get(int nativeType) {
        for (MouthType type : values()) {
            if (type.getNativeType() == nativeType) {
                return type;
            }
        }
        return getDefault();
    }

    /**
     * The stored service name is the receiver of equals, so a null argument returns MOIST without
     * throwing. Matching is case-sensitive, so "glossy" also falls back to MOIST.
     */
    public static MouthType getByServiceName(String serviceName) {
        for (MouthType type : values()) {
            if (type.getServiceName().equals(serviceName)) {
                return type;
            }
        }
        return getDefault();
    }

    /**
     * MOIST is also the fallback for both lookups above.
     */
    public static MouthType getDefault() {
        return MOIST;
    }

    public ARMouthType getARMouthType() {
        return mARMouthType;
    }

    @DrawableRes
    public int getIconRes() {
        return mIconRes;
    }

    public int getNameRes() {
        return mNameRes;
    }

    public int getNativeType() {
        return mNativeType;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getStaticsName() {
        return mStaticsName;
    }
}
