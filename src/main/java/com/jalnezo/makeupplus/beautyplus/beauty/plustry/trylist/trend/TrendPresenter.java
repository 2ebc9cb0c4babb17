/*
 * Turns the fragment's refresh and load-more requests into calls on a TryMakeupHotPresenter and
 * routes the results back to the view. refresh resets the page and answers through onDataLoaded,
 * which replaces the list; loadMore keeps the page and answers through onMoreDataLoaded, which
 * appends. An empty result reaches the view as onLoadError either way, and every callback does
 * nothing once getView returns null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.presenter.TryMakeupHotPresenter;

import java.util.List;

public class TrendPresenter extends BasePresenter<TrendContract.TrendView> {
    private TryMakeupHotPresenter model;

    TrendPresenter(TrendContract.TrendView view) {
        super(view);
        this.model = new TryMakeupHotPresenter();
    }

    public void refresh() {
        model.resetPage();
        model.loadProducts(callback);
    }

    public void loadMore() {
        model.loadProducts(moreCallback);
    }

    /**
     * Callback for refresh: results replace the view's list.
     */
    private TryMakeupHotPresenter.ProductListCallback callback = new TryMakeupHotPresenter.ProductListCallback() {
        @Override
        public void onEmpty() {
            TrendContract.TrendView view = getView();
            if(view == null) {
                // view已销毁
                return;
            }
            view.onLoadError();
        }

        @Override
        public void onLoaded(@NonNull List<Product> products, boolean hasMore) {
            TrendContract.TrendView view = getView();
            if(view == null) {
                // view已销毁
                return;
            }
            view.onDataLoaded(products, hasMore);
        }
    };

    /**
     * Callback for loadMore, which the fragment also uses for the first page: results are
     * appended.
     */
    private TryMakeupHotPresenter.ProductListCallback moreCallback = new TryMakeupHotPresenter.ProductListCallback() {
        @Override
        public void onEmpty() {
            TrendContract.TrendView view = getView();
            if(view == null) {
                // view已销毁
                return;
            }
            view.onLoadError();
        }

        @Override
        public void onLoaded(@NonNull List<Product> products, boolean hasMore) {
            TrendContract.TrendView view = getView();
            if(view == null) {
                // view已销毁
                return;
            }
            view.onMoreDataLoaded(products, hasMore);
        }
    };

    /**
     * Gives the fragment the model's cached list for display when the a_2.a check fails.
     */
    public List<Product> getCachedProducts() {
        return model.getCachedProducts();
    }
}
