/*
 * Adds paging by scrolling to the header/footer RecyclerView. setAdapter installs a footer (a
 * TryMakeupLoadMoreLayout unless one is already set). onScrolled starts a load when the last
 * position becomes visible while scrolling down. The caller then ends the load with
 * finishLoadMore, showNoMore or removeLoadMore. Three flags gate loading: canLoadMore, reachedEnd
 * and loading. Most state changes also notify the last wrapAdapter position so the footer rebinds,
 * and resetLoadMore clears reachedEnd so paging can start over.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreRecyclerView extends HeaderFooterRecyclerView {
    private static final String TAG = "LoadMoreRecyclerView";

    /**
     * Footer view, public and created in setAdapter if it is still null at that point.
     */
    public LoadMoreLayout loadMoreLayout;

    private LoadMoreListener loadMoreListener;

    /**
     * Changed only through setCanLoadMore; when false, setAdapter adds no footer and onScrolled
     * never loads.
     */
    private boolean canLoadMore = true;
    /**
     * True from the moment onScrolled calls the listener until finishLoadMore or removeLoadMore
     * runs; blocks repeated triggers meanwhile.
     */
    private boolean loading;
    /**
     * Set by showNoMore and cleared by resetLoadMore.
     */
    private boolean reachedEnd = false;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void adjustFooterHeight() {
        super.adjustFooterHeight();
        // The work is deferred by 50 ms, so getHeight and the footer's top are read then rather
        // than during this call.
        if (loadMoreLayout != null)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View layout = loadMoreLayout.getLayout();
                    ViewGroup.LayoutParams lp = layout.getLayoutParams();
                    // When the content does not fill the list, the footer stretches to the bottom
                    int height = !isFullScreen()
                            ? getHeight() - layout.getTop()
                            : ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Example: list height 1000 with the footer top at 700 gives a footer height
                    // of 300. The adapter rebinds only when the height actually changes, so
                    // repeated calls with the same value do nothing.
                    if (lp.height != height) {
                        lp.height = height;
                        wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
                    }
                }
            }, 50);
    }

    /**
     * 结束加载更多逻辑
     */
    public void finishLoadMore() {
        // Acts only while a load is running, so a second call, or one made with nothing pending,
        // is a no-op; the default footer hides itself on S_LOAD_FINISHED.
        if (loading && loadMoreLayout != null) {
            loadMoreLayout.setState(LoadMoreLayout.S_LOAD_FINISHED);
            loading = false;
            if (wrapAdapter != null)
                wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * 显示没有更多数据内容，不能再加载更多
     */
    public void showNoMore() {
        // reachedEnd is set even without a footer, so onScrolled stops triggering either way.
        reachedEnd = true;
        if (loadMoreLayout != null) {
            loadMoreLayout.setState(LoadMoreLayout.S_NO_MORE);
            if (wrapAdapter != null)
                wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * 移除加载更多View, 停止加载更多
     */
    public void removeLoadMore() {
        // After 500 ms this ends any load regardless of whether one is running, and it leaves
        // reachedEnd untouched.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMoreLayout != null) {
                    loadMoreLayout.setState(LoadMoreLayout.S_LOAD_FINISHED);
                    loading = false;
                    wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
                }
            }
        }, 500);
    }

    /**
     * 重置加载更多状态
     */
    public void resetLoadMore() {
        // No adapter notification follows here; the state is applied to the footer view directly.
        reachedEnd = false;
        if (loadMoreLayout != null) {
            loadMoreLayout.setState(LoadMoreLayout.S_READY);
        }
    }

    public LoadMoreLayout getLoadMoreLayout() {
        return loadMoreLayout;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Only downward scrolls (positive dy) count, and any one of these flags vetoes a load.
        if (dy <= 0) return;
        if (!canLoadMore) return;
        if (reachedEnd) return;
        if (loading) return;

        // Triggers when the last visible position is the final adapter position, e.g. 19 visible
        // out of 20 items. loading is set before the listener runs, so a finishLoadMore called
        // synchronously inside onLoadMore still passes its loading check.
        if (getLastVisiblePosition() + 1 == wrapAdapter.getItemCount()
                && loadMoreListener != null && loadMoreLayout != null) {
            loading = true;
            loadMoreLayout.setState(LoadMoreLayout.S_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing (oldh is 0) and width-only changes; a height change refits the
        // footer.
        if (oldh != 0 && oldh != h) {
            adjustFooterHeight();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        // The default footer is created only once, and later setAdapter calls reuse it.
        if (loadMoreLayout == null) {
            loadMoreLayout = new TryMakeupLoadMoreLayout(getContext());
        }

        // With loading disabled no footer view is added, even though the layout object now exists.
        if (!canLoadMore) return;

        // Appends after any existing footers, so this becomes the last footer.
        int i = getFooterViewsCount();
        addFooterView(i, loadMoreLayout.getLayout());
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // Repeated values are ignored. Only the footer state changes here; whether a footer view
        // exists was decided in setAdapter.
        if (canLoadMore == this.canLoadMore) return;
        this.canLoadMore = canLoadMore;

        if (loadMoreLayout == null) return;

        if (!this.canLoadMore) {
            loadMoreLayout.setState(LoadMoreLayout.S_NO_MORE);
            if (wrapAdapter != null)
                wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        } else {
            loadMoreLayout.setState(LoadMoreLayout.S_READY);
            if (wrapAdapter != null)
                wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
