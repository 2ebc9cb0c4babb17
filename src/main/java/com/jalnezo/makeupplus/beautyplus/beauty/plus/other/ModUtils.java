/*
 * Resolves layout, view, string and drawable ids from their names within the app's own package. It
 * also sets the bold sans-serif typeface used on the ad screens' text.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.other;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Looks resources up by name at run time, so the ad screens need no compiled R ids.
 */
public class ModUtils {
    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // be ready for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int findViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdString(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getIdDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static void setFontForTextView(Context context, TextView textView) {
        // Always sets bold sans-serif, whatever the context is.
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }
}
