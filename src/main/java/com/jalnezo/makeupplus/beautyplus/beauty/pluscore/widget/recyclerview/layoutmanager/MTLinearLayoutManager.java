/*
 * Lets callers set how fast smoothScrollToPosition moves. Each smooth scroll builds a new
 * LinearSmoothScroller whose speed comes from the current millisPerInch, and a lower value scrolls
 * faster.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/** A linear layout manager whose smooth scrolls run at a set speed (ms per inch). */
public class MTLinearLayoutManager extends LinearLayoutManager {
    private float millisPerInch = 25f;

    public MTLinearLayoutManager(Context context) {
        super(context);
    }

    public MTLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollSpeed(float millisPerInch) {
        this.millisPerInch = millisPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts ms per inch to ms per pixel. Example: 25 ms per inch at 480 dpi gives
                // about 0.052 ms per pixel, roughly 52 ms for 1000 px.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
