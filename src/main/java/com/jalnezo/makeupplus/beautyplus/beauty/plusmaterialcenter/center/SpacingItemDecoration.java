/*
 * Adds spacing between RecyclerView items by adapter position parity. Even positions get half the
 * gap on their right and odd positions half on their left. Every decorated item gets the full gap
 * below it. With a HeaderFooterAdapter, the last position gets no offsets.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spacing is computed once from the value 16.0F. halfSpacing uses integer division, so an odd
     * spacing of 33 gives 16.
     */
    private int spacing = com.renvozo.library.util.c.a_2.b(16.0F);
    private int halfSpacing = spacing / 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (parent.getAdapter() instanceof HeaderFooterRecyclerView.HeaderFooterAdapter) {
            // With a HeaderFooterAdapter, only the last adapter position is skipped. Other
            // adapters decorate every item.
            if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                return;// no decorators to load more view
            }
        }

        // For example, position 3 is odd and gets halfSpacing on its left. NO_POSITION (-1) gives
        // a remainder of -1, so it also takes the odd branch.
        boolean even = childAdapterPosition % 2 == 0;
        if (even) {
            outRect.set(0, 0, halfSpacing, spacing);
        } else {
            outRect.set(halfSpacing, 0, 0, spacing);
        }
    }
}
