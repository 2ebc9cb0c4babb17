/*
 * Answers true unless ValidateSkipHelper has stored a skip under today's local date string.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.helper;

/**
 * Decides whether the birthday validation prompt may show: once skipped, not again that day.
 */
public class AccountValidateHelper {

    public static boolean shouldPrompt() {
        return !ValidateSkipHelper.skippedToday();
    }
}
