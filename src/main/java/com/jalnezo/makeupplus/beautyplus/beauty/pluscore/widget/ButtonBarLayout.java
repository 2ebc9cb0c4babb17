/*
 * LinearLayout for a button bar that lays buttons out in a row and switches to a stacked column
 * when they do not fit. Stacking is allowed only when the allowStacking attribute or setter
 * enables it. Each switch of orientation also reverses the child order and hides the spacer view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

/**
 * A ButtonBarLayout is a LinearLayout that can swap between horizontal and
 * vertical orientation. It will attempt to display all buttons in a single
 * horizontal line. When that can't be accomplished, it'll switch to vertical
 * orientation and right align all buttons.
 */
public class ButtonBarLayout extends LinearLayout {
    private boolean allowStacking;

    /**
     * Starts at -1 so the first measure with any width counts as wider and retries the horizontal
     * layout.
     */
    private int lastWidth = -1;

    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.ButtonBarLayout);
        this.allowStacking = typedArray.getBoolean(R.styleable.ButtonBarLayout_allowStacking,
                false);
        typedArray.recycle();
    }

    private boolean isVertical() {
        return getOrientation() == LinearLayout.VERTICAL;
    }

    private void setStacked(boolean stacked) {
        setOrientation(stacked ? LinearLayout.VERTICAL
                : LinearLayout.HORIZONTAL);
        setGravity(stacked ? Gravity.RIGHT : Gravity.BOTTOM);
        View spacer = findViewById(R.id.spacer);
        if (spacer != null)
            spacer.setVisibility(stacked ? View.GONE: View.INVISIBLE);
        // Reverses the children by bringing each one, from the second-to-last down to the first,
        // to the front. For example [A,B,C] becomes [A,C,B], then [C,B,A], so calling it again
        // restores the order.
        for (int i = -2 + getChildCount();; i--) {
            if (i < 0)
                return;

            bringChildToFront(getChildAt(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.allowStacking) {
            // When the bar grows wider while stacked, it goes back to horizontal first so the
            // wider space is tried again.
            if ((widthSize > this.lastWidth) && (isVertical()))
                setStacked(false);
            this.lastWidth = widthSize;
        }

        boolean shouldRemeasure = false;
        int initialWidthMeasureSpec = widthMeasureSpec;
        // An exact width is relaxed to AT_MOST for the first pass. Otherwise LinearLayout would
        // fit the row to the width and never report MEASURED_STATE_TOO_SMALL.
        if ((!isVertical())
                && (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY)) {
            initialWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize,
                    View.MeasureSpec.AT_MOST);
            shouldRemeasure = true;
        }

        super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec);

        // 横向放不下时切换为竖向排列
        if (this.allowStacking && (!isVertical())
                && ((0xFF000000 & ViewCompat.getMeasuredWidthAndState(this)) == MEASURED_STATE_TOO_SMALL)) {
            setStacked(true);
            shouldRemeasure = true;
        }

        // The last pass uses the caller's original width spec, so the final size follows what the
        // parent asked for.
        if (shouldRemeasure)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAllowStacking(boolean allow) {
        if (this.allowStacking != allow) {
            this.allowStacking = allow;
            // Turning stacking off while stacked returns the bar to horizontal and undoes the
            // order reversal before the relayout.
            if ((!this.allowStacking) && (getOrientation() == LinearLayout.VERTICAL))
                setStacked(false);
            requestLayout();
        }
    }
}
