/*
 * Gives every child of the LinearLayout the width of its widest measured child, so stacked
 * children line up.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 将子元素的宽度统一设置为相同的宽度，这样保证LinearLayout里面的多个子View对齐。
 */

public class ChildAlignLinearLayout extends LinearLayout {

    public ChildAlignLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildAlignLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kept across measure passes and never reduced, so the shared width can only grow.
     */
    private int maxChildWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int w = getChildAt(i).getMeasuredWidth();
            if (w > maxChildWidth)
                maxChildWidth = w;
        }
        for (int i = 0; i < count; i++) {
            // Example: measured widths 80, 120 and 100 set all three to 120. The width is set
            // through layout params after measuring, so it shapes the next measure pass rather
            // than this one.
            getChildAt(i).getLayoutParams().width = maxChildWidth;
        }
    }
}
