/*
 * Callback that asks the host to fetch the next page of items.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore;

public interface LoadMoreListener {
    void onLoadMore();
}
