/*
 * Draws groups of points as red stroked polylines over the makeup view's bitmap. setPoints scales
 * normalized coordinates into canvas pixels in sourcePoints and adds a placeholder point at the
 * same index in mappedPoints. Each draw maps every source point through the view's current bitmap
 * matrix into its mapped twin and strokes one path per group, so the lines follow later pans or
 * zooms.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线绘制
 */

public class PolylineLayer extends MakeupLayer<BeautyMakeupView> {
    private Paint paint;
    /**
     * One inner list per polyline, already in canvas pixels; mappedPoints must match it group by
     * group and point by point, because drawPolylines reads both with the same indices.
     */
    public ArrayList<ArrayList<PointF>> sourcePoints;  //原始的坐标点
    public  ArrayList<ArrayList<PointF>> mappedPoints; //经过矩阵映射后，真实的坐标点

    public PolylineLayer(BeautyMakeupView widget) {
        super(widget);
        initPaint();
    }

    /**
     * Writes into dst rather than returning a new point, so the mapped lists are reused from frame
     * to frame; the matrix is fetched on every call, so the latest view transform applies.
     */
    private void mapPoint(PointF dst, PointF src) {
        Matrix matrix = getMakeupView().getBitmapMatrix();
        float[] dstF = new float[2];
        matrix.mapPoints(dstF, new float[]{src.x, src.y});
        dst.set(dstF[0], dstF[1]);
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#f54040"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }


    private void drawPolylines(Canvas canvas) {
        if (ListUtils.isEmpty(sourcePoints) || ListUtils.isEmpty(mappedPoints) || ListUtils.isEmpty(sourcePoints)) {
            return;
        }

        for (int i = 0; i < sourcePoints.size(); i++) {
            ArrayList<PointF> sourceList = sourcePoints.get(i);
            ArrayList<PointF> mappedList = mappedPoints.get(i);
            // A fresh path per group keeps separate polylines from being joined to each other.
            Path p = new Path();

            for (int j = 0; j < sourceList.size(); j++) {
                PointF sourcePoint = sourceList.get(j);
                if (sourcePoint == null) {
                    continue;
                }

                PointF mappedPoint = mappedList.get(j);
                mapPoint(mappedPoint, sourcePoint);

                // The first point starts the path and each later point adds a straight segment to
                // it.
                if (j == 0) {
                    p.moveTo(mappedPoint.x, mappedPoint.y);
                } else {
                    p.lineTo(mappedPoint.x, mappedPoint.y);
                }
            }
            canvas.drawPath(p, paint);
        }

    }

    /**
     * 绘制
     */
    @Override
    public void draw(Canvas canvas) {
        drawPolylines(canvas);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * @param points points取值范围为0.0-1.0，canvasWidth和canvasHeight代表目标绘制的Canvas的宽高
     */
    public void setPoints(List<ArrayList<PointF>> points, int canvasWidth, int canvasHeight) {
        // Appends rather than replaces, adding these groups after any from earlier calls, and an
        // empty list changes nothing. Example: point (0.5, 0.25) on a 1000 by 800 canvas is stored
        // as (500, 200); if the bitmap matrix later scales by 2, it is drawn at (1000, 400).
        if (ListUtils.isEmpty(points)) {
            return;
        }

        if (sourcePoints == null) {
            sourcePoints = new ArrayList<>();
        }

        if (mappedPoints == null) {
            mappedPoints = new ArrayList<>();
        }

        for (ArrayList<PointF> list : points) {
            ArrayList<PointF> sourcePoints = new ArrayList<>();
            ArrayList<PointF> mappedPoints = new ArrayList<>();

            for (PointF point : list) {
                sourcePoints.add(new PointF(point.x * canvasWidth, point.y * canvasHeight));
                // Placeholder only; drawPolylines overwrites it with the mapped position before it
                // is used.
                mappedPoints.add(new PointF(0, 0));
            }

            this.sourcePoints.add(sourcePoints);
            this.mappedPoints.add(mappedPoints);
        }
    }

}
