/*
 * Adds gaps to linear lists and grids from one spacing value in pixels. That value is set directly
 * or taken from the divider, and whichever setter ran last wins. getItemOffsets reserves the gaps,
 * and onDraw paints the divider under each visible child only in divider mode 1.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap after every item but the last (spacing px, or the divider drawable's size); in a grid the
 * gap goes between columns and rows. With divider mode 1 the divider drawable is drawn in the gaps.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Drawable divider;
    private int dividerMode;

    public SpacingItemDecoration() {
    }

    public SpacingItemDecoration(Context context) {
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setDividerDrawable(Drawable divider) {
        this.divider = divider;
        if (divider != null) {
            // The larger intrinsic side becomes the gap, overwriting an earlier setSpacing; a
            // later setSpacing overwrites it in turn.
            spacing = Math.max(divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    public void setDividerMode(int dividerMode) {
        this.dividerMode = dividerMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Assumes every item takes one span. Example with 3 columns and 30 px: left/right are
            // 0/20, 10/10 and 20/0, so each item loses 20 px, inner gaps are 30 px and the outer
            // edges get none. Every row, the last included, gets spacing below.
            int span = ((GridLayoutManager) lm).getSpanCount();
            int column = position % span;
            outRect.left = column * spacing / span;
            outRect.right = spacing - (column + 1) * spacing / span;
            outRect.bottom = spacing;
        } else if (position < state.getItemCount() - 1) {
            boolean horizontal = lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
            if (horizontal) {
                outRect.right = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerMode != 1 || divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip always sits below the child and is spacing px tall, whatever the
            // orientation.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing);
            divider.draw(canvas);
        }
    }
}
