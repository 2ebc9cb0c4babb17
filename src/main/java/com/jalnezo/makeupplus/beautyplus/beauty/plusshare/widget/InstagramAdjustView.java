/*
 * Draws a picture into a square. onMeasure makes the view as tall as it is wide, onDraw renders at
 * that width, and saveTo renders the same layout onto a 1080-pixel bitmap. Because of that, the
 * saved file matches the preview at any view size. setBitmap, showSmaller and showBigger only
 * change state and ask for a redraw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square frame for an Instagram share: "smaller" fits the whole picture on a white square,
 * "bigger" fills the square and cuts the overflow. saveTo writes the square as a JPEG.
 */
public class InstagramAdjustView extends View {
    private static final int OUTPUT_SIZE = 1080;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private boolean bigger = false;

    public InstagramAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void showSmaller() {
        bigger = false;
        invalidate();
    }

    public void showBigger() {
        bigger = true;
        invalidate();
    }

    public void saveTo(String path) throws IOException {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        draw(new Canvas(out), OUTPUT_SIZE);
        FileOutputStream stream = new FileOutputStream(path);
        try {
            // JPEG quality 95 of 100. The finally block closes the stream and frees the output
            // bitmap even if compress throws.
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } finally {
            stream.close();
            out.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, getWidth());
    }

    private void draw(Canvas canvas, int size) {
        canvas.drawColor(Color.WHITE);
        if (bitmap == null || bitmap.isRecycled() || size <= 0) {
            return;
        }
        float sx = (float) size / bitmap.getWidth();
        float sy = (float) size / bitmap.getHeight();
        // Example at size 1080 with a 2000x1000 picture: sx is 0.54 and sy is 1.08. Smaller takes
        // 0.54 and draws 1080x540 from top 270, leaving white bands above and below. Bigger takes
        // 1.08 and draws 2160x1080 from left -540, cutting 540 pixels from each side.
        float scale = bigger ? Math.max(sx, sy) : Math.min(sx, sy);
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        RectF dst = new RectF((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2);
        canvas.save();
        // The clip keeps the overflowing rectangle of bigger inside the square. save and restore
        // undo the clip for the rest of the drawing.
        canvas.clipRect(0, 0, size, size);
        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restore();
    }
}
