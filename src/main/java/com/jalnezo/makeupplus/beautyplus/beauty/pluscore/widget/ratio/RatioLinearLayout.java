/*
 * LinearLayout with the same ratio sizing: RatioMeasurer reads the RatioView attributes and drives
 * measuring back through measureSuper.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout implements RatioMeasurer.MeasureCallback {
    private RatioMeasurer measurer;

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measurer = new RatioMeasurer(context, attrs, this);
    }

    @Override
    @SuppressLint("WrongCall")
    public void measureSuper(int w, int h) {
        // Lets the measurer reach LinearLayout's onMeasure without re-entering the override below.
        super.onMeasure(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(this, widthMeasureSpec, heightMeasureSpec);
    }
}
