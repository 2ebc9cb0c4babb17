/*
 * Draws a half-transparent black layer over the whole view, outlines each face rectangle in white,
 * and on a finger lift inside a rectangle reports that face's key with the current FaceType. The
 * rectangles and the type come from the caller; nothing here changes them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the picture and frames each face (rects in view coordinates, keyed by face index); a tap
 * inside a frame picks that face for the current purpose.
 */
public class MaskFaceView extends View {

    /** IDENTIFY: the first pick after detection; SELECT: switch faces; ADJUST: fine-tune one. */
    public enum FaceType {
        /**
         * Only passed back through FaceSelectListener; this view draws and hit-tests the same way
         * for every value.
         */
        IDENTIFY, SELECT, ADJUST
    }

    public interface FaceSelectListener {
        void onFaceSelected(int position, FaceType type);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparseArray<RectF> faceMap = new SparseArray<>();
    private FaceType faceType = FaceType.IDENTIFY;
    private FaceSelectListener listener;

    public MaskFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A stroke 2 dp wide, converted to pixels with the display density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setSelectFaceListener(FaceSelectListener listener) {
        this.listener = listener;
    }

    public void setFaceType(FaceType faceType) {
        this.faceType = faceType;
    }

    public void setFaceMap(SparseArray<RectF> faceMap) {
        // Null becomes an empty map, so onDraw and onTouchEvent never need a null check.
        this.faceMap = faceMap == null ? new SparseArray<RectF>() : faceMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour 0x80000000 is black at alpha 128 of 255, about half opacity.
        canvas.drawColor(0x80000000);
        for (int i = 0; i < faceMap.size(); i++) {
            canvas.drawRect(faceMap.valueAt(i), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            for (int i = 0; i < faceMap.size(); i++) {
                // SparseArray iterates in ascending key order, so where rectangles overlap the
                // lowest face key wins.
                if (faceMap.valueAt(i).contains(event.getX(), event.getY())) {
                    listener.onFaceSelected(faceMap.keyAt(i), faceType);
                    break;
                }
            }
        }
        // Every event is consumed, including ACTION_DOWN, which is what lets ACTION_UP arrive
        // here. Touches never reach views below.
        return true;
    }
}
