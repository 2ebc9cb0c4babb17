/*
 * Draws one poster: its bitmap fitted in the centre, and its label in white text with a black
 * shadow, centred near the bottom.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * One poster's picture with its label written along the bottom.
 */
public class PosterItemView extends ImageView {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    public PosterItemView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setShadowLayer(2f, 0f, 1f, Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // 14 dp turned into pixels; at a density of 2 the text is 28 px tall.
        labelPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    void setPoster(Poster poster) {
        setImageBitmap(poster.getBitmap());
        // A null bitmap leaves the view without an image, but the label is still drawn.
        label = getResources().getString(poster.getLabelRes());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label != null) {
            // Baseline sits one text size above the bottom edge; a height of 400 px with 28 px
            // text puts it at 372.
            canvas.drawText(label, getWidth() / 2f, getHeight() - labelPaint.getTextSize(), labelPaint);
        }
    }
}
