/*
 * Draws and positions the guide overlay from a map of child view to HighlightInfo, filled only
 * through addGuideView. onLayout lets FrameLayout measure and place the children, then moves each
 * mapped child beside its target. It converts window coordinates into this view's space by
 * subtracting its own window position. onDraw fills the mask, then has each shape paint over it.
 * Remove children with removeAllViews so the map is cleared with them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The guide overlay: a mask colour over everything with each target's highlight cut out, and each
 * guide view placed by its position flags next to its target: horizontal 1 left-aligned, 2
 * centred, 4 right-aligned; vertical 16 below, 32 above, none over the target.
 */
public class UserGuideLayout extends FrameLayout {
    /**
     * Bit flags meant to be OR-ed: CENTER_HORIZONTAL | BELOW, which is 18, centres a guide under
     * its target.
     */
    public static final int ALIGN_LEFT = 1, CENTER_HORIZONTAL = 2, ALIGN_RIGHT = 4, BELOW = 16, ABOVE = 32;
    /**
     * Holds its views and infos until removeAllViews clears it.
     */
    private final Map<View, HighlightInfo> infos = new HashMap<>();
    private int maskColor;

    public UserGuideLayout(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; turning that off lets the mask be painted.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A clickable view consumes touches, so taps on the mask do not reach the views
        // underneath.
        setClickable(true);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void addGuideView(View child, LayoutParams params, HighlightInfo info) {
        // Adding info for a view that is already mapped replaces the old info; addView itself
        // throws if the child already has a parent.
        infos.put(child, info);
        addView(child, params);
    }

    @Override
    public void removeAllViews() {
        infos.clear();
        super.removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places children by gravity first, so children without info or a target rect keep
        // that position.
        super.onLayout(changed, left, top, right, bottom);
        int[] origin = new int[2];
        getLocationInWindow(origin);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            HighlightInfo info = infos.get(child);
            // Only children with this class's LayoutParams are moved, since the position flags
            // live there.
            if (info == null || info.targetRect == null || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Copied so that the caller's rect is never shifted.
            Rect target = new Rect(info.targetRect);
            target.offset(-origin[0], -origin[1]);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Centre is tested before right, and neither flag means left-aligned. For target
            // 100..300 and child width 100: centre gives x=150, right gives 200, left gives 100.
            int x = (lp.position & CENTER_HORIZONTAL) != 0 ? target.centerX() - w / 2
                    : (lp.position & ALIGN_RIGHT) != 0 ? target.right - w : target.left;
            // BELOW wins over ABOVE. For target 500..600 and child height 80: BELOW gives y=600,
            // ABOVE gives 420, and neither gives 500, over the target.
            int y = (lp.position & BELOW) != 0 ? target.bottom : (lp.position & ABOVE) != 0 ? target.top - h : target.top;
            // Margins act as offsets: leftMargin pushes right and rightMargin pushes left, so
            // equal values cancel.
            x += lp.leftMargin - lp.rightMargin;
            y += lp.topMargin - lp.bottomMargin;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maskColor starts at 0, fully transparent, until setMaskColor is called.
        canvas.drawColor(maskColor);
        int[] origin = new int[2];
        getLocationInWindow(origin);
        // Values come in HashMap order, so overlapping highlights draw in an unspecified order.
        for (HighlightInfo info : infos.values()) {
            if (info.shape == null || info.highlightRect == null || info.highlightRect.isEmpty()) {
                continue;
            }
            Rect rect = new Rect(info.highlightRect);
            rect.offset(-origin[0], -origin[1]);
            // Each shape gets draw and then drawHighlight, always with the same shifted rect.
            info.shape.draw(canvas, rect);
            info.shape.drawHighlight(canvas, rect);
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * An OR of the flag constants; 0 places the child at its target's top-left.
         */
        public int position;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
