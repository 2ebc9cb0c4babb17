/*
 * Holds the left eye, right eye and mouth markers in picture pixels, draws them as circles through
 * the view's bitmap matrix, and lets one finger drag the nearest marker. Touches are mapped back
 * to picture pixels with the inverse matrix. The listener is told after each move so the screen
 * can react, and getPointList returns copies once all three markers exist.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The two eye markers and the mouth marker of the manual face locate screen, in picture pixels;
 * the user drags them onto the face.
 */
public class FacePositionLayer extends MakeupLayer<BeautyMakeupBaseView> {
    /**
     * Index order matters: 0 is the left eye, 1 the right eye, 2 the mouth. COLORS and
     * getPointList follow the same order.
     */
    private static final String[] KEYS = {"POINT_ADJUST_LEFT_EYE", "POINT_ADJUST_RIGHT_EYE", "POINT_ADJUST_MOUTH"};
    private static final int[] COLORS = {Color.GREEN, Color.GREEN, Color.RED};

    public interface FacePositionListener {
        void onFacePointMoved();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final PointF[] points = new PointF[KEYS.length];
    private FacePositionListener listener;
    private int dragIndex = -1;

    public FacePositionLayer(BeautyMakeupBaseView view) {
        super(view);
        // 12 dp in pixels. The stroke is a quarter of that, and the grab reach is three times it.
        radius = 12 * view.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
    }

    public void setFacePositionListener(FacePositionListener listener) {
        this.listener = listener;
    }

    public void setPoints(HashMap<String, PointBean> map) {
        for (int i = 0; i < KEYS.length; i++) {
            // A key missing from the map, or a null map, leaves that marker null. It is then
            // skipped when drawing and dragging.
            PointBean bean = map == null ? null : map.get(KEYS[i]);
            points[i] = bean == null ? null : new PointF(bean.getPointX(), bean.getPointY());
        }
    }

    /** Left eye, right eye and mouth, in picture pixels; null until all three are set. */
    public ArrayList<PointF> getPointList() {
        ArrayList<PointF> list = new ArrayList<>();
        for (PointF point : points) {
            if (point == null) {
                return null;
            }
            // Copies are returned, so callers cannot move the markers.
            list.add(new PointF(point.x, point.y));
        }
        return list;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Maps picture pixels to view pixels, so the markers follow the picture as it is zoomed or
        // moved.
        Matrix m = getMakeupView().getBitmapMatrix();
        float[] p = new float[2];
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                p[0] = points[i].x;
                p[1] = points[i].y;
                m.mapPoints(p);
                paint.setColor(COLORS[i]);
                canvas.drawCircle(p[0], p[1], radius, paint);
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        Matrix m = getMakeupView().getBitmapMatrix();
        float[] p = {event.getX(), event.getY()};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragIndex = -1;
                // Picks the closest marker within 36 dp of the finger, measured on screen. For
                // example, markers 20 dp and 30 dp away both qualify and the 20 dp one is chosen.
                float reach = radius * 3;
                float[] q = new float[2];
                for (int i = 0; i < points.length; i++) {
                    if (points[i] == null) {
                        continue;
                    }
                    q[0] = points[i].x;
                    q[1] = points[i].y;
                    m.mapPoints(q);
                    float d = (float) Math.hypot(q[0] - p[0], q[1] - p[1]);
                    if (d < reach) {
                        reach = d;
                        dragIndex = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix inverse = new Matrix();
                // Only a single-finger move drags, and only if the matrix can be inverted. The
                // touch is then converted back to picture pixels.
                if (dragIndex >= 0 && event.getPointerCount() == 1 && m.invert(inverse)) {
                    inverse.mapPoints(p);
                    // The PointF is changed in place, and no redraw is requested here.
                    points[dragIndex].set(p[0], p[1]);
                    if (listener != null) {
                        listener.onFacePointMoved();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so a later move without a new down grabs nothing.
                dragIndex = -1;
                break;
            default:
                break;
        }
    }
}
