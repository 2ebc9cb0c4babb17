/*
 * Tells the fragment when scrolling stops, and on every scroll step queues an IndicatorUpdater on
 * the list to refresh the section state after the current pass.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.support.v7.widget.RecyclerView;

class ReportScrollListener extends RecyclerView.OnScrollListener {
    final BaseReportFragment fragment;
    /**
     * Computed once when the listener is created: a quarter of the value returned by that helper.
     */
    int threshold = com.renvozo.library.util.c.a_2.i() / 4;

    ReportScrollListener(BaseReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.onScrollIdle();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Posting runs the update after the scroll pass, once layout positions have settled; each
        // callback queues one update.
        fragment.recyclerView.post(new IndicatorUpdater(this, recyclerView));
    }
}
