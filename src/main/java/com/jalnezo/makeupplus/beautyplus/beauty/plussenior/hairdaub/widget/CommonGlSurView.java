/*
 * Keeps a baseMatrix that maps image pixels to view pixels for a GLSurfaceView. It fits the image
 * to the view once both sizes are known, maps touches back into image space, and animates
 * corrective pans and zooms over 130 ms. setImageSize and syncMatrixValues derive cached
 * translate, scale, scaled-size and centering offsets from baseMatrix, and clampToBounds reads
 * those caches to pull the image back into view. A fling writes the final transform into
 * baseMatrix at once while displayMatrix interpolates from flingStartMatrix. refreshFling must be
 * called repeatedly, for example once per frame, to advance a fling. Listener updates report y as
 * the gap between the image's bottom edge and the view's bottom.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CommonGlSurView extends GLSurfaceView {
    protected float viewWidth;
    protected float viewHeight;
    protected int imageWidth;
    protected int imageHeight;
    /**
     * Each constructor replaces this default with the platform's scaled touch slop.
     */
    protected float touchSlop = 10;
    protected PointF touchStart = new PointF(0, 0);
    protected PointF touchLast = new PointF(0, 0);
    protected PointF touchCurrent = new PointF(0, 0);
    public PointF center = new PointF();
    protected Matrix baseMatrix = new Matrix();
    /**
     * Snapshot of baseMatrix taken at touch down and at pinch start.
     */
    protected Matrix savedMatrix = new Matrix();
    /**
     * Interpolated transform shown during a fling; reset to identity when the fling ends.
     */
    public Matrix displayMatrix = new Matrix();
    public Matrix flingStartMatrix = new Matrix();
    public boolean flinging = false;
    protected boolean dragging = false;
    /**
     * Distance from a view edge to the image edge if the image were centered; positive only when
     * the scaled image is narrower or shorter than the view.
     */
    protected float offsetX;
    protected float offsetY;
    protected float scaledWidth;
    protected float scaledHeight;
    protected float translateX;
    protected float translateY;
    /**
     * The default 1 doubles as the not-yet-read marker in getBitmapScale.
     */
    protected float bitmapScale = 1;
    /**
     * Zoom limit that clampToBounds enforces; setImageSize raises it when the fit scale alone
     * exceeds 16.
     */
    protected float maxScale = 16;
    protected Matrix tempMatrix = new Matrix();
    public boolean animating = false;
    private float flingVelocityX;
    private float flingVelocityY;
    /**
     * Per-millisecond scale step, or 1 when the fling does not scale.
     */
    private float flingScale;
    private long flingStartTime = -1;
    private long flingLastTime = 0;
    protected boolean needsFit = false;
    protected boolean fitWidth = true;
    protected float[] matrixValues = new float[9];
    protected boolean moved = false;
    /**
     * Finger spacing at pinch start, used as the divisor for the pinch scale.
     */
    protected float pinchStartSpacing = 1;
    /**
     * Pinch midpoint: the scaling pivot while pinching and later in clampToBounds.
     */
    protected PointF pivot = new PointF();

    protected final int MODE_IDLE = 0;
    protected final int MODE_PINCH = 1;
    protected int touchMode = MODE_IDLE;
    private ScaleTranslateListener scaleTranslateListener;

    public CommonGlSurView(Context context) {
        super(context);
        initTouchSlop();
    }

    public CommonGlSurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
    }

    /**
     * Unlike syncMatrixValues this reads displayMatrix, and it only renders when a listener is
     * set.
     */
    private void notifyScaleTranslate() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        float tx = values[2];
        float ty = values[5];
        float xscale = values[0];
        float scaleH = imageHeight * xscale;
        if (scaleTranslateListener != null) {
            scaleTranslateListener.onScaleChanged(xscale);
            // Turns the top offset into a bottom offset: viewHeight 1920, ty 690 and a 540-high
            // image give 690.
            float tx1 = viewHeight - ty - scaleH;
            scaleTranslateListener.onTranslateChanged(tx, tx1);
            requestRender();
        }
    }

    private void resetFling() {
        flinging = false;
        animating = false;
        displayMatrix.reset();
        flingStartMatrix.reset();
    }

    public float distance(PointF a, PointF b) {
        return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    /**
     * Returns 1 when the event has no second pointer index.
     */
    public float getPinchSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }

    /**
     * Inverts baseMatrix to turn a view point into image pixels. Returns null if the image size is
     * unknown or the point falls outside the image. With scale 0.54 and translation (0, 690), view
     * point (540, 960) maps to (1000, 500).
     */
    public PointF mapToImage(float x, float y) {
        if (imageWidth != 0 && imageHeight != 0) {
            float[] pts = new float[2];
            pts[0] = x;
            pts[1] = y;
            Matrix translateMatrix = new Matrix();
            baseMatrix.invert(translateMatrix);
            translateMatrix.mapPoints(pts);
            PointF result = new PointF(pts[0], pts[1]);
            if (result.x < 0 || result.y < 0 || result.y > imageHeight || result.x > imageWidth) {
                return null;
            } else {
                return result;
            }
        } else {
            return null;
        }
    }

    protected void resetDragState() {
        if (dragging) {
            dragging = false;
            touchLast.set(0, 0);
            touchCurrent.set(0, 0);
        }
    }

    public void flingBy(float distanceX, float distanceY, float bitmapScale) {
        startFling(distanceX, distanceY, bitmapScale, translateX, translateY);
    }

    public void startFling(float distanceX, float distanceY, float scale, float px, float py) {
        // Returns without animating when nothing would change, or when both deltas are nonzero but
        // at most 1 px.
        if (!(distanceX == 0 && distanceY == 0 && scale == 1)) {
            if (Math.abs(distanceY) <= 1 && Math.abs(distanceX) <= 1 && Math.abs(distanceX) != 0 && Math.abs(distanceY) != 0)
                return;
            // Per-millisecond steps for an animation lasting 130 ms
            flingVelocityX = distanceX / 130;
            flingVelocityY = distanceY / 130;
            // 1 is the no-scale marker checked in updateFling; otherwise this is a per-ms step, so
            // a scale of 2 gives 1/130.
            flingScale = 1;
            if (scale != 1) {
                flingScale = (scale - 1) / 130;
            }
            // The start is captured before baseMatrix jumps to the target, which is scaled about
            // (px, py) and then translated. The cached fields keep their pre-fling values until
            // the fling ends.
            flingStartMatrix.set(baseMatrix);
            animating = true;
            flinging = true;
            flingStartTime = System.currentTimeMillis();
            flingLastTime = flingStartTime;
            baseMatrix.postScale(scale, scale, px, py);
            baseMatrix.postTranslate(distanceX, distanceY);
            requestRender();
        }
    }

    /**
     * Example: a 1080x1920 view and a 2000x1000 image give scales 0.54 and 1.92. fitWidth is then
     * true, the image becomes 1080x540, and it sits at offset (0, 690).
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Waits until both view and image sizes are nonzero; onSizeChanged calls this again, so
        // the two sizes can arrive in either order.
        if (viewHeight != 0 && viewWidth != 0 && this.imageWidth != 0 && this.imageHeight != 0) {
            baseMatrix.reset();
            float scale = viewWidth * 1f / this.imageWidth;
            float scale2 = viewHeight * 1f / this.imageHeight;
            center.set(viewWidth / 2f, viewHeight / 2f);
            fitWidth = scale < scale2;
            float initialScale = Math.min(scale, scale2);
            if (initialScale > maxScale) {
                maxScale = initialScale;
            }
            baseMatrix.postScale(initialScale, initialScale);
            scaledWidth = this.imageWidth * initialScale;
            scaledHeight = this.imageHeight * initialScale;
            offsetX = viewWidth / 2f - scaledWidth / 2f;
            offsetY = viewHeight / 2f - scaledHeight / 2f;
            baseMatrix.postTranslate(offsetX, offsetY);
            needsFit = true;
            if (scaleTranslateListener != null) {
                scaleTranslateListener.onScaleChanged(initialScale);
                scaleTranslateListener.onTranslateChanged(offsetX, viewHeight - offsetY - scaledHeight);
                requestRender();
            }
        }
    }

    /**
     * Leaves point unchanged if the event has no second pointer.
     */
    public void midpoint(PointF point, MotionEvent motionEvent) {
        try {
            point.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls the image back after a pinch with one or two flings. f is the factor that brings an
     * over-zoomed scale back to maxScale, otherwise 1. A dimension smaller than the view is
     * centered on that axis rather than edge-aligned: height 540 in a 1920 view with translateY
     * 100 gives moveY -(100 - 690) = 590.
     */
    public void clampToBounds() {
        float moveX;
        float moveY;
        float f = 1f;
        boolean onMaxScale = false;
        boolean clampToMax = false;
        if (bitmapScale >= maxScale) {
            onMaxScale = true;
            f = maxScale / bitmapScale;
        }

        // Both offsets positive means the image is smaller than the view both ways. It is scaled
        // to fill the fit axis, pivoting on its top-left since flingBy scales about
        // translateX/translateY, and moved so its center lands on the view center.
        if (offsetX > 0 && offsetY > 0) {
            //居中
            float toScale = fitWidth ? viewWidth / scaledWidth : viewHeight / scaledHeight;
            pivot.set(center);
            flingBy(pivot.x - (translateX + scaledWidth * toScale / 2),
                    pivot.y - (translateY + scaledHeight * toScale / 2), toScale);
            needsFit = true;
            clampToMax = onMaxScale;
        } else if (translateX > 0) {
            if (translateY < 0) {
                moveX = -translateX;
                moveY = viewHeight - (translateY + scaledHeight * f);
                moveY = moveY < 0 ? 0 : moveY;
                if (scaledHeight * f < viewHeight) {
                    moveY = -(translateY + (scaledHeight * f - viewHeight) / 2);
                }
                if (scaledWidth * f < viewWidth) {
                    moveX = -(translateX + (scaledWidth * f - viewWidth) / 2);
                }

            } else {

                moveX = -translateX;
                moveY = -translateY;
                if (scaledHeight * f < viewHeight) {
                    moveY = -(translateY + (scaledHeight * f - viewHeight) / 2);
                }
                if (scaledWidth * f < viewWidth) {
                    moveX = -(translateX + (scaledWidth * f - viewWidth) / 2);
                }
            }
            flingBy(moveX, moveY, f);
        } else {
            // Top above the view: find the corners after scaling by f about the pinch pivot. Fling
            // only if the right or bottom edge would then leave a gap; otherwise only the
            // max-scale clamp may apply.
            if (translateY < 0) {
                tempMatrix.set(baseMatrix);
                tempMatrix.postScale(f, f, pivot.x, pivot.y);
                float[] values = new float[9];
                tempMatrix.getValues(values);
                moveX = values[2] + Math.max(viewWidth - (values[2] + scaledWidth * f), 0) - translateX;
                moveY = values[5] + Math.max(viewHeight - (values[5] + scaledHeight * f), 0) - translateY;
                if (scaledHeight * f < viewHeight) {
                    moveY = -(translateY + (scaledHeight * f - viewHeight) / 2);
                }
                if (scaledWidth * f < viewWidth) {
                    moveX = -(translateX + (scaledWidth * f - viewWidth) / 2);
                }
                if (values[2] + scaledWidth * f < viewWidth || values[5] + scaledHeight * f < viewHeight) {
                    flingBy(moveX, moveY, f);
                } else {
                    clampToMax = onMaxScale;
                }
            } else {
                // Top at or below 0: close any gap right of the image and pull the top to 0.
                float offset = Math.max(viewWidth - (translateX + scaledWidth * f), 0);
                moveX = offset;
                moveY = -translateY;
                if (scaledHeight * f < viewHeight) {
                    moveY = -(translateY + (scaledHeight * f - viewHeight) / 2);
                }
                flingBy(moveX, moveY, f);
            }
        }
        // Scales back to maxScale about the pinch pivot and flings to that position.
        if (clampToMax) {
            tempMatrix.set(baseMatrix);
            tempMatrix.postScale(maxScale / bitmapScale, maxScale / bitmapScale, pivot.x, pivot.y);
            float[] values = new float[9];
            tempMatrix.getValues(values);
            flingBy(values[2] - translateX, values[5] - translateY, maxScale / bitmapScale);
        }
    }

    /**
     * Only the x scale is read, since every scaling here is uniform; the listener gets the
     * bottom-based y offset.
     */
    public void syncMatrixValues() {
        baseMatrix.getValues(matrixValues);
        translateX = matrixValues[2];
        translateY = matrixValues[5];
        bitmapScale = matrixValues[0];
        scaledWidth = imageWidth * bitmapScale;
        scaledHeight = imageHeight * bitmapScale;
        offsetX = viewWidth / 2f - scaledWidth / 2f;
        offsetY = viewHeight / 2f - scaledHeight / 2f;
        if (scaleTranslateListener != null) {
            scaleTranslateListener.onScaleChanged(bitmapScale);
            float tx = translateX;
            float tx1 = viewHeight - translateY - scaledHeight;
            scaleTranslateListener.onTranslateChanged(tx, tx1);
            requestRender();
        }
    }

    /**
     * Elapsed time comes from flingLastTime, which only refreshFling advances. Past 130 ms the
     * fling ends and the caches are re-read from baseMatrix, which already holds the target.
     * Before that, displayMatrix is the start scaled by 1 + flingScale·t about the pre-fling
     * top-left, then shifted by t·velocity; a 260 px move is 130 px in at 65 ms.
     */
    public void updateFling() {
        if (!flinging) {
            return;
        }
        displayMatrix.set(flingStartMatrix);
        float duration = flingLastTime - flingStartTime;
        if (duration > 130) {
            resetFling();
            syncMatrixValues();
        } else {
            if (flingScale != 1) {
                float s = flingScale * duration + 1;
                float[] values = new float[9];
                displayMatrix.getValues(values);
                displayMatrix.postScale(s, s, translateX, translateY);
            }
            displayMatrix.postTranslate(duration * flingVelocityX, duration * flingVelocityY);
            notifyScaleTranslate();
        }
    }

    public void refreshFling() {
        if (!flinging) {
            return;
        }
        flingLastTime = System.currentTimeMillis();
        updateFling();
    }

    public float getBitmapScale() {
        // Re-reads from baseMatrix only while the cached value still equals 1.
        if (bitmapScale == 1) {
            baseMatrix.getValues(matrixValues);
            bitmapScale = matrixValues[0];
        }
        return bitmapScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        setImageSize(imageWidth, imageHeight);
    }

    public interface ScaleTranslateListener {
        void onScaleChanged(float scale);

        void onTranslateChanged(float x, float translateY);
    }

    public void setScaleTranslatePainter(ScaleTranslateListener scaleTranslateListener) {
        this.scaleTranslateListener = scaleTranslateListener;
    }

}
