/*
 * Draws banner page dots for MagicIndicator: onMeasure sizes the view to count icons with spacing
 * between, onDraw centres that row and paints the selected icon over the unselected ones at a
 * fractional slot, and the page callbacks move that slot. Page numbers are taken modulo count, so
 * a pager reporting more pages than dots maps back onto them. Settings come from Builder or
 * setDrawableCount, which only store values; notifyDataSetChanged remeasures and redraws after a
 * change.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * The banner's page dots: one unselected icon per page in a centred row, the selected icon over
 * the current page (gliding between pages while scrolling when animated).
 */
public class BannerNavigator extends View implements IPagerNavigator {
    private int count;
    private int spacing;
    private int size;
    private boolean animated = true;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    /**
     * Slot of the selected icon as a fraction of the dot pitch: 1.5 draws it halfway between dots
     * 1 and 2.
     */
    private float selected;

    public BannerNavigator(Context context) {
        super(context);
        // Default size and spacing are both 6dp, truncated.
        size = spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setDrawableCount(int count) {
        this.count = count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width plus padding, e.g. 4 dots of 12 px with 12 px spacing: 48 + 36 = 84 px.
        int width = count * size + Math.max(0, count - 1) * spacing + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        int total = count * size + (count - 1) * spacing;
        // Centred in the full width, e.g. width 200 and a row of 84 gives start 58.
        int start = (getWidth() - total) / 2;
        int top = (getHeight() - size) / 2;
        for (int i = 0; i < count; i++) {
            draw(canvas, unselectedIcon, start + i * (size + spacing), top);
        }
        // Drawn last so it covers the unselected icon at start + selected × (size + spacing).
        draw(canvas, selectedIcon, start + (int) (selected * (size + spacing)), top);
    }

    private void draw(Canvas canvas, Drawable icon, int left, int top) {
        if (icon != null) {
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Glides only while scrolling from a page below count - 1, so the icon never slides past
        // the last dot; from the last page it waits for onPageSelected.
        if (animated && count > 0 && position < count - 1) {
            selected = (position % count) + positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            // Modulo maps page numbers beyond count back onto the dots: page 7 with 5 dots selects
            // dot 2.
            selected = position % count;
            invalidate();
        }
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
        // Clamps the slot to the last dot, e.g. 4.0 with a new count of 3 becomes 2; with count 0
        // it becomes 0.
        selected = Math.min(selected, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    /**
     * Each setter writes the navigator's fields directly, and build() returns that same instance,
     * so the Builder can still change it afterwards.
     */
    public static class Builder {
        private final BannerNavigator navigator;

        public Builder(Context context) {
            navigator = new BannerNavigator(context);
        }

        public Builder setSpacing(int spacing) {
            navigator.spacing = spacing;
            return this;
        }

        public Builder setCount(int count) {
            navigator.count = count;
            return this;
        }

        public Builder setSelectedIcon(Drawable icon) {
            navigator.selectedIcon = icon;
            return this;
        }

        public Builder setUnselectedIcon(Drawable icon) {
            navigator.unselectedIcon = icon;
            return this;
        }

        public Builder setIndicatorSize(int size) {
            navigator.size = size;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            navigator.animated = animated;
            return this;
        }

        public BannerNavigator build() {
            return navigator;
        }
    }
}
