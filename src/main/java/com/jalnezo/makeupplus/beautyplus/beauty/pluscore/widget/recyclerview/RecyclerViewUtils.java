/*
 * Helpers that bring one item of a linear list into view in one of three ways: a jump when the
 * item is not fully shown, a bounds-checked smooth scroll, or a smooth scroll that centres it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Scrolling a linear list to an item. */
public class RecyclerViewUtils {

    /** Jumps so the item is fully visible; nothing happens when it already is. */
    public static void scrollToPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        if (position < 0 || layoutManager == null) {
            return;
        }
        // When no item is fully visible, both finders give NO_POSITION (-1), so any position of 0
        // or more scrolls.
        if (position < layoutManager.findFirstCompletelyVisibleItemPosition()
                || position > layoutManager.findLastCompletelyVisibleItemPosition()) {
            layoutManager.scrollToPosition(position);
        }
    }

    /** Scrolls smoothly until the item is visible. */
    public static void smoothScrollToPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        if (position < 0 || recyclerView == null || recyclerView.getAdapter() == null
                || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        recyclerView.smoothScrollToPosition(position);
    }

    /** Scrolls smoothly so the item sits in the middle of the list (when the list can scroll that far). */
    public static void scrollToCenter(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        if (position < 0 || layoutManager == null || recyclerView == null) {
            return;
        }
        View item = layoutManager.findViewByPosition(position);
        // An item that is not laid out has no coordinates, so the list only jumps to it and does
        // not centre it.
        if (item == null) {
            layoutManager.scrollToPosition(position);
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int itemCenter = horizontal ? (item.getLeft() + item.getRight()) / 2 : (item.getTop() + item.getBottom()) / 2;
        int listCenter = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2;
        // Example: in a vertical list 1000 px high, an item from 700 to 900 has centre 800; minus
        // 500, that gives a scroll of 300 px down. A negative delta scrolls back.
        int delta = itemCenter - listCenter;
        recyclerView.smoothScrollBy(horizontal ? delta : 0, horizontal ? 0 : delta);
    }
}
