/*
 * RecyclerView decoration that draws the theme's list divider over every visible child after the
 * children themselves are drawn. For each child it draws a horizontal line below its bottom margin
 * and a vertical line past its right margin. Children whose adapter position is below skipCount
 * also get a horizontal line along their top. Line sizes come from the drawable's intrinsic width
 * and height, and setDivider or setSkipCount change what the next draw pass uses.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    // Items whose adapter position is below this count also get a divider along their top edge.
    private int skipCount;

    public DividerDecoration(Context context) {
        // Reads android.R.attr.listDivider from the context's theme; the TypedArray is recycled
        // right after index 0 is taken, as Android requires.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    private void drawRowDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // skipCount starts at 0, so no top lines are drawn until setSkipCount is called; with
            // 2, the children at positions 0 and 1 get one.
            if (position < skipCount) {
                int left = child.getLeft() - params.leftMargin;
                int top = child.getTop() - params.topMargin;
                // Widening by the divider's width lets the horizontal line also cover the corner
                // where this child's vertical line meets it.
                int right = child.getRight() + params.rightMargin
                        + divider.getIntrinsicWidth();
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();

            // The line sits just below the bottom margin: with bottom 100, bottomMargin 0 and
            // intrinsic height 2, the bounds run from y 100 to 102.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private void drawColumnDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int top = child.getTop() - params.topMargin;
            final int right = left + divider.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawRowDividers(canvas, parent);
        drawColumnDividers(canvas, parent);
    }
}
