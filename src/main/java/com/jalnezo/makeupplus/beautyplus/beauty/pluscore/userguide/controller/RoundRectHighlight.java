/*
 * Cuts a rounded rectangle out of the guide mask over the whole rect and outlines the inset rect
 * with the same shape.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.BaseHighlight;

public class RoundRectHighlight extends BaseHighlight {

    /**
     * Private and never assigned here, so it stays 0 and both shapes have square corners.
     */
    private float radius;

    @Override
    protected void drawShape(Canvas canvas, Rect rect, Paint clean) {
        canvas.drawRoundRect(new RectF(rect), radius, radius, clean);
    }

    @Override
    protected void drawStrokedShape(Canvas canvas, Rect rect, Paint paint, int width, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
    }
}
