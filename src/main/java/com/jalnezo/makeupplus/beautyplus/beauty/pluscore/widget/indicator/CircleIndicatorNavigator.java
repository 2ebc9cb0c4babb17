/*
 * Draws page circles for MagicIndicator: onMeasure fits count circles of the radius with spacing
 * between, onDraw centres the row, paints the normal circles and then the filled selected one at a
 * fractional index, and the page callbacks move that index. The setters only store values;
 * notifyDataSetChanged remeasures and redraws after a change to count or sizes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page circles in a centred row: normal circles (outlined when a stroke width is set), the
 * selected one filled; with follow touch it glides while the pager is dragged.
 */
public class CircleIndicatorNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int radius;
    private int spacing;
    private int strokeWidth;
    private int normalColor = 0x55000000;
    private int selectedColor = 0xFF000000;
    private boolean followTouch = true;
    /**
     * Fractional index of the selected circle, e.g. 2.5 draws it halfway between circles 2 and 3.
     */
    private float selected;

    public CircleIndicatorNavigator(Context context) {
        super(context);
        // Default radius 3dp truncated; spacing starts at three radii.
        radius = (int) (3 * getResources().getDisplayMetrics().density);
        spacing = radius * 3;
    }

    public void setCircleCount(int count) {
        this.count = count;
    }

    public void setCircleSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setNormalCircleColor(int color) {
        this.normalColor = color;
    }

    public void setSelectedCircleColor(int color) {
        this.selectedColor = color;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width plus padding, e.g. 5 circles of radius 6 with spacing 18: 60 + 72 = 132 px.
        int width = count * 2 * radius + Math.max(0, count - 1) * spacing + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float step = 2 * radius + spacing;
        // Centre x of the first circle: width 200 and a row of 132 give 34 + 6 = 40, and each
        // following centre is step 30 further.
        float start = (getWidth() - (count * 2 * radius + (count - 1) * spacing)) / 2f + radius;
        float cy = getHeight() / 2f;
        paint.setColor(normalColor);
        // A positive stroke width draws the normal circles as outlines; the selected circle below
        // is always filled.
        paint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(start + selected * step, cy, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Glides only from pages below the last, so the filled circle cannot slide past the row.
        if (followTouch && position < count - 1) {
            selected = position + positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Jumps straight to the page, whether or not followTouch is on.
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Clamps the index to the last circle, e.g. 4.0 with a new count of 3 becomes 2; with
        // count 0 it becomes 0.
        selected = Math.min(selected, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }
}
