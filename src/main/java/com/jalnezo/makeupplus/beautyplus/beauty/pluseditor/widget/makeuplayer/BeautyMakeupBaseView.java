/*
 * Draws a bitmap through two matrices: fitMatrix turns the picture about its centre and fits the
 * turned bounds centred in the view, then userMatrix zooms and pans in view coordinates.
 * getBitmapMatrix joins them, and the base picture, the glass and mapRect all go through it.
 * computeFit must rerun whenever the bitmap, the view size or the rotation changes, while
 * userMatrix changes with pinch gestures, animateTo and rotateImage. A touch first meets the lock
 * and the pinch handling; whatever isn't consumed there goes to every layer in insertion order,
 * followed by a redraw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows a picture fitted into the view, which can be turned, zoomed with two fingers or onto a
 * face, and drawn over by {@link MakeupLayer}s. One-finger touches go to the layers; with the
 * glass on, a magnified circle of the touched spot is shown in a top corner.
 */
public class BeautyMakeupBaseView extends View {

    public interface BeautyMakeupListener {
        /**
         * A zoom gesture has ended and the view was left unlocked.
         */
        default void lockView() {
        }

        default void onRotateAnimationStart() {
        }

        default void onRotateAnimationEnd() {
        }
    }

    /**
     * The glass shows the picture at twice its current on-screen size.
     */
    private static final float GLASS_ZOOM = 2f;

    protected Bitmap bitmap;
    private final Matrix fitMatrix = new Matrix();
    /**
     * Identity means the plain fitted picture.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused by every getBitmapMatrix call, so a caller that keeps the returned Matrix sees it
     * change on the next call.
     */
    private final Matrix bitmapMatrix = new Matrix();
    /**
     * Insertion order is draw and touch order; putting an existing key swaps the layer but keeps
     * its original place.
     */
    private final LinkedHashMap<String, MakeupLayer> layers = new LinkedHashMap<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint glassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BeautyMakeupListener listener;
    private boolean needDrawBase = true;
    private boolean supportGlass;
    private boolean locked;
    /**
     * Degrees, accumulated without wrapping: three turns of 90 give 270.
     */
    private float rotation;
    private RectF faceRect;
    private long animationTime = 300;
    private ValueAnimator animator;

    private boolean zooming;
    /**
     * -1,-1 means no finger is being tracked for the glass.
     */
    private final PointF touch = new PointF(-1, -1);
    /**
     * Pinch start snapshot (finger distance, midpoint, userMatrix) that every move rebuilds from.
     */
    private float startDistance;
    private final PointF startMid = new PointF();
    private final Matrix startMatrix = new Matrix();

    public BeautyMakeupBaseView(Context context) {
        this(context, null);
    }

    public BeautyMakeupBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glassPaint.setStyle(Paint.Style.STROKE);
        glassPaint.setStrokeWidth(3f);
        glassPaint.setColor(Color.WHITE);
    }

    public void setBeautyMakeupViewListener(BeautyMakeupListener listener) {
        this.listener = listener;
    }

    /**
     * refit puts the picture back to the plain fitted position.
     */
    public void setImage(Bitmap bitmap, boolean refit) {
        this.bitmap = bitmap;
        // With refit false the zoom and rotation carry over; the fit is recomputed anyway since
        // the new bitmap's size may differ.
        if (refit) {
            userMatrix.reset();
            rotation = 0;
        }
        computeFit();
        invalidate();
    }

    public void addLayer(String key, MakeupLayer layer) {
        layers.put(key, layer);
        invalidate();
    }

    public void clearLayers() {
        layers.clear();
        invalidate();
    }

    public void setIsNeedDrawBase(boolean needDrawBase) {
        this.needDrawBase = needDrawBase;
        invalidate();
    }

    public void setIsSupportGlass(boolean supportGlass) {
        this.supportGlass = supportGlass;
    }

    /**
     * A locked view ignores touches.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Called with the face's points ("x,y,..." as fractions of the picture) once an edit has been
     * taken; the layers read the points they draw from FaceDataManager, so this ends the lock.
     */
    public void setFaceData(String points) {
        // Clearing the lock lets the next touches reach the pinch handling and the layers again.
        locked = false;
        invalidate();
    }

    public void setViewSize(float height, boolean refit) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Only the layout height changes here; onSizeChanged recomputes the fit once the view
            // gets its new size.
            params.height = (int) height;
            setLayoutParams(params);
        }
        if (refit) {
            userMatrix.reset();
        }
    }

    /**
     * Zooms onto a region given as fractions of the picture.
     */
    public void setFaceRect(RectF rect) {
        faceRect = rect;
        // A null rect leaves the view where it is, but makes a later setAnimate(true, ...) go to
        // the fitted picture.
        if (rect != null) {
            animateTo(zoomMatrix(rect), true);
        }
    }

    public void setAnimationTime(long time) {
        animationTime = time;
    }

    /**
     * Moves to the face region (toFace, when one is set) or back to the fitted picture, zoomed
     * further by scale when it is above 1.
     */
    public void setAnimate(boolean toFace, boolean animate, float scale) {
        // An empty Matrix is identity, the fitted picture; with scale 1.5 the target is zoomed
        // another 1.5 times about the view centre.
        Matrix target = toFace && faceRect != null ? zoomMatrix(faceRect) : new Matrix();
        if (scale > 1) {
            target.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        animateTo(target, animate);
    }

    /**
     * Turns the picture by degrees, from its unturned position when reset.
     */
    public void rotateImage(boolean reset, boolean animate, int degrees) {
        cancelAnimation();
        // From 90 with degrees 90 this animates 90 to 180; with reset true it goes 0 to 90.
        final float from = reset ? 0 : rotation;
        final float to = from + degrees;
        // Any zoom is dropped at once, before the turn starts.
        userMatrix.reset();
        // Start is reported even without animation, so listeners always get a start and end pair.
        if (listener != null) {
            listener.onRotateAnimationStart();
        }
        if (!animate) {
            rotation = to;
            computeFit();
            invalidate();
            if (listener != null) {
                listener.onRotateAnimationEnd();
            }
            return;
        }
        cancelAnimation();
        animator = ValueAnimator.ofFloat(from, to).setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                computeFit();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, as by cancelAnimation,
                // so a cut-short turn still lands on its final angle and reports its end.
                rotation = to;
                computeFit();
                invalidate();
                if (listener != null) {
                    listener.onRotateAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Maps a rect given as fractions of the picture into view coordinates.
     */
    public RectF mapRect(RectF rect) {
        RectF out = new RectF(rect);
        if (bitmap != null) {
            // E.g. (0.25, 0.25, 0.75, 0.75) on a 400x800 bitmap becomes (100, 200, 300, 600) in
            // pixels before mapping; with no bitmap the fractions come back unchanged.
            out.set(rect.left * bitmap.getWidth(), rect.top * bitmap.getHeight(),
                    rect.right * bitmap.getWidth(), rect.bottom * bitmap.getHeight());
            getBitmapMatrix().mapRect(out);
        }
        return out;
    }

    /**
     * Picture pixels to view coordinates, turn and zoom included.
     */
    public Matrix getBitmapMatrix() {
        bitmapMatrix.set(fitMatrix);
        bitmapMatrix.postConcat(userMatrix);
        return bitmapMatrix;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * Moves shorter than this (px) don't count as moves.
     */
    public float getMinMoveDis() {
        // At density 3 this is 6 px.
        return 2 * getResources().getDisplayMetrics().density;
    }

    public void release() {
        // Cancelling first applies a running turn's final angle and still calls the listener
        // before it is dropped.
        cancelAnimation();
        layers.clear();
        bitmap = null;
        listener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // userMatrix is kept, so a zoom stays at the same view position over the new fit.
        computeFit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean hasBitmap = bitmap != null && !bitmap.isRecycled();
        if (needDrawBase && hasBitmap) {
            canvas.drawBitmap(bitmap, getBitmapMatrix(), bitmapPaint);
        }
        // Iterates over a copy, so a layer may change the map while drawing.
        for (MakeupLayer layer : new ArrayList<>(layers.values())) {
            layer.draw(canvas);
        }
        // Only the base picture is magnified, without layers, and only while a single-finger touch
        // is tracked.
        if (supportGlass && hasBitmap && touch.x >= 0 && !zooming) {
            drawGlass(canvas);
        }
    }

    private void drawGlass(Canvas canvas) {
        // In a 1080x1920 view the radius is 180; a finger at x 200, in the left half, puts the
        // centre at 890, 190.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        // The glass sits in the top corner away from the finger.
        float cx = touch.x < getWidth() / 2f ? getWidth() - radius - 10 : radius + 10;
        float cy = radius + 10;
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(Color.BLACK);
        Matrix m = new Matrix(getBitmapMatrix());
        // Scaling about the touch point keeps that point fixed, and the translation then moves it
        // onto the glass centre.
        m.postScale(GLASS_ZOOM, GLASS_ZOOM, touch.x, touch.y);
        m.postTranslate(cx - touch.x, cy - touch.y);
        canvas.drawBitmap(bitmap, m, bitmapPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, glassPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view consumes every touch, so neither the pinch handling nor the layers see it.
        if (locked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger changes nothing.
                if (event.getPointerCount() == 2) {
                    zooming = true;
                    startDistance = distance(event);
                    startMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    startMatrix.set(userMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // startDistance is 0 when both fingers came down on the same spot, which would
                // make the scale infinite.
                if (zooming && event.getPointerCount() >= 2 && startDistance > 0) {
                    // Fingers moving from 200 px apart to 300 px give scale 1.5 about the start
                    // midpoint; the translation follows the midpoint's drift, so two fingers also
                    // pan.
                    float scale = distance(event) / startDistance;
                    userMatrix.set(startMatrix);
                    userMatrix.postScale(scale, scale, startMid.x, startMid.y);
                    userMatrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - startMid.x,
                            (event.getY(0) + event.getY(1)) / 2 - startMid.y);
                    invalidate();
                    // Pinch moves stop here and never reach the layers.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touch.set(-1, -1);
                // Lifting one of two fingers doesn't end the pinch; it ends with the last finger
                // up or a cancel, and that event isn't passed to the layers.
                if (zooming) {
                    zooming = false;
                    if (listener != null) {
                        listener.lockView();
                    }
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        // During a pinch the glass position stays frozen; after up or cancel it is cleared so the
        // glass disappears.
        if (!zooming) {
            touch.set(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touch.set(-1, -1);
            }
        }
        // Layers get every event not consumed above, including the down that started a pinch.
        for (MakeupLayer layer : new ArrayList<>(layers.values())) {
            layer.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void computeFit() {
        fitMatrix.reset();
        // Without a bitmap or before layout the identity stays, so nothing is fitted yet.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // E.g. a 400x800 bitmap turned 90 degrees about (200, 400) has bounds (-200, 200, 600,
        // 600), 800x400; in a 1080x1080 view CENTER takes the smaller scale, 1.35, giving 1080x540
        // with 270 px above and below.
        fitMatrix.setRotate(rotation, bounds.centerX(), bounds.centerY());
        RectF turned = new RectF();
        fitMatrix.mapRect(turned, bounds);
        Matrix fit = new Matrix();
        fit.setRectToRect(turned, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        fitMatrix.postConcat(fit);
    }

    /**
     * The zoom that makes a region (fractions of the picture) fill the view.
     */
    private Matrix zoomMatrix(RectF region) {
        Matrix m = new Matrix();
        if (bitmap == null || getWidth() == 0) {
            return m;
        }
        RectF r = new RectF(region.left * bitmap.getWidth(), region.top * bitmap.getHeight(),
                region.right * bitmap.getWidth(), region.bottom * bitmap.getHeight());
        // Uses fitMatrix only, so the result stands alone as a userMatrix value and replaces any
        // current zoom instead of adding to it.
        fitMatrix.mapRect(r);
        m.setRectToRect(r, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return m;
    }

    private void animateTo(final Matrix target, boolean animate) {
        // Only one animator runs at a time; cancelling a turn here applies its final angle first.
        cancelAnimation();
        if (!animate) {
            userMatrix.set(target);
            invalidate();
            return;
        }
        final float[] from = new float[9], to = new float[9], now = new float[9];
        userMatrix.getValues(from);
        target.getValues(to);
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Each of the 9 values is blended linearly; at f 0.5 a scale going from 1 to 3 is
                // 2.
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * f;
                }
                userMatrix.setValues(now);
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
