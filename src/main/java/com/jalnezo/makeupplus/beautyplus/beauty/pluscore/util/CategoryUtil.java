/*
 * Turns possibly null boxed numbers and flags into primitives so callers never unbox null, which
 * would throw NullPointerException. The one-argument forms delegate to the two-argument ones with
 * 0, 0L or false. Float has only the form with an explicit default.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

/** Null-safe unboxing of the beans' boxed fields: null gives the default. */
public class CategoryUtil {
    public static int getValue(Integer value) {
        return getValue(value, 0);
    }

    public static int getValue(Integer value, int def) {
        return value == null ? def : value;
    }

    public static long getValue(Long value) {
        return getValue(value, 0L);
    }

    public static long getValue(Long value, long def) {
        return value == null ? def : value;
    }

    public static float getValue(Float value, float def) {
        return value == null ? def : value;
    }

    public static boolean getValue(Boolean value) {
        return getValue(value, false);
    }

    public static boolean getValue(Boolean value, boolean def) {
        return value == null ? def : value;
    }
}
