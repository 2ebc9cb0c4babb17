/*
 * Draws one dashed line through the middle of the view, horizontal or vertical. The constructor
 * reads dash length, gap, thickness, color and orientation from XML into a stroke Paint with a
 * DashPathEffect. onLayout rebuilds the path from the current size and onDraw strokes it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;

public class DashLineView extends View {

    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;

    /**
     * Any value other than HORIZONTAL draws a vertical line.
     */
    private int orientation;

    private Path path;

    private Paint paint = new Paint();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DashLineView, 0, 0);

        final int gap;
        final int length;
        final int thickness;
        final int color;

        try {
            // Defaults apply when an attribute is absent: 5 px dashes and gaps, 3 px thickness,
            // opaque black, horizontal.
            gap = array.getDimensionPixelSize(R.styleable.DashLineView_dashGap, 5);
            length = array.getDimensionPixelSize(R.styleable.DashLineView_dashLength, 5);
            thickness = array.getDimensionPixelSize(R.styleable.DashLineView_dashThickness, 3);
            color = array.getColor(R.styleable.DashLineView_dashColor, 0xff000000);
            orientation = array.getInt(R.styleable.DashLineView_orientation, HORIZONTAL);
        } finally {
            array.recycle();
        }

        path = new Path();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        // Intervals are {on, off} from phase 0: with length 5 and gap 5 the line shows 5 px, then
        // skips 5 px.
        paint.setPathEffect(new DashPathEffect(new float[]{length, gap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path spans the full width or height through the center and is rebuilt on each layout
        // so it follows size changes; before the first layout it is empty and nothing is drawn.
        path.reset();
        if (orientation == HORIZONTAL) {
            float centerY = getHeight() * 0.5f;
            path.moveTo(0, centerY);
            path.lineTo(getWidth(), centerY);
        } else {
            float centerX = getWidth() * 0.5f;
            path.moveTo(centerX, 0);
            path.lineTo(centerX, getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDashColor(int color) {
        paint.setColor(color);
        // Only the paint changes and the path stays as it is, so a redraw is enough.
        invalidate();
    }

    public void setDashColorRes(@ColorRes int colorRes) {
        // Resolves a color resource id to its value through the view's context.
        setDashColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
