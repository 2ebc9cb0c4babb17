/*
 * Draws decorative rings behind this layout's children, around a centre that onSizeChanged puts at
 * half the width and 90 dp above the bottom edge. Each draw pass lays six open arcs of growing
 * radius, then three faint full circles further out. Both steps use one shared Paint and one
 * reused RectF. As with any ViewGroup, onDraw runs only when the layout is set to draw itself, for
 * example by having a background.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;

public class InstrumentScanLayout extends RelativeLayout {
    private static final float STROKE_HAIRLINE = SimpleUtil.dpToPxExact(0.5f);
    private static final float STROKE_WIDTH = SimpleUtil.dpToPx(2f);
    
    private RectF arcBounds = new RectF();
    private PointF center = new PointF();
    
    private static final int COLOR_RING_FAINT = Color.parseColor("#33ffffff");
    private static final int COLOR_RING_FAINTEST = Color.parseColor("#0affffff");
    
    private static final int PULSE_STEP = SimpleUtil.dpToPx(8f);
    private static final int RING_RADIUS_INNER = SimpleUtil.dpToPx(85f);
    private static final int RING_RADIUS_OUTER = SimpleUtil.dpToPx(150f);
    
    private Paint paint;
    
    private int viewWidth;
    private int viewHeight;
    
    public InstrumentScanLayout(Context context) {
        this(context, null);
    }
    
    public InstrumentScanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public InstrumentScanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initPaint();
    }
    
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(COLOR_RING_FAINT);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }
    
    /**
     * The first pass only sets bounds and neither draws nor grows the radius, so arcs are drawn on
     * passes 1 to 6 with radii 1, 1 + 8 dp, and so on up to 1 + 40 dp. Starting at 45 degrees and
     * sweeping back 270 leaves a 90 degree gap from 45 to 135, which on Android's clockwise angles
     * is the bottom of each ring.
     */
    private void drawPulseRings(Canvas canvas) {
        int radius = 1;
        // Width and colour are reset here because the static rings change the shared Paint.
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(COLOR_RING_FAINT);
        for (int i = 0; i < 7; i++) {
            // draw rings
            arcBounds.left = center.x - radius;
            arcBounds.top = center.y - radius;
            arcBounds.right = center.x + radius;
            arcBounds.bottom = center.y + radius;
            
            // draw counter-clockwise arcs of 270 degree
            if (i != 0) {
                canvas.drawArc(arcBounds, 45f, -270, false, paint);
                radius += PULSE_STEP;
            }
        }
    }
    
    /**
     * Full circles at 150, 235 and 320 dp, each step adding RING_RADIUS_INNER.
     */
    private void drawStaticRings(Canvas canvas) {
        int radius = RING_RADIUS_OUTER;
        paint.setStrokeWidth(STROKE_HAIRLINE);
        paint.setColor(COLOR_RING_FAINTEST);
        for (int i = 0; i < 3; i++) {
            // draw rings
            arcBounds.left = center.x - radius;
            arcBounds.top = center.y - radius;
            arcBounds.right = center.x + radius;
            arcBounds.bottom = center.y + radius;
            
            canvas.drawArc(arcBounds, 45f, -360f, false, paint);
            radius += RING_RADIUS_INNER;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first size change has set the centre.
        if (viewWidth == 0 || viewHeight == 0) return;
        
        drawPulseRings(canvas);
        drawStaticRings(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        
        // Integer division: a width of 1081 puts the centre at 540.
        center.x = viewWidth/2;
        center.y = viewHeight - SimpleUtil.dpToPx(90f);
        
        invalidate();
    }
}
