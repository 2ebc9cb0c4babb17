/*
 * Sets offsets for a grid of one-span items so every column keeps the same width. The gaps between
 * columns and at both outer edges all equal horizontalSpace, and every item also gets
 * verticalSpace below it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps in a grid of spanCount columns, starting after headerCount full-width header rows. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int headerCount;
    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpacingDecoration(int headerCount, int spanCount, int horizontalSpace, int verticalSpace) {
        this.headerCount = headerCount;
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Headers, and NO_POSITION during removal, give a negative index and leave the rect as
        // passed in.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with 3 columns and 30 px: left/right are 30/10, 20/20 and 10/30. Every item
        // loses 40 px, and each inner gap is 10 + 20 = 30 px.
        outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
        outRect.right = (column + 1) * horizontalSpace / spanCount;
        outRect.bottom = verticalSpace;
    }
}
