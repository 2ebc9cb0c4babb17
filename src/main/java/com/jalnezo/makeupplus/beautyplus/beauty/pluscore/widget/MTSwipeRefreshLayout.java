/*
 * Sees every touch event before SwipeRefreshLayout handles it. When a gesture ends by lifting or
 * cancelling, it calls the callback, whether or not a child took the touch.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** Pull-to-refresh that also reports the end of each touch gesture. */
public class MTSwipeRefreshLayout extends SwipeRefreshLayout {
    private TouchCallback touchCallback;

    public interface TouchCallback {
        void onTouchEnd();
    }

    public MTSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallbck(TouchCallback callback) {
        this.touchCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchCallback != null) {
            touchCallback.onTouchEnd();
        }
        // The event is always passed on unchanged, so refreshing works as usual. The callback
        // fires before the superclass sees the end of the gesture.
        return super.dispatchTouchEvent(ev);
    }
}
