/*
 * Stores the skip as a date string in the private account_validate preferences, and skippedToday
 * compares it with the current date. Because of that comparison the flag lapses at local midnight
 * without any cleanup.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remembers the day the user last skipped the birthday validation prompt.
 */
public class ValidateSkipHelper {
    private static final String SKIP_DAY = "skip_day";

    public static void onSkipped() {
        // apply() writes to disk later, but the in-memory preferences hold the value at once, so
        // skippedToday sees it right away.
        prefs().edit().putString(SKIP_DAY, today()).apply();
    }

    static boolean skippedToday() {
        return today().equals(prefs().getString(SKIP_DAY, null));
    }

    /**
     * Forgets the skip, e.g. when the account signs out.
     */
    public static void reset() {
        prefs().edit().remove(SKIP_DAY).apply();
    }

    private static String today() {
        // The US locale keeps the key as eight plain digits, year first, in the default time zone.
        // A new formatter per call avoids sharing a SimpleDateFormat between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences("account_validate", Context.MODE_PRIVATE);
    }
}
