/*
 * Reads and writes one boolean per popup id in a private preferences file.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

import android.content.Context;

/** Each popup is shown once: shown ids are kept in preferences. */
public class PopupFilter {
    private static final String PREFS = "operation_popup";

    public static boolean shouldSkip(Context context, PopupData data) {
        // Unknown ids read false, so a popup not yet marked is not skipped; apply writes in the
        // background.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("shown_" + data.id, false);
    }

    public static void markShown(Context context, PopupData data) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("shown_" + data.id, true).apply();
    }
}
