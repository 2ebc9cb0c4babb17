/*
 * Turns a colour string into a ColorDrawable, falling back to #e8e8e8 for null, empty or
 * unparseable input.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

public class ColorDrawableFactory {
    public static ColorDrawable createColorDrawable(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            colorString = "#e8e8e8";
        }
        try {
            return new ColorDrawable(Color.parseColor(colorString));
        } catch (Exception ex) {
            return new ColorDrawable(Color.parseColor("#e8e8e8"));
        }
    }
}
