/*
 * Clips the drawn image to a rounded rectangle on every draw. The initial radius of -1 means half
 * the shorter side, which gives a circle, and setRadius with 0 or more fixes the corner radius.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image clipped to a circle, or to a rounded rectangle once setRadius is given. */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private float radius = -1;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // For example, a 100×60 view with no radius set uses 30 and draws a pill, while radius 0
        // draws square corners.
        float r = radius >= 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        // save and restore limit the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
