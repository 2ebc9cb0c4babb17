package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that can fill from its centre: with center start on, the part between the middle of
 * the track and the thumb is drawn in the center-start colour.
 */
public class MTSeekBar extends SeekBar {
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centerStart;

    public MTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFFFF6B9A);
    }

    public void setCenterStartProgress(boolean centerStart) {
        this.centerStart = centerStart;
        invalidate();
    }

    public void setCenterStartProgressDrawable(int colorRes) {
        centerPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!centerStart || getMax() <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float center = left + width / 2f;
        float thumb = left + width * (float) getProgress() / getMax();
        float cy = getHeight() / 2f;
        float half = Math.max(2f, getResources().getDisplayMetrics().density);
        canvas.drawRect(Math.min(center, thumb), cy - half, Math.max(center, thumb), cy + half, centerPaint);
    }
}
