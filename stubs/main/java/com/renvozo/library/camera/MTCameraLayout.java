// Stand-in for the maker's camera SDK: the layout the preview is shown in.
// Taps on it reach the camera's touch components.
package com.renvozo.library.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MTCameraLayout extends FrameLayout {
    MTCamera camera;
    private float displayRatio = 4f / 3f;
    private MotionEvent down;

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
