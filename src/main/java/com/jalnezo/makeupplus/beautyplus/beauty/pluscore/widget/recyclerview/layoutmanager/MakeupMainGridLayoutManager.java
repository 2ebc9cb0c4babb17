/*
 * A GridLayoutManager with spanCount columns whose layout pass catches IndexOutOfBoundsException,
 * prints the trace and returns, leaving that pass unfinished.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A grid layout that survives an adapter changed during a layout pass (it lays out again next frame). */
public class MakeupMainGridLayoutManager extends GridLayoutManager {

    public MakeupMainGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Other exception types are not caught and still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
