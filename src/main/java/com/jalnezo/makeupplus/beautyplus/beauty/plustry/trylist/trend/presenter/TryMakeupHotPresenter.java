/*
 * Loads the hot try-makeup product list one page at a time and reports each page to a caller's
 * callback. The page counter starts at 1, advances only after a non-empty page is delivered, and
 * resetPage sets it back. When page 1 loads, the result also replaces the cached hot list, which
 * getCachedProducts reads back. Callers must call resetPage before reloading from the start.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductTypeConstant;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductSync;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.bean.ProductData;

import java.util.List;

public class TryMakeupHotPresenter {

    private TryMakeupApi productApi;
    /**
     * Next page to request; dispatchProducts increments it, so a failed or empty load asks for the
     * same page again next time.
     */
    private int page;

    public TryMakeupHotPresenter() {
        productApi = new TryMakeupApi();
        page = 1;
    }

    /**
     * 有数据时页码加一并回调 onLoaded，否则回调 onEmpty
     */
    @UiThread
    private void dispatchProducts(List<Product> products, ProductListCallback callback, boolean hasMore) {
        // Example: a page of 20 items while page is 1 sets page to 2 before onLoaded runs, so a
        // caller that loads more from inside onLoaded already requests page 2.
        if (!ListUtils.isEmpty(products)) {
            page++;
            if (callback != null) callback.onLoaded(products, hasMore);
        } else {
            if (callback != null) callback.onEmpty();
        }
    }

    public void resetPage() {
        page = 1;
    }

    public void loadProducts(@NonNull final ProductListCallback callback) {
        // The anonymous callback stores products and hasNext in onSuccess, and the terminal
        // callbacks pass them on; if onSuccess has not run, they pass null and false.
        productApi.loadHotProducts(page, new BaseApiCallback<ProductData>() {

            private List<Product> products;
            private boolean hasNext;

            @Override
            public void onDataLoaded(int statusCode, @NonNull ProductData result) {
                super.onDataLoaded(statusCode, result);
                // Relies on onSuccess having filled products and hasNext before this runs.
                dispatchProducts(products, callback, hasNext);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                // On failure, products is still null unless onSuccess ran earlier in this same
                // callback.
                dispatchProducts(products, callback, hasNext);
            }

            @Override
            public void onApiException(APIException e) {
                super.onApiException(e);
                dispatchProducts(products, callback, hasNext);
            }

            @Override
            public void onSuccess(int statusCode, @NonNull ProductData product) {
                super.onSuccess(statusCode, product);
                products = ProductSync.mergeAll(product.getData().getList());
                // Only a value of exactly 1 means another page; 0 or any other value ends the
                // list.
                hasNext = product.getData().getNext() == 1;
                // page has not been incremented yet at this point, so this test sees the page that
                // was requested.
                if (page == 1) { // 第一页
                    ProductCache.deleteMixByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT);
                    ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT, products);
                }
            }
        });
    }

    public List<Product> getCachedProducts() {
        // Reads back the list stored by replaceByType on a page-1 load.
        return ProductCache.getProductsByType(ProductTypeConstant.TRY_MAKEUP_LIST_HOT, -1);
    }

    public interface ProductListCallback {
        void onLoaded(@NonNull List<Product> products, boolean hasMore);

        void onEmpty();
    }
}
