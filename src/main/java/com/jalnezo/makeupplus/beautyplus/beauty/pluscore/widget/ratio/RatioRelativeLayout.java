/*
 * RelativeLayout with ratio sizing whose ratio and followed side can also change at runtime. Its
 * setters forward to RatioMeasurer and request a new layout only when a value actually changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 限定宽高比的RelativeLayout
 */
public class RatioRelativeLayout extends RelativeLayout implements RatioMeasurer.MeasureCallback {
    private RatioMeasurer measurer;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measurer = new RatioMeasurer(context, attrs, this);
    }

    /**
     * 用于被{@link RatioMeasurer}调用，调用该RatioRelativeLayout的super.onMeasure()
     */
    @Override
    @SuppressLint("WrongCall")
    public void measureSuper(int w, int h) {
        super.onMeasure(w, h);
    }

    /**
     * 设置比例宽和比例高
     */
    public void setRatio(int ratioWidth, int ratioHeight) {
        // An unchanged pair returns early, avoiding a needless layout pass; a 0 for either value
        // turns ratio sizing off.
        if (ratioWidth == measurer.getRatioWidth()
                && ratioHeight == measurer.getRatioHeight())
            return;
        measurer.setRatio(ratioWidth, ratioHeight);
        // The measurer only stores the values, so this layout request is what applies them.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(this, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽和高的依赖边
     *
     * @param dependSide 0 按宽度算高度;1 按高度算宽度;
     */
    public void setDependSide(int dependSide) {
        // Same early return as setRatio; any value other than 0 makes the measurer follow the
        // height.
        if (dependSide == measurer.getDependSide())
            return;
        measurer.setDependSide(dependSide);
        requestLayout();
        invalidate();
    }

}
