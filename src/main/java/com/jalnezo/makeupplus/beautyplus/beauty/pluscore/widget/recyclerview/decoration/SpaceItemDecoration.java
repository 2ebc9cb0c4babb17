/*
 * Reads the gap size from the drawable on every call, so the setters take effect on the next
 * layout or draw. getItemOffsets reserves a gap before each item, and onDraw paints the drawable
 * into those same leading gaps.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a linear list taken from a drawable's size (width across a horizontal list, height
 * down a vertical one): between items, and before the first and after the last with include
 * edge. The drawable is also drawn in the gaps unless showing is turned off.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable drawable;
    private boolean includeEdge;
    private boolean showDivider = true;

    public SpaceItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    private boolean horizontal() {
        return orientation == LinearLayoutManager.HORIZONTAL;
    }

    private int size() {
        if (drawable == null) {
            return 0;
        }
        // A drawable without an intrinsic size reports -1, which is clamped to 0. A null drawable
        // also gives 0, so no gaps are reserved.
        return Math.max(0, horizontal() ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int size = size();
        // Example with an 8 px drawable and 3 items: without the edge, the gaps before are 0, 8, 8
        // and after 0, 0, 0. With the edge they are 8, 8, 8 before and 0, 0, 8 after.
        int before = position == 0 ? (includeEdge ? size : 0) : size;
        int after = position == state.getItemCount() - 1 && includeEdge ? size : 0;
        if (horizontal()) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = size();
        // A size of 0 covers the null drawable, so the loop below never touches a null drawable.
        if (!showDivider || size == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0 && !includeEdge) {
                continue;
            }
            if (horizontal()) {
                // The drawable fills the leading gap: left of the child in a horizontal list,
                // above it in a vertical one. The edge gap after the last item is reserved but not
                // painted.
                drawable.setBounds(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom());
            } else {
                drawable.setBounds(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop());
            }
            drawable.draw(canvas);
        }
    }
}
