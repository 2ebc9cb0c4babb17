/*
 * Draws a list of rectangles as red outlines over the makeup view's bitmap. setRects scales
 * normalized rectangles into canvas pixels in sourceRects and adds an empty twin at the same index
 * in mappedRects. Each draw maps every source rectangle through the view's current bitmap matrix
 * into its twin and strokes it, so the outlines track pans and zooms.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 矩形绘制
 */

public class RectLayer extends MakeupLayer<BeautyMakeupView> {
    private Paint paint;
    /**
     * Read together with mappedRects by index, so both lists must keep the same length and order.
     */
    public List<RectF> sourceRects;  //原始的矩形点
    public List<RectF> mappedRects; //经过矩阵映射后，真实的矩形点

    public RectLayer(BeautyMakeupView widget) {
        super(widget);
        initPaint();
    }

    /**
     * 绘制映射后的矩形
     */
    private void drawRect(Canvas canvas, RectF mappedrect){
        if (mappedrect == null || canvas == null) {
            return;
        }

        canvas.drawRect(mappedrect, paint);
    }
    /**
     * 使用矩阵对矩形进行变换
     */
    private void mapRect(RectF dst, RectF src) {
        Matrix matrix = getMakeupView().getBitmapMatrix();
        // Matrix.mapRect stores in dst the bounding box of the transformed rectangle, so under a
        // rotation the outline stays axis-aligned and grows larger than the source.
        matrix.mapRect(dst, src);
    }



    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#f54040"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }


    private void drawRects(Canvas canvas) {
        if (ListUtils.isEmpty(sourceRects) || ListUtils.isEmpty(mappedRects)) {
            return;
        }
        for (int i = 0; i < sourceRects.size(); i++) {
            RectF sourceRect = sourceRects.get(i);
            // A null entry is skipped and its mapped twin is left untouched.
            if (sourceRect == null) {
                continue;
            }
            RectF mappedRect = mappedRects.get(i);
            mapRect(mappedRect, sourceRect);
            drawRect(canvas,mappedRect);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawRects(canvas);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * @param rects rects取值范围为0.0-1.0，canvasWidth和canvasHeight代表目标绘制的Canvas的宽高
     */
    public void setRects(List<RectF> rects, int canvasWidth, int canvasHeight) {
        // Appends to any rectangles from earlier calls, and an empty list changes nothing.
        // Example: (0.1, 0.2, 0.3, 0.4) on a 1000 by 500 canvas becomes (100, 100, 300, 200) in
        // sourceRects.
        if (ListUtils.isEmpty(rects)) {
            return;
        }
        if (sourceRects == null) {
            sourceRects = new ArrayList<>();
        }

        if (mappedRects == null) {
            mappedRects = new ArrayList<>();
        }

        for (RectF srcRetcf : rects) {
            RectF sourceRect = new RectF(
                    srcRetcf.left*canvasWidth,
                    srcRetcf.top*canvasHeight,
                    srcRetcf.right*canvasWidth,
                    srcRetcf.bottom*canvasHeight);

            sourceRects.add(sourceRect);

            RectF mappedRect = new RectF(0,0,0,0);

            mappedRects.add(mappedRect);
        }
    }



}
