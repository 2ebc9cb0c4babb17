/*
 * ImageView that keeps a fixed width-to-height ratio. onMeasure hands the parent's specs to
 * RatioMeasurer, which calls back measureSuper to run ImageView's own measuring with adjusted
 * specs. The ratio and the side to follow come from the RatioView XML attributes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ratio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 限定宽高比的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView implements RatioMeasurer.MeasureCallback {
    private RatioMeasurer measurer;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measurer = new RatioMeasurer(context, attrs, this);
    }

    @Override
    @SuppressLint("WrongCall")
    public void measureSuper(int w, int h) {
        // Goes straight to ImageView's measuring, so the measurer can call it without re-entering
        // this class's onMeasure.
        super.onMeasure(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurer always ends with measureSuper, which sets the measured size.
        measurer.measure(this, widthMeasureSpec, heightMeasureSpec);
    }
}
