package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Base for highlight shapes: draw() punches the shape out of the mask at the given rect, while
 * drawHighlight() strokes an outline around the inset rect.
 */
public abstract class BaseHighlight implements Shape {

    private int strokeWidth;
    private int strokeColor;
    private Paint strokePaint;
    private Paint clearPaint;
    private int insetX;
    private int insetY;

    public BaseHighlight() {
        this(0, 0, 0, 0);
    }

    public BaseHighlight(int insetX, int insetY, int strokeWidth,
                         int strokeColor) {
        super();
        this.insetX = insetX;
        this.insetY = insetY;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the destination wherever this paint draws, so an opaque color clears the
        // mask completely inside the shape.
        clearPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_OUT));
        clearPaint.setColor(0xFF000000);
    }

    private void drawOutline(Canvas canvas, Rect rect) {
        // A width of zero or less means no outline; constructors that take no stroke pass 0.
        if (strokeWidth <= 0) {
            return;
        }
        // Any canvas state the subclass changes is undone afterwards.
        canvas.save();
        drawStrokedShape(canvas, rect, strokePaint, strokeWidth,
                strokeColor);
        canvas.restore();
    }

    @Override
    public Rect insetRect(Rect rect) {
        // A null rect gives null back.
        if (rect == null) {
            return null;
        }
        Rect inset = new Rect();
        inset.set(rect);
        // Positive insets shrink and negative ones grow, e.g. (0,0,100,50) with 10,5 becomes
        // (10,5,90,45).
        inset.inset(insetX, insetY);
        return inset;
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        // Uses the rect as given; only the outline is inset.
        drawShape(canvas, rect, clearPaint);
    }

    /**
     * Draw the shape to a canvas.
     *
     * @param canvas the canvas to draw on
     * @param rect   the rectangle of the shape
     * @param clean  the {@link Paint} that should be used to draw the shape
     */
    protected abstract void drawShape(Canvas canvas, Rect rect, Paint clean);

    /**
     * Draw the outline shape for this view onto a particular canvas.
     *
     * @param canvas the canvas to draw on
     * @param rect   the rectangle of the shape
     * @param paint  the paint that should be used to draw the outline
     * @param width  the width of the outline
     * @param color  the color of the outline
     */
    protected abstract void drawStrokedShape(Canvas canvas, Rect rect, Paint paint, int width, int color);

    /**
     * Draw an outline view shape over the existing view.
     *
     * @param canvas the canvas to draw on
     * @param rect   the rectangle of the shape
     */
    @Override
    public void drawHighlight(Canvas canvas, Rect rect) {
        drawOutline(canvas, insetRect(rect));
    }

}
