/*
 * A LinearLayout acting as a nested scrolling parent for vertical scrolls only. onMeasure gives
 * the second child the layout's height less the header's minimum height. onNestedPreScroll moves
 * this layout's own scroll offset before the child scrolls. It goes up until only the header's
 * minimum height is left, and back down only when the child can't scroll further up. Each step
 * taken is reported to the listener.
 */
package com.obtelio.usercenter.setting.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (a header) scrolls away before the nested scrolling child
 * below it scrolls, and comes back once that child is back at its top. The listener hears each
 * scroll step the layout takes (positive when the header moves up).
 */
public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent {
    private ScrollListener scrollListener;

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * How far the header may scroll: its height less its minimum height.
     */
    private int getMaxScroll() {
        // With no children there is no header, so nothing can scroll.
        if (getChildCount() == 0) {
            return 0;
        }
        View header = getChildAt(0);
        // Example: a 600 px header with a 150 px minimum can scroll 450; a header shorter than its
        // minimum gives 0.
        return Math.max(0, header.getHeight() - ViewCompat.getMinimumHeight(header));
    }

    /**
     * The content below the header gets the height left once the header is scrolled away, so no
     * gap opens at the bottom.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children normally; the second child is then measured again
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            View header = getChildAt(0);
            // Example: the layout is 1000 tall and the header is 600 with a 150 minimum. The
            // content gets 850, so the layout becomes 1450, and at full scroll the content fills
            // everything under the 150 px left of the header.
            int height = getMeasuredHeight() - ViewCompat.getMinimumHeight(header);
            getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), header.getMeasuredHeight() + height);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Horizontal nested scrolls are declined and never reach onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        int step = 0;
        if (dy > 0 && scrollY < getMaxScroll()) {
            // Upward scrolls are taken only up to the limit. At scrollY 400 with max 450 and dy
            // 120, the step is 50 and 70 goes to the child.
            step = Math.min(dy, getMaxScroll() - scrollY);
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            // The header comes back only once the child is at its top. At scrollY 100 with dy
            // −250, the step is −100 and the rest goes to the child.
            step = Math.max(dy, -scrollY);
        }
        if (step != 0) {
            scrollBy(0, step);
            consumed[1] = step;
            if (scrollListener != null) {
                // The listener gets this step's change, not the total scroll offset.
                scrollListener.onScroll(step);
            }
        }
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }
}
