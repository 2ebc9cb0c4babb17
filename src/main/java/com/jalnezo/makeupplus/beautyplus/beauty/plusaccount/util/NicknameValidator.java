/*
 * The whole name has to match, so one character outside the class, such as a space, rejects it;
 * null is rejected too.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

/**
 * A nickname is 1 to 20 letters (any script), digits, '_', '-' or '.'.
 */
public class NicknameValidator {

    public static boolean isValid(String name) {
        return name != null && name.matches("[\\p{L}\\p{N}_.\\-]{1,20}");
    }
}
