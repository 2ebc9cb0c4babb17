/*
 * Reserves a gap after every item but the last and paints a rectangle into it. getItemOffsets adds
 * the gap below each item (vertical) or to its right (horizontal), and onDraw fills that strip
 * beside each visible child. Both read the same orientation and height, so the setters take effect
 * on the next layout and draw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A solid line between the items of a vertical (1) or horizontal (0) list; none after the last. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int orientation;
    private int dividerHeight;

    public DividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The default is one dp in pixels, rounded down, and at least 1: density 2.75 gives 2 px,
        // and 0.75 gives 1 px.
        this.dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFEEEEEE);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    private boolean vertical() {
        // Any orientation other than VERTICAL is drawn as horizontal.
        return orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A removed child has position -1 and is skipped. With 5 items only positions 0 to 3 get a
        // gap.
        if (position < 0 || position >= state.getItemCount() - 1) {
            return;
        }
        if (vertical()) {
            outRect.bottom = dividerHeight;
        } else {
            outRect.right = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            if (vertical()) {
                // The strip runs from the child's bottom edge for dividerHeight pixels, the gap
                // that getItemOffsets reserved.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom(), paint);
            }
        }
    }
}
