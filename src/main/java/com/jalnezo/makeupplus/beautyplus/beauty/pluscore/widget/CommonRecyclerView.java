/*
 * Base RecyclerView for material lists. Subclasses set baseAdapter and can throttle taps through
 * FastClickChecker, and SpaceItemDecoration spaces the items along the row.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;

/** Base of the horizontal material lists: tap debouncing and item spacing. */
public class CommonRecyclerView extends RecyclerView {
    /** The list's adapter, set by the subclass. */
    protected BaseRecyclerAdapter baseAdapter;

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delegates to FastClickChecker with the caller's interval.
     */
    protected static boolean isFastClick(long interval) {
        return FastClickChecker.isFastClick(interval);
    }

    /** space between neighbouring items and at the outer ends; topSpace above every item. */
    public static class SpaceItemDecoration extends ItemDecoration {
        private final int space;
        private final int topSpace;

        public SpaceItemDecoration(int space, int topSpace) {
            this.space = space;
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            // Inner sides get half the space, so neighbours end up a full space apart, and the
            // outer ends get a full space. With space 20, the first item gets left 20 and right
            // 10, and the next item gets left 10.
            outRect.left = position == 0 ? space : space / 2;
            // The item count comes from the layout state. A single item is both first and last, so
            // it gets a full space on both sides.
            outRect.right = position == state.getItemCount() - 1 ? space : space / 2;
            outRect.top = topSpace;
        }
    }
}
