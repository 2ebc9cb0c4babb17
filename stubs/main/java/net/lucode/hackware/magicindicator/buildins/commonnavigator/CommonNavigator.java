// Stand-in for MagicIndicator's CommonNavigator: a scrollable row of titles from a CommonNavigatorAdapter with the
// adapter's indicator behind them; page events select titles, move the indicator and scroll the row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds its whole view tree (scroll view, indicator layer, title row) from the adapter on
 * setAdapter, on attach and on every data change, keeping the selected index but clamping it to
 * the new count. onLayout then records each title's bounds for the indicator and replays the
 * selection to it once per rebuild. Page events recolour titles, move the indicator and scroll the
 * row. A selected index of -1, which only deselect sets, hides the indicator until the next
 * onPageSelected.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private final List<PositionData> positions = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private boolean followTouch = true;
    private boolean previewAdjacentTitle;
    private int selected;
    private boolean fresh;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike the library, passing the adapter already set still rebuilds the row instead of
        // returning early.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    /** Titles share the whole width instead of scrolling. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** The row scrolls along while a page is dragged, not only when one is selected. */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /** A selected title is centred, so its neighbours show too. */
    public void setPreviewAdjacentTitle(boolean previewAdjacentTitle) {
        this.previewAdjacentTitle = previewAdjacentTitle;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private int count() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    private void init() {
        removeAllViews();
        positions.clear();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        FrameLayout content = new FrameLayout(getContext());
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(MATCH, MATCH));
        content.addView(titleContainer, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        scrollView.addView(content, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        addView(scrollView, new LayoutParams(MATCH, MATCH));
        indicator = null;
        fresh = true;
        if (adapter == null) {
            return;
        }
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Adjust mode gives every title weight 1; the library asks the adapter's
            // getTitleWeight.
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(MATCH, MATCH));
            ((View) indicator).setVisibility(selected < 0 ? INVISIBLE : VISIBLE);
        }
        if (selected >= n) {
            selected = n - 1;
        }
        for (int i = 0; i < n; i++) {
            if (i == selected) {
                getPagerTitleView(i).onSelected(i, n);
            } else {
                getPagerTitleView(i).onDeselected(i, n);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < count(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData p = new PositionData();
            p.mLeft = v.getLeft();
            p.mTop = v.getTop();
            p.mRight = v.getRight();
            p.mBottom = v.getBottom();
            p.mContentLeft = p.mLeft + v.getPaddingLeft();
            p.mContentTop = p.mTop + v.getPaddingTop();
            p.mContentRight = p.mRight - v.getPaddingRight();
            p.mContentBottom = p.mBottom - v.getPaddingBottom();
            positions.add(p);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            if (selected >= 0 && (changed || fresh)) {
                fresh = false;
                indicator.onPageSelected(selected);
                indicator.onPageScrolled(selected, 0, 0);
            }
        }
    }

    private void scrollTo(int index, float offset) {
        if (index < 0 || index >= positions.size() || scrollView == null) {
            return;
        }
        PositionData p = positions.get(index);
        float center = p.horizontalCenter();
        if (offset > 0 && index + 1 < positions.size()) {
            center += (positions.get(index + 1).horizontalCenter() - center) * offset;
        }
        int width = scrollView.getWidth();
        int x = scrollView.getScrollX();
        if (previewAdjacentTitle || followTouch) {
            x = (int) center - width / 2;
        } else if (p.mLeft < x) {
            x = p.mLeft;
        } else if (p.mRight > x + width) {
            x = p.mRight - width;
        }
        if (followTouch && offset > 0) {
            scrollView.scrollTo(x, 0);
        } else {
            scrollView.smoothScrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int n = count();
        // Only position and position + 1 get onLeave/onEnter, always left to right; the library's
        // helper works out the direction.
        if (positionOffset > 0 && position >= 0 && position + 1 < n) {
            getPagerTitleView(position).onLeave(position, n, positionOffset, true);
            getPagerTitleView(position + 1).onEnter(position + 1, n, positionOffset, true);
        }
        if (followTouch) {
            scrollTo(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int n = count();
        if (position != selected) {
            if (selected >= 0 && selected < n) {
                getPagerTitleView(selected).onDeselected(selected, n);
            }
            if (position >= 0 && position < n) {
                getPagerTitleView(position).onSelected(position, n);
            }
            selected = position;
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (indicator instanceof View) {
            ((View) indicator).setVisibility(VISIBLE);
        }
        if (!followTouch) {
            scrollTo(position, 0);
        }
    }

    /** Clears the selection if index holds it: the title is deselected and the indicator hidden. */
    public void deselect(int index) {
        // deselect is not part of the library's CommonNavigator.
        if (index != selected || index < 0 || index >= count()) {
            return;
        }
        getPagerTitleView(index).onDeselected(index, count());
        selected = -1;
        if (indicator instanceof View) {
            ((View) indicator).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
