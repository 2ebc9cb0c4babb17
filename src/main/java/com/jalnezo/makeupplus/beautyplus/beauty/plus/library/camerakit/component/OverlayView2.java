/*
 * Adds a hidden full-size view filled with one fixed color to a parent, and shows or hides it on
 * the main thread.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.graphics.Color;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class OverlayView2 {
    private static final int COLOR = Color.parseColor("#FDCDCD");
    private View overlay;

    public OverlayView2(@NonNull ViewGroup parent) {
        // Created with the parent's context and added at once; it starts GONE, so it takes no
        // layout space until shown.
        overlay = new View(parent.getContext());
        overlay.setBackgroundColor(COLOR);
        overlay.setVisibility(View.GONE);
        parent.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @MainThread
    public void show() {
        // Brought to front first so the overlay draws above siblings added after it.
        overlay.bringToFront();
        overlay.setVisibility(View.VISIBLE);
    }

    @MainThread
    public void hide() {
        overlay.setVisibility(View.GONE);
    }
}
