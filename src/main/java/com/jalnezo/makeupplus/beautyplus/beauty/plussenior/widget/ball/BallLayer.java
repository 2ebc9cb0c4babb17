/*
 * Draws a circle with a white outline and a translucent white fill over the makeup view as a size
 * preview, and lets it follow the finger. show() sets the diameter, centres the circle in the
 * view, redraws and posts HideRunnable to run 200 ms later. Touch events move the centre to the
 * finger and show or hide the circle, and every handled event removes a pending hide. The visible,
 * center and diameter fields are shared by show, onTouchEvent, onDraw and HideRunnable.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MathUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

public class BallLayer extends MakeupLayer {

    public static String TAG = "BallLayer";
    //圆心
    private PointF center = new PointF();

    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * Starts at 18.75 (37.5 / 2) times the value of a_2.a(); each call to show replaces it.
     */
    private float diameter = com.renvozo.library.util.c.a_2.a() * (37.5f / 2);
    /**
     * Gates onDraw. It is set by show and ACTION_DOWN, and cleared by a second pointer, up, cancel
     * and HideRunnable.
     */
    private boolean visible;

    /**
     * Last accepted touch position; each move event is measured against it.
     */
    private PointF downPoint = new PointF(0, 0);
    private PointF movePoint = new PointF(0, 0);
    /**
     * The no-argument Handler binds to the looper of the thread that builds this layer, so
     * HideRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private HideRunnable hideRunnable = new HideRunnable();

    public BallLayer(BeautyMakeupBaseView view) {
        super(view);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(3f);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(Color.parseColor("#4CFFFFFF"));
    }

    public void show(float diameter) {
        this.diameter = diameter;
        visible = true;

        // Centres the ball in the view, e.g. a 1080x1920 view gives (540, 960).
        center.set((float) getMakeupView().getViewWidth() / 2, (float) getMakeupView().getViewHeight() / 2);
        getMakeupView().invalidate();
        // hide the preview ball again after a short delay
        handler.postDelayed(hideRunnable, 200);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (visible) {
            // Both circles share the radius diameter / 2. The stroke is drawn first, then the
            // translucent fill over it.
            canvas.drawCircle(center.x, center.y, diameter / 2, strokePaint);
            canvas.drawCircle(center.x, center.y, diameter / 2, fillPaint);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN
        // instead of an unknown value.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                visible = true;
                downPoint.set(event.getX(), event.getY());
                center.set(downPoint.x, downPoint.y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                visible = false;
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set(event.getX(), event.getY());
                float moveLength = MathUtils.getDistance(movePoint.x, downPoint.x, movePoint.y, downPoint.y);
                // Moves within the minimum distance return early, skipping cancelHide. downPoint
                // stays put, so small steps add up: with a minimum of 5, two 3 px moves leave the
                // ball still on the first and move it on the second.
                if (moveLength <= getMakeupView().getMinMoveDis()) {
                    return;
                }
                center.set(event.getX(), event.getY());
                // The accepted position becomes the reference for the next move.
                downPoint.set(movePoint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                visible = false;
                break;
            default:
                return;
        }
        // Any handled touch removes the delayed hide, so the ball's visibility then follows the
        // gesture rather than the timer.
        cancelHide();
    }

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Clears visible and asks the view to redraw, so onDraw stops painting the ball.
     */
    public class HideRunnable implements Runnable {

        @Override
        public void run() {
            visible = false;
            getMakeupView().invalidate();
        }
    }
}
