// Stand-in for the maker's camera SDK: the layout the preview is shown in.
// Taps on it reach the camera's touch components; it draws the last preview frame in its display area.
package com.renvozo.library.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MTCameraLayout extends FrameLayout {
    MTCamera camera;
    private float displayRatio = 4f / 3f;
    private MotionEvent down;
    private Bitmap frame;
    private final Rect display = new Rect();

    public MTCameraLayout(Context context) {
        super(context);
    }

    public MTCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setDisplayRatio(float heightOverWidth) {
        displayRatio = heightOverWidth;
        requestLayout();
    }

    void showFrame(Bitmap frame) {
        this.frame = frame;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            display.set(0, 0, getWidth(), Math.round(getWidth() * displayRatio));
            canvas.drawBitmap(frame, null, display, null);
        }
    }

    public int getMarginTopOfDisplayArea() {
        return 0;
    }

    /** Height of the layout below the preview area. */
    public int getMarginBottomOfDisplayArea() {
        return Math.max(0, getHeight() - Math.round(getWidth() * displayRatio));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (camera == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down = MotionEvent.obtain(event);
            camera.touchDown(down);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && down != null) {
            camera.tap(down, event);
            down.recycle();
            down = null;
        }
        return true;
    }
}
