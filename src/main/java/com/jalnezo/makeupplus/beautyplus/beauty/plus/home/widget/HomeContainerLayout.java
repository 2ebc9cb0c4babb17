/*
 * Tracks a downward drag from the touch-down point and reports its length to the listener, with
 * half the view height as the maximum. Interception starts only once the finger has moved down
 * past the touch slop, so taps and short moves still reach the children. setLock(true) hands every
 * touch back to LinearLayout.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical home container whose header opens by pulling down. The listener sizes the header; a
 * pull past a third of the height completes, a shorter one springs back.
 */
public class HomeContainerLayout extends LinearLayout {
    public interface ScrollListener {
        void adjustPullImage(int height, int maxHeight);

        void onPullCompleted();
    }

    private ScrollListener listener;
    private boolean locked;
    private boolean pulling;
    private float downY;
    private final int touchSlop;

    public HomeContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    public void refreshLayout() {
        requestLayout();
    }

    public void resetPullState() {
        pulling = false;
        setPullHeight(0);
    }

    private void setPullHeight(int height) {
        if (listener != null) {
            // requestLayout follows the listener call, so any size change the listener makes gets
            // laid out.
            listener.adjustPullImage(height, getHeight() / 2);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onTouchEvent(ev);
        }
        // Clamped at zero, so dragging above the start point reports no pull.
        int pulled = (int) Math.max(0, ev.getY() - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once set, pulling stays true until release, even if the finger moves back up.
                pulling = pulling || pulled > touchSlop;
                if (pulling) {
                    setPullHeight(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a height of 1200: release at 450 calls onPullCompleted, release at
                // 300 springs back to 0. A completed pull keeps its height until resetPullState is
                // called.
                if (pulling && pulled > getHeight() / 3 && listener != null) {
                    listener.onPullCompleted();
                } else {
                    setPullHeight(0);
                }
                pulling = false;
                return true;
            default:
                return true;
        }
    }
}
