/*
 * Splits touches between painting and zooming. A single finger that lands on the image becomes a
 * stroke, reported to the GestureListener in image coordinates. A second finger ends the stroke
 * and pinches baseMatrix, and releasing after a pinch calls clampToBounds to animate the image
 * back into view. Touches are refused while that animation runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MakeupHairSurfaceView extends CommonGlSurView {
    private GestureListener gestureListener;
    /**
     * Last touch point that mapped inside the image; reused when the finger strays outside it.
     */
    private PointF focusPoint;

    public interface GestureListener {
        void onGestureBegin(MotionEvent event, PointF point);

        void onGestureMove(float x, float y);

        void onGestureUpdate(MotionEvent event, PointF point);

        void onGestureFinish(MotionEvent event, PointF point);

        void onGestureEnd();
    }

    public MakeupHairSurfaceView(Context context) {
        super(context);
    }

    public MakeupHairSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a down event during a fling makes this view miss the rest of that
        // gesture.
        if (animating) {
            return false;
        }
        PointF focus;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(baseMatrix);
                touchStart.set(event.getX(), event.getY());
                touchLast.set(touchStart);
                focus = mapToImage(event.getX(), event.getY());
                // A touch that starts outside the image paints nothing for the rest of the
                // gesture.
                if (focus == null) {
                    dragging = false;
                } else {
                    dragging = true;
                    if (gestureListener != null) {
                        focusPoint = focus;
                        gestureListener.onGestureBegin(event, focus);
                        // onGestureMove receives raw view coordinates, not image ones.
                        gestureListener.onGestureMove(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Ends the stroke state; the pinch is then measured from this spacing and
                // midpoint.
                resetDragState();
                savedMatrix.set(baseMatrix);
                pinchStartSpacing = getPinchSpacing(event);
                midpoint(pivot, event);
                touchMode = MODE_PINCH;
                touchStart.set(pivot.x, pivot.y);
                if (gestureListener != null) {
                    gestureListener.onGestureEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (gestureListener != null) {
                        gestureListener.onGestureMove(event.getX(), event.getY());
                    }
                    touchCurrent.set(event.getX(), event.getY());
                    // Points closer than the slop to the last accepted point are skipped and the
                    // event is reported as unhandled.
                    if (distance(touchLast, touchCurrent) < touchSlop) {
                        return false;
                    }
                    if (gestureListener != null) {
                        focus = mapToImage(event.getX(), event.getY());
                        if (focus != null) {
                            focusPoint = focus;
                        }
                        gestureListener.onGestureUpdate(event, focusPoint);
                    }
                    moved = true;
                    touchLast.set(touchCurrent);
                } else if (touchMode == MODE_PINCH) {
                    float newDist = getPinchSpacing(event);
                    float scale = newDist / pinchStartSpacing;
                    // Rebuilt from savedMatrix on every move so scales don't compound; spacing
                    // growing from 200 to 300 gives 1.5. The midpoint shift is divided by the
                    // scale before scaling about the start midpoint, so the net shift equals the
                    // fingers' movement.
                    baseMatrix.set(savedMatrix);
                    PointF mid = new PointF();
                    midpoint(mid, event);
                    baseMatrix.postTranslate((mid.x - touchStart.x) / scale, (mid.y - touchStart.y) / scale);
                    baseMatrix.postScale(scale, scale, pivot.x, pivot.y);
                    syncMatrixValues();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting either finger of a pinch also lands here, so the pinch ends and the image is
            // clamped at once.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onGestureEnd();
                }

                // onGestureFinish fires only if some move got past the touch slop.
                if (moved) {
                    moved = false;
                    if (gestureListener != null) {
                        focus = mapToImage(event.getX(), event.getY());
                        if (focus != null) {
                            focusPoint = focus;
                        }
                        gestureListener.onGestureFinish(event, focusPoint);
                    }
                }
                if (touchMode == MODE_PINCH) {
                    clampToBounds();
                }
                touchMode = MODE_IDLE;
                resetDragState();
                break;
        }
        return true;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }
}
