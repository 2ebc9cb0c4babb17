/*
 * Cuts a circle out of the guide mask around a target and can outline it, using the erasing paint
 * and inset handling from BaseHighlight.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.BaseHighlight;

public class CircleHighlight extends BaseHighlight {

    private float radius;

    public CircleHighlight() {

    }

    public CircleHighlight(int insetX, int insetY, float radius) {
        this(insetX, insetY, 0, 0, radius);
    }

    public CircleHighlight(int insetX, int insetY, int strokeWidth, int strokeColor, float radius) {
        super(insetX, insetY, strokeWidth, strokeColor);
        this.radius = radius;
    }

    @Override
    protected void drawShape(Canvas canvas, Rect rect, Paint clean) {
        // The radius does not follow the rect: a 100x60 rect with radius 40 gives a circle centred
        // at (50,30) that reaches past the rect's top and bottom.
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clean);
    }

    @Override
    protected void drawStrokedShape(Canvas canvas, Rect rect, Paint paint, int width, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // The outline is a rounded rectangle on the inset rect, with radius used as the corner
        // radius.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
    }

}
