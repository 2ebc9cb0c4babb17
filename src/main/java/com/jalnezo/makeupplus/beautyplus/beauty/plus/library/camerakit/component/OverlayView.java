/*
 * Adds a hidden, full-size white view at 30% alpha to the given container and shows or hides it on
 * request.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.graphics.Color;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>提供半透明白色蒙层</p>
 */
public class OverlayView
    {
        private View overlay;

        public OverlayView(@NonNull ViewGroup overlayHost)
        {
            overlay = new View(overlayHost.getContext());
            overlay.setBackgroundColor(Color.WHITE);
            overlay.setAlpha(0.3f);
            overlay.setVisibility(View.GONE);
            overlayHost.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @MainThread
        public void show()
        {
            // Bringing it to the front first keeps it above any children added to the host after
            // construction.
            overlay.bringToFront();
            overlay.setVisibility(View.VISIBLE);
        }

        @MainThread
        public void hide()
        {
            overlay.setVisibility(View.GONE);
        }
    }
