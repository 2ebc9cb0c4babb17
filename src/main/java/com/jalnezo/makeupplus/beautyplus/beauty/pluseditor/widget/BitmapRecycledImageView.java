/*
 * Overrides only onDraw, checking a BitmapDrawable's bitmap before letting AppCompatImageView
 * draw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that skips drawing once its bitmap has been recycled elsewhere, instead of
 * failing.
 */
public class BitmapRecycledImageView extends AppCompatImageView {

    public BitmapRecycledImageView(Context context) {
        super(context);
    }

    public BitmapRecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Other drawable types are drawn normally.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Drawing a recycled bitmap throws, so the whole image draw is skipped; the
            // background, drawn by View.draw before onDraw, still shows.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
