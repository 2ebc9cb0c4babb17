/*
 * Keeps one Matrix from picture to view coordinates. fitBitmap resets it so the picture covers the
 * box. Drags add translations, and pinches add scales about the fingers. After each gesture
 * keepBoxCovered scales and shifts the matrix back until the picture covers the box again.
 * layoutBox recomputes the box and the even-odd mask whenever the size or a box setter changes,
 * then refits the picture, which discards any zoom or drag the user made.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a clip box; the user drags and pinches the picture, which always covers
 * the box. getBitmapMatrix maps picture to view coordinates (scale and translation only);
 * getCropRect is the box in view coordinates. By default the box is a circle across the view's
 * width less 20dp each side.
 */
public class MakeupPhotoCropView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF box = new RectF();
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private int clipBoxPadding;
    /**
     * -1 means no explicit radius; layoutBox then uses half the shorter box side, which draws a
     * circle when the ratio is 1.
     */
    private int clipBoxRadius = -1;
    /**
     * Box height divided by box width; 1 gives a square.
     */
    private float clipBoxRatio = 1f;
    /**
     * 0 means unset, in which case the width comes from the padding.
     */
    private int clipBoxWidth;
    /**
     * Last pointer position, the base for the next drag step.
     */
    private float lastX;
    private float lastY;

    public MakeupPhotoCropView(Context context) {
        this(context, null);
    }

    public MakeupPhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp in pixels, e.g. 60px at density 3.
        clipBoxPadding = (int) (20 * getResources().getDisplayMetrics().density);
        // Translucent black ARGB colour for the dimmed area outside the box.
        maskPaint.setColor(0x99000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the point under the fingers stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepBoxCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setClipBoxPadding(int padding) {
        // Zero or negative values are ignored, so a setter cannot put a setting back to its
        // default.
        if (padding > 0) {
            clipBoxPadding = padding;
            layoutBox();
        }
    }

    public void setClipBoxRadius(int radius) {
        if (radius > 0) {
            clipBoxRadius = radius;
            layoutBox();
        }
    }

    public void setClipBoxRatio(float ratio) {
        if (ratio > 0) {
            clipBoxRatio = ratio;
            layoutBox();
        }
    }

    public void setClipBoxWidth(int width) {
        if (width > 0) {
            clipBoxWidth = width;
            layoutBox();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the box is empty and fitBitmap returns early; layoutBox fits the
        // picture later.
        fitBitmap();
        invalidate();
    }

    public RectF getCropRect() {
        // Returns a copy, so changing the returned rect does not move the box.
        return new RectF(box);
    }

    public float getBitmapScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading the x scale is enough because every scale here is uniform and the matrix never
        // rotates, so this value is the picture's zoom.
        return values[Matrix.MSCALE_X];
    }

    public Matrix getBitmapMatrix() {
        return new Matrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBox();
    }

    private void layoutBox() {
        int w = getWidth();
        int h = getHeight();
        // Before the first layout the size is 0; onSizeChanged calls this again with the real
        // size.
        if (w == 0 || h == 0) {
            return;
        }
        // An explicit width wins but is capped at the view width; otherwise a 1080px view with
        // 60px padding gives a 960px box.
        float boxWidth = clipBoxWidth > 0 ? Math.min(clipBoxWidth, w) : w - 2f * clipBoxPadding;
        float boxHeight = boxWidth * clipBoxRatio;
        // Centres the box, e.g. in a 1080x1920 view a 960px square spans 60 to 1020 across and 480
        // to 1440 down.
        box.set((w - boxWidth) / 2, (h - boxHeight) / 2, (w + boxWidth) / 2, (h + boxHeight) / 2);
        float radius = clipBoxRadius >= 0 ? clipBoxRadius : Math.min(boxWidth, boxHeight) / 2;
        maskPath.reset();
        // Even-odd filling turns the overlap of the full-view rect and the box into a hole, so
        // only the outside is dimmed.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addRoundRect(box, radius, radius, Path.Direction.CW);
        // The box may have moved, so the picture is fitted to it again.
        fitBitmap();
        invalidate();
    }

    /**
     * The picture's smaller side fills the box, centred on it.
     */
    private void fitBitmap() {
        if (bitmap == null || box.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides at least box-sized, e.g. a 2000x1000 picture in a
        // 960px square takes max(0.48, 0.96) = 0.96 and becomes 1920x960.
        float scale = Math.max(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // The translation after the scale centres the scaled picture on the box centre.
        matrix.postTranslate(box.centerX() - bitmap.getWidth() * scale / 2, box.centerY() - bitmap.getHeight() * scale / 2);
    }

    private void keepBoxCovered() {
        if (bitmap == null) {
            return;
        }
        // Mapping the picture bounds through the matrix gives where the picture lies on screen
        // now.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // If either side is too small, the picture grows about the box centre by the larger
        // shortfall, e.g. 480px shown for a 960px box grows by 2.
        if (shown.width() < box.width() || shown.height() < box.height()) {
            float grow = Math.max(box.width() / shown.width(), box.height() / shown.height());
            matrix.postScale(grow, grow, box.centerX(), box.centerY());
            // Mapped again so the shift below works on the grown bounds.
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Shifts only when an edge of the picture sits inside the box. Since the picture is at
        // least box-sized, a gap can open on only one side per axis.
        float dx = shown.left > box.left ? box.left - shown.left : shown.right < box.right ? box.right - shown.right : 0;
        float dy = shown.top > box.top ? box.top - shown.top : shown.bottom < box.bottom ? box.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first so it can follow the pinch state.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With one finger and no pinch the move drags the picture. The last position is
                // updated in every case, so the next drag does not jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepBoxCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped because drawing it throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // The mask is drawn last so it lies over the picture.
        canvas.drawPath(maskPath, maskPaint);
    }
}
