/*
 * Chooses where a flung list comes to rest. In centre mode both methods defer to LinearSnapHelper.
 * In start mode, findSnapView picks the first or second visible item, and
 * calculateDistanceToFinalSnap returns how far that item's start edge is from the padded start;
 * the snap helper then scrolls by that distance.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.snap;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Snaps a flung list to an item: to its start edge with snapToStart, else to its centre. */
public class RecyclerSnapHelper extends LinearSnapHelper {
    private final boolean snapToStart;

    public RecyclerSnapHelper(boolean snapToStart) {
        this.snapToStart = snapToStart;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!snapToStart) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
            // Example: an item whose decorated start is at 40 px in a list with 16 px start
            // padding gives 24, a forward scroll. A partly hidden first item gives a negative
            // distance.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapToStart || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // Once the last item is fully shown, returning null means no snap happens.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View firstView = lm.findViewByPosition(first);
        OrientationHelper helper = lm.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(lm)
                : OrientationHelper.createVerticalHelper(lm);
        // The decorated end is measured from the list's left or top edge. Example: a 200 px item
        // ending at 120 px is more than half shown and is chosen; if it ends at 80 px, the next
        // item is chosen.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        return lm.findViewByPosition(first + 1);
    }
}
