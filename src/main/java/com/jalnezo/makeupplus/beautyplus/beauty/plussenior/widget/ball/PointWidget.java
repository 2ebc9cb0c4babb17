/*
 * Holds face landmarks as fractions of the picture, draws them as dots, and lets one finger drag
 * the nearest one. The picture-to-view mapping is rebuilt from the view on every draw and touch,
 * so it follows zoom and pan. A grab calls onEditStart, and the finger lift ends the drag with
 * clearRedo. Each move swaps in a new map holding a new bean, so maps handed out earlier keep
 * their values.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The face landmarks (fractions of the picture) as dots the user can drag. A drag replaces the
 * moved point with a new bean, so maps handed out earlier keep their values.
 */
public class PointWidget extends MakeupLayer<BeautyMakeupBaseView> {
    public static final String KEY = "PointWidget";

    public interface Listener {
        void onEditStart();

        void clearRedo();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Keyed by point name and owned by this widget. setPoints fills it with bean copies, and moves
     * replace the whole map.
     */
    private HashMap<String, PointBean> points = new HashMap<>();
    private Listener listener;
    private String dragKey;

    public PointWidget(BeautyMakeupBaseView view) {
        super(view);
        // A 3 dp dot. The grab reach in nearest is 8 times this.
        radius = 3 * view.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Pupil fine-tuning shows its dots in a colour of their own. */
    public void setEyePupil(boolean eyePupil) {
        paint.setColor(eyePupil ? Color.CYAN : Color.WHITE);
    }

    public void setPoints(HashMap<String, PointBean> points) {
        // Each bean is copied, so later drags never touch the caller's beans.
        this.points = new HashMap<>();
        if (points != null) {
            for (Map.Entry<String, PointBean> entry : points.entrySet()) {
                PointBean bean = new PointBean();
                bean.set(entry.getValue());
                this.points.put(entry.getKey(), bean);
            }
        }
        getMakeupView().invalidate();
    }

    /**
     * Returns the current map itself, so edits by the caller change what is drawn.
     */
    public HashMap<String, PointBean> getPoints() {
        return points;
    }

    /** Fractions of the picture to view coordinates. */
    private Matrix toView() {
        BeautyMakeupBaseView view = getMakeupView();
        // The fractions (0,0), (1,0) and (0,1) are mapped as zero-size rectangles, and the three
        // resulting corners define an affine matrix. For example, a picture shown at
        // (100,200)–(500,800) maps the fraction (0.5,0.5) to (300,500).
        RectF o = view.mapRect(new RectF(0, 0, 0, 0));
        RectF x = view.mapRect(new RectF(1, 0, 1, 0));
        RectF y = view.mapRect(new RectF(0, 1, 0, 1));
        Matrix m = new Matrix();
        m.setPolyToPoly(new float[]{0, 0, 1, 0, 0, 1}, 0, new float[]{o.left, o.top, x.left, x.top, y.left, y.top}, 0, 3);
        return m;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Matrix m = toView();
        float[] p = new float[2];
        for (PointBean bean : points.values()) {
            p[0] = bean.getPointX();
            p[1] = bean.getPointY();
            m.mapPoints(p);
            canvas.drawCircle(p[0], p[1], radius, paint);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        Matrix m = toView();
        float[] p = {event.getX(), event.getY()};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onEditStart fires only when the touch lands on a point, so a tap on empty space
                // starts no edit.
                dragKey = nearest(m, p[0], p[1]);
                if (dragKey != null && listener != null) {
                    listener.onEditStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix inverse = new Matrix();
                if (dragKey != null && event.getPointerCount() == 1 && m.invert(inverse)) {
                    inverse.mapPoints(p);
                    // The dragged point gets a new bean carrying its name instead of a changed old
                    // one.
                    PointBean bean = new PointBean(p[0], p[1]);
                    bean.setPointName(dragKey);
                    // The map is copied before the put, so any map returned earlier by getPoints
                    // stays unchanged.
                    points = new HashMap<>(points);
                    points.put(dragKey, bean);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // clearRedo runs only when a point was actually grabbed.
                if (dragKey != null && listener != null) {
                    listener.clearRedo();
                }
                dragKey = null;
                break;
            default:
                break;
        }
    }

    /** The point within a finger's reach of (x, y), or null. */
    private String nearest(Matrix m, float x, float y) {
        // The reach starts at 24 dp and shrinks to each closer hit, so the nearest point within
        // reach wins.
        float reach = radius * 8;
        String key = null;
        float[] p = new float[2];
        for (Map.Entry<String, PointBean> entry : points.entrySet()) {
            p[0] = entry.getValue().getPointX();
            p[1] = entry.getValue().getPointY();
            m.mapPoints(p);
            float d = (float) Math.hypot(p[0] - x, p[1] - y);
            if (d < reach) {
                reach = d;
                key = entry.getKey();
            }
        }
        return key;
    }
}
