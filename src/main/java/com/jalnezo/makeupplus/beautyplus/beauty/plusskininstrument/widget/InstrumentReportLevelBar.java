/*
 * Shows a level as a colored fill on a rounded grey track, with a marker bitmap at the fill's end.
 * setLevel turns a fraction into a target x, and animateStep grows the fill toward it in 6 px
 * steps, rescheduled every 20 ms through a handler that holds the view weakly. The
 * AnimationListener hears onFinish when the target is reached. A level set before the view has a
 * width is stored and applied in onSizeChanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;

import java.lang.ref.WeakReference;

public class InstrumentReportLevelBar extends RelativeLayout {

    private static final int BACKGROUND_COLOR = Color.parseColor("#f4f4f4");
    /**
     * Pixels added to the fill per animation step.
     */
    private static final int INTERVAL = 6;

    private RectF backgroundRect;
    private RectF progressRect;
    private Paint progressPaint;
    private Paint backgroundPaint;

    private int centerY;
    private int width;
    private int height;
    private int currentProgress;
    private int targetProgress;
    private int cornerRadius;
    private int strokeWidth;
    /**
     * Used when clamping the marker at the ends: pointPadding lets it pass the right edge and
     * pointWidth sets how far it may sit left of zero.
     */
    int pointPadding = SimpleUtil.dpToPx(8f);
    int pointWidth = SimpleUtil.dpToPx(11f);

    private Bitmap pointBitmap;
    private int pointGap;
    private int pointHeight;
    private int pointHalfHeight;
    private AnimationHandler handler;
    private AnimationListener callback;

    private int pendingColor;
    private float pendingProgress;
    private int pendingType;
    /**
     * Set when setLevel runs before sizing; only the latest call's arguments are kept.
     */
    private boolean pending = false;

    public InstrumentReportLevelBar(Context context) {
        this(context, null);
    }

    public InstrumentReportLevelBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstrumentReportLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        pointGap = SimpleUtil.dpToPx(context, 1f);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint = new Paint(progressPaint);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        backgroundRect = new RectF();
        handler = new AnimationHandler(this);
        // 设置背景后 ViewGroup 才会调用 onDraw
        setBackgroundColor(Color.parseColor("#00ff00ff"));
        // Far larger than half the 6dp bar height, so the ends are drawn fully round.
        cornerRadius = SimpleUtil.dpToPx(context, 50f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        int progressHeight = SimpleUtil.dpToPx(getContext(), 6f);
        centerY = height / 2;
        backgroundRect.left = getPaddingLeft();
        // The track runs between the paddings and is 6dp tall around centerY; progressRect copies
        // it, and only its right edge changes when drawn.
        backgroundRect.right = width - getPaddingRight();
        strokeWidth = SimpleUtil.dpToPx(getContext(), 1f);
        backgroundRect.bottom = centerY + progressHeight / 2;
        backgroundRect.top = centerY - progressHeight / 2;
        progressRect = new RectF(backgroundRect);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // Replays a level set before the size was known, now that width is set.
        if (pending) {
            pending = false;
            setLevel(pendingProgress, pendingColor, pendingType);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This also guards progressRect, which exists only after onSizeChanged.
        if (width != 0 && height != 0) {
            // currentProgress is used as an absolute x, while the fill starts at the left padding.
            progressRect.right = currentProgress;
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
            drawPoint(canvas);
        }
    }

    // 画一个小点
    private void drawPoint(Canvas canvas) {
        if (pointBitmap == null) return;

        // Centers the marker on the fill end and keeps it between 0 and width - pointHeight +
        // pointPadding before clampBaseLine applies its own limits; its top is centerY less half
        // the bitmap height and pointGap, so it sits 1dp above center.
        int left = currentProgress - pointHalfHeight;
        if (left < 0) {
            left = 0;
        } else if (left > width - pointHeight + pointPadding) {
            left = width - pointHeight + pointPadding;
        }
        int point = clampBaseLine(left);
        canvas.drawBitmap(pointBitmap, point, centerY - pointHalfHeight - pointGap, backgroundPaint);
    }

    // 尺寸未知时先保存参数，在 onSizeChanged 中再设置
    public void setLevel(float percent, int color, int type) {
        if (width == 0) {
            pending = true;
            pendingProgress = percent;
            pendingColor = color;
            pendingType = type;
            return;
        }
        // percent is a fraction of the full width, then both paddings are taken off: 0.5 at width
        // 600 with 20 px on each side gives 300 - 40 = 260.
        targetProgress = (int)(percent * width);
        targetProgress -= (getPaddingLeft() + getPaddingRight());
        progressPaint.setColor(color);
        // type -1 picks one marker drawable and any other value the other; the bitmap is decoded
        // again on every call.
        if (type == -1) {
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beautyskin_instrument_trport_level_point);
        }else {
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beautyskin_instrument_trport_level_point_1);
        }
        pointHeight = pointBitmap.getHeight();
        pointHalfHeight = pointHeight / 2;
        // The animation continues from the current fill, so a level lower than the one shown snaps
        // straight to it.
        animateStep();
    }

    private int clampBaseLine(int leftBaseLine) {
        // With a pointWidth of 33 px, any x at or below 0 becomes -16, letting the marker hang
        // past the left edge; above width - pointHalfHeight + pointPadding it is pinned to that
        // value.
        if (leftBaseLine <= 0 ) {
            leftBaseLine = - pointWidth / 2;
        }else if (leftBaseLine > width - pointHalfHeight + pointPadding) {
            leftBaseLine = width - pointHalfHeight + pointPadding;
        }
        return leftBaseLine;
    }

    public int getCurrentBaseLine() {
        // Applies the same limits to the target fill end instead of the drawn marker, without
        // first taking off half the marker.
        return clampBaseLine(targetProgress);
    }

    /**
     * Holds the bar through a WeakReference so queued messages do not keep the view alive; message
     * 401 runs the next animation step, on the looper of the thread that created the view.
     */
    private static class AnimationHandler extends Handler {
        private WeakReference<InstrumentReportLevelBar> barRef;

        private AnimationHandler(InstrumentReportLevelBar levelBar) {
            barRef = new WeakReference<>(levelBar);
        }

        @Override
        public void handleMessage(Message msg) {
            InstrumentReportLevelBar levelBar = barRef.get();
            if (levelBar == null) {
                return;
            }
            if (msg.what == 401) {
                levelBar.animateStep();
            }
        }
    }

    private void animateStep() {
        // Steps can overshoot: from 0 toward 20 the fill goes 6, 12, 18, 24, and the next step
        // sets it back to 20 and calls onFinish.
        if (currentProgress >= targetProgress) {
            currentProgress = targetProgress;
            invalidate();
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            currentProgress = currentProgress + INTERVAL;
            handler.sendMessageDelayed(handler.obtainMessage(401), 20);
            invalidate();
        }
    }

    public void setCallback(AnimationListener callback) {
        this.callback = callback;
    }

    public interface AnimationListener {
        public void onFinish();
    }
}
