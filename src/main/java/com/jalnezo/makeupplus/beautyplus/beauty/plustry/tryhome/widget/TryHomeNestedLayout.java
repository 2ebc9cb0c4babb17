/*
 * A NestedScrollView whose header has to be scrolled away before the category pager gets upward
 * scrolls. onMeasure sizes the pager to the view height less the tab row, so once the tabs reach
 * the top the pager fills the rest. onNestedPreScroll takes upward scrolling up to the tab row's
 * top. onScrollChanged reports returning to the top and, 100 ms after the last scroll change, an
 * idle callback. getVisibleFlags ORs one bit per part that is partly on screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

/**
 * The home's scroller: the header (banner, entrances, hot list, brands, subjects) scrolls away
 * first, then the category tabs stay on top and the pager fills the rest. Reports which parts are
 * on screen as flags: banner 1 << 24, hot list 1 << 16, tabs 1 << 4, products 1.
 */
public class TryHomeNestedLayout extends NestedScrollView {
    private NestedScrollListener listener;
    /**
     * Posted after every scroll change and cancelled by the next one, so it runs only after
     * scrolling pauses.
     */
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onScrollIdle();
            }
        }
    };

    public interface NestedScrollListener {
        void onScrollEnd();

        void onScrollIdle();
    }

    public TryHomeNestedLayout(Context context) {
        super(context);
    }

    public TryHomeNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedScrollListener(NestedScrollListener listener) {
        this.listener = listener;
    }

    /** The pager is as tall as this view below the tabs, so it fills the screen once the header is gone. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View pager = findViewById(R.id.try_makeup_home_category_vp);
        View tabs = findViewById(R.id.try_makeup_home_category_mi);
        // A spec size of 0 is skipped below, so the pager keeps its height until a real height
        // arrives.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams lp = pager == null ? null : pager.getLayoutParams();
        // Math.max treats a negative tab height, such as the MATCH_PARENT or WRAP_CONTENT
        // constants, as 0. The height is set only when it differs, which avoids a new layout
        // request on every measure. Example: 1920 tall with 120 px tabs gives a pager of 1800.
        if (lp != null && tabs != null && height > 0 && lp.height != height - Math.max(tabs.getLayoutParams().height, 0)) {
            lp.height = height - Math.max(tabs.getLayoutParams().height, 0);
            pager.setLayoutParams(lp);
        }
        // The pager's params are changed before the parent measures, so this pass already uses the
        // new height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Scrolling up hides the header before the products scroll. */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        View tabs = findViewById(R.id.try_makeup_home_category_mi);
        // The scroll offset at which the tabs reach the top; with no tab view it is 0, and nothing
        // is taken here.
        int max = tabs == null ? 0 : tabs.getTop();
        // Only upward scrolls while the header still shows are taken. Downward scrolls and scrolls
        // past the tabs go to the default handling.
        if (dy > 0 && getScrollY() < max) {
            // Takes at most what is left of the header. At scrollY 300, max 500 and dy 350, the
            // step is 200 and 150 is left for the child.
            int step = Math.min(dy, max - getScrollY());
            scrollBy(0, step);
            consumed[1] = step;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires only on arriving at the top from elsewhere, not on every change while at 0.
        if (t == 0 && oldt != 0 && listener != null) {
            listener.onScrollEnd();
        }
        removeCallbacks(idle);
        postDelayed(idle, 100);
    }

    public int getVisibleFlags() {
        return flag(R.id.try_makeup_home_banner, 1 << 24) | flag(R.id.try_makeup_home_header_hot_root, 1 << 16)
                | flag(R.id.try_makeup_home_category_mi, 1 << 4) | flag(R.id.try_makeup_home_category_vp, 1);
    }

    private int flag(int id, int flag) {
        View view = findViewById(id);
        // getLocalVisibleRect is true when any part of the view is on screen, so a partly shown
        // part still sets its bit.
        return view != null && view.isShown() && view.getLocalVisibleRect(new Rect()) ? flag : 0;
    }

    public boolean hasFlag(int flags, int flag) {
        // Example: with the tabs and products shown, flags are 0x11, and hasFlag(flags, 1 << 4) is
        // true.
        return (flags & flag) != 0;
    }
}
