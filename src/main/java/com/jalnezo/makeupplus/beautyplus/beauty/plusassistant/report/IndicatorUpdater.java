/*
 * Runs after each scroll step to work out which report section is on screen and report it to the
 * fragment and its position listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

class IndicatorUpdater implements Runnable {
    final ReportScrollListener scrollListener;
    final RecyclerView recyclerView;

    IndicatorUpdater(ReportScrollListener scrollListener, RecyclerView recyclerView) {
        this.scrollListener = scrollListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        final MTLinearLayoutManager layoutManager = (MTLinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        // The result indicator shows only outside fixed-height mode, and only once the first
        // visible row is past position 0.
        scrollListener.fragment.resultIndicator.setVisibility(!scrollListener.fragment.isFixedHeight()? ((position > 0) ? View.VISIBLE : View.GONE): View.GONE);
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
            // Two header rows come before the content. If the first visible row's bottom is within
            // the threshold, position minus one is used; otherwise minus two. For example, with a
            // threshold of 400, row 3 gives 2 when its bottom is 100 and 1 when its bottom is 500.
            // A missing view leaves the raw position.
            position = (itemView.getBottom() <= scrollListener.threshold) ? position - 1 : position - 2;
        }
        scrollListener.fragment.onPositionChanged(position);
        if (scrollListener.fragment.positionListener != null){
            // The listener receives the scroll offset, not the section index.
            scrollListener.fragment.positionListener.onPositionChanged(scrollListener.fragment.getScrollOffset());
        }
    }
}
