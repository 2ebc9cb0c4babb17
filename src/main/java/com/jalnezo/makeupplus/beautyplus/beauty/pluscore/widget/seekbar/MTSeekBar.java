/*
 * When centre start is on, draws a strip over the normal seek bar between the centre of the track
 * and the thumb position. The setters change the flag or drawable and invalidate, so the next draw
 * picks them up.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that can fill from its centre: with center start on, the part between the middle of
 * the track and the thumb is drawn with the center-start drawable.
 */
public class MTSeekBar extends SeekBar {
    private Drawable centerDrawable = new ColorDrawable(0xFFFF6B9A);
    private boolean centerStart;

    public MTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterStartProgress(boolean centerStart) {
        this.centerStart = centerStart;
        invalidate();
    }

    public void setCenterStartProgressDrawable(int drawableRes) {
        centerDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 or less is skipped because the thumb position divides by it.
        if (!centerStart || getMax() <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float center = left + width / 2f;
        // Example: with a 200 px track, max 100 and progress 25, the centre is 100 and the thumb
        // 50, so the strip runs from 50 to 100. Progress 50 gives an empty strip.
        float thumb = left + width * (float) getProgress() / getMax();
        float cy = getHeight() / 2f;
        // Half the strip height is one dp but at least 2 px, so the strip is 2 dp tall and never
        // under 4 px.
        float half = Math.max(2f, getResources().getDisplayMetrics().density);
        centerDrawable.setBounds((int) Math.min(center, thumb), (int) (cy - half), (int) Math.max(center, thumb), (int) (cy + half));
        centerDrawable.draw(canvas);
    }
}
