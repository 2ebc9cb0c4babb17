/*
 * Replaces a view's background with a drawable that paints one rounded rectangle whose paint
 * carries a shadow layer. The view is moved to a software layer so that the shadow is drawn even
 * where hardware acceleration does not draw shadow layers on shapes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Gives a view a rounded background that casts a soft shadow. */
public class ViewShadowHelper {

    public static void apply(View view, int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        if (view == null) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, radius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int radius, shadowRadius, offsetX, offsetY;

        ShadowDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.radius = radius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            // The rectangle shrinks by the shadow radius minus the offset on each axis, which
            // leaves room for the blur inside the bounds. For example, shadow radius 10 with
            // offset (0, 4) insets it by 10 horizontally and 6 vertically.
            rect.inset(shadowRadius - Math.abs(offsetX), shadowRadius - Math.abs(offsetY));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the corners and the shadow leave some pixels uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
