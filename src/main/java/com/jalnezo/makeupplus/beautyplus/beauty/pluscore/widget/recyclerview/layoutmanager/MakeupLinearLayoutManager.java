/*
 * A vertical LinearLayoutManager whose layout pass catches IndexOutOfBoundsException, prints it
 * and returns. That pass is left unfinished instead of the exception propagating.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A vertical list layout that survives an adapter changed during a layout pass (it lays out again next frame). */
public class MakeupLinearLayoutManager extends LinearLayoutManager {

    public MakeupLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
