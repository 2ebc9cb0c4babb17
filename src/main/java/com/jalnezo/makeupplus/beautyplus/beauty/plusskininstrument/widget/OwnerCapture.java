package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;

/**
 * Package-level holder for a BleDeviceItemView. Its field is written directly. Closes the widget
 * when its list leaves the window.
 */
class OwnerCapture implements View.OnAttachStateChangeListener {
    BleDeviceItemView view;

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        ThreadUtils.runOnUiThread(new ClosingRunnable(this));
    }
}
