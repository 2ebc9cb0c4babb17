/*
 * Builds view backgrounds. One helper tints a drawable through DrawableCompat; the others fill a
 * view's background with a solid rounded rectangle whose four corners may have different radii.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

public class ViewUtil {

    public static Drawable tint(Drawable drawable, int color) {
        // The caller must use the returned drawable, since the tint is applied to the wrapped
        // object, which may not be the instance passed in.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static void setRoundBackground(View view, int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // RoundRectShape takes an x and a y radius per corner, clockwise from top-left, so each
        // value is repeated. Passing null for the inner bounds gives a solid fill with no hole.
        float[] outEdge = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        RoundRectShape roundRect = new RoundRectShape(outEdge, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRect);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        // setBackground exists from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setRoundBackground(View view, int color, int radius) {
        // Uses the same radius on all four corners, widened from int to float.
        setRoundBackground(view, color, radius, radius, radius, radius);
    }
}
