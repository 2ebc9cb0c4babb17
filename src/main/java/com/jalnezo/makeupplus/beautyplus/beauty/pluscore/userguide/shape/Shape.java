package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Represents a shape that can be drawn as an overlay to a view
 *
 */
public interface Shape {

    /**
     * Put an inset on a rect of the view shape.
     *
     * @param rect rect to inset
     * @return new rect
     */
    Rect insetRect(Rect rect);

    /**
     * Draw the transparent view shape onto a canvas.
     *
     * @param canvas canvas to draw onto
     * @param rect          position to draw at
     */
    void draw(Canvas canvas, Rect rect);

    /**
     * Draws the non-transparent outline of a view to a canvas
     *
     * @param canvas the canvas to draw onto
     * @param rect          position to draw at
     */
    void drawHighlight(Canvas canvas, Rect rect);

}
