/*
 * Turns touches that reach the layout itself into a close request. onTouchEvent consumes every
 * event and calls the listener when the finger lifts.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** A dialog's outer area: a tap that no child takes closes the dialog through the listener. */
public class CommonCloseLinerLayout extends LinearLayout {
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public CommonCloseLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onCloseListener != null) {
            onCloseListener.onClose();
        }
        // Returning true claims ACTION_DOWN, so the layout keeps the gesture and later sees
        // ACTION_UP. A drag that ends here also closes.
        return true;
    }
}
