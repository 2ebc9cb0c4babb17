/*
 * Draws a tab mark for a MagicIndicator CommonNavigator: the navigator hands tab bounds to
 * onPositionDataProvide, each onPageScrolled interpolates between the current and next tab's ends
 * to place the mark, and onDraw paints it. Direction is found by comparing the scroll position
 * with the previous call, and adjustIndicatorRect runs on every scroll with that direction so a
 * subclass can reshape the mark. Mode, offset, height and gap are only read at the next scroll, so
 * changing them does not move the mark at once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The mark under the selected tab, moving with the pager: a bar of indicatorHeight in the colour
 * (or the drawable when set), adjacentGap px above the bottom. Mode 3 spans the title text, other
 * modes the whole tab; xOffset insets both ends (negative widens).
 */
public class ArrowIndicator extends View implements IPagerIndicator {
    public static final int MODE_CONTENT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions = new ArrayList<>();
    private int mode;
    private float xOffset;
    private float indicatorHeight;
    private int adjacentGap;
    private Drawable indicatorDrawable;
    /**
     * Previous position plus offset, used only to tell scroll direction; starts at 0.
     */
    private float lastScroll;

    public ArrowIndicator(Context context) {
        super(context);
        // Default height is 2dp.
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF6B9A);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setAdjacentGap(int adjacentGap) {
        this.adjacentGap = adjacentGap;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        this.indicatorDrawable = drawable;
        invalidate();
    }

    private float left(PositionData p) {
        return (mode == MODE_CONTENT ? p.mContentLeft : p.mLeft) + xOffset;
    }

    private float right(PositionData p) {
        return (mode == MODE_CONTENT ? p.mContentRight : p.mRight) - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last tab current and next are the same
        // and the mark stays put, e.g. 3 tabs at position 2: next clamps to 2.
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Linear blend of the two tabs' ends: current left 0, next left 100, offset 0.25 gives l =
        // 25.
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        // The mark's bottom sits adjacentGap px above the view's bottom, and it spans
        // indicatorHeight upward from there.
        float bottom = getHeight() - adjacentGap;
        Rect moveRect = new Rect(Math.round(l), Math.round(bottom - indicatorHeight), Math.round(r), Math.round(bottom));
        float scroll = position + positionOffset;
        // Forward (or unchanged) passes the current tab then the next, each with its own offset;
        // backward swaps them, e.g. position 1 offset 0.7 going back passes 2 with 0.3, then 1
        // with 0.7.
        if (scroll >= lastScroll) {
            adjustIndicatorRect(position, positionOffset, position + 1, 1 - positionOffset, moveRect, true);
        } else {
            adjustIndicatorRect(position + 1, 1 - positionOffset, position, positionOffset, moveRect, false);
        }
        lastScroll = scroll;
        // Only the left and right of the adjusted rect are kept; top and bottom are recomputed as
        // floats, so a subclass's changes to them have no effect.
        rect.set(moveRect.left, bottom - indicatorHeight, moveRect.right, bottom);
        invalidate();
    }

    /**
     * Lets a subclass reshape the mark during a move from position to nextPosition; each offset
     * is the distance (0 to 1) from its tab, forward is true when moving to higher tabs.
     */
    public void adjustIndicatorRect(int position, float positionOffset, int nextPosition, float nextPositionOffset, Rect rect, boolean forward) {
    }

    /**
     * Selection alone does not move the mark; it moves only through onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stores the navigator's list itself, so the mark follows the new bounds on the next
        // scroll.
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable != null) {
            // The drawable gets the rect truncated to whole pixels.
            indicatorDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            indicatorDrawable.draw(canvas);
        } else {
            // A corner radius of half the height gives fully round ends, e.g. 4 px tall gives
            // radius 2.
            canvas.drawRoundRect(rect, indicatorHeight / 2, indicatorHeight / 2, paint);
        }
    }
}
