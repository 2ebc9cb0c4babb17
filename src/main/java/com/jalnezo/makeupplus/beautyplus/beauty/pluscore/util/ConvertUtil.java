/*
 * Converts server strings to int or long without throwing. Surrounding spaces are trimmed first,
 * so " 42 " gives 42.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

/** Parses the numeric strings of the server beans; a blank or bad value gives the default. */
public class ConvertUtil {
    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Empty text, "4.5" and values past the int range such as "3000000000" all end here.
            return def;
        }
    }

    /**
     * Unlike toInt, the default here is fixed at 0L and cannot be passed in.
     */
    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
