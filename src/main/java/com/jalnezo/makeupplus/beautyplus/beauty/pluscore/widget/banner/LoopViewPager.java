/*
 * Extends ViewPager only with next(), the forward step that CardBannerView's timer calls and that
 * wraps back to page 0.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A pager that goes on past its last page to the first one when advanced by next(). */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The next page, or the first one after the last. */
    void next() {
        // With fewer than two pages there is nowhere to move.
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Wrapping jumps without animation: with 3 pages at item 2, next is 3, so it goes to 0
        // instantly, while 0 to 1 scrolls smoothly.
        setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
    }
}
