/*
 * Draws one circle, mPaintSize in diameter, centered on a point that can be set, as a 3-pixel
 * white outline under a fill colored R.color.white30. onSizeChanged records the view size so
 * centerView can put the circle in the middle. setCenter triggers a redraw, but setPaintSize does
 * not, so a new size appears on the next redraw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

public class PathBallView extends View {

    private Paint strokePaint;                              //画笔
    private Paint fillPaint;                                //填充画笔
    private float mViewWidth;                               //View 宽度
    private float mViewHeight;                              //View 高度

    /**
     * Circle diameter in pixels; onDraw uses half of it as the radius, so 40 gives a radius of 20.
     */
    private float mPaintSize;                               //画笔大小
    private float centerX;                                  //圆心 x 坐标
    private float centerY;                                  //圆心 y 坐标

    public PathBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(getResources().getColor(R.color.white));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(3);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(getResources().getColor(R.color.white30));
    }

    /**
     * 设置在View 中心
     */
    public void centerView() {
        // Relies on onSizeChanged having run; before the first layout the stored size is 0, so the
        // circle is centered at (0, 0).
        setCenter(mViewWidth / 2, mViewHeight / 2);
    }

    /**
     * 设置圆心
     */
    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Both paints draw the same circle: the outline first, then the fill on top of it.
        canvas.drawCircle(centerX, centerY, mPaintSize / 2, strokePaint);
        canvas.drawCircle(centerX, centerY, mPaintSize / 2, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Only stores the size; call setCenter or centerView afterwards to redraw.
     */
    public void setPaintSize(float size) {
        mPaintSize = size;
    }

}
