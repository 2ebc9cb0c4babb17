/*
 * Loads a category's products page by page and hands them to a ProductListCallback. loadProducts
 * sends the current page number through ProductListRequest. The anonymous callback stores merged
 * products and the next-page flag in onSuccess, and the later onDataLoaded, onError or
 * onApiException passes whatever it holds to deliver. The page counter lives on the presenter, so
 * repeated loadProducts calls on one instance move forward through pages, advancing only after a
 * non-empty result. A first-page result also replaces the cached category products and stores the
 * category's next flag in TryHomeCategoryCache.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductTypeConstant;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductSync;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.data.TryHomeCategoryCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.bean.CategoryProductBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.bean.CategoryProductResponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.cache.CategoryProductHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.request.ProductListRequest;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductPresenter {
    /**
     * Next page to request; starts at 1 and is raised only by deliver.
     */
    private int page = 1;

    @NonNull
    private List<Product> prepareProducts(List<Product> products) {
        if (!ListUtils.isEmpty(products)) {
            // Non-empty lists go through ProductSync.mergeAll; otherwise a fresh empty list is
            // returned, so callers never get null here.
            return ProductSync.mergeAll(products);
        }
        return new ArrayList<>();
    }

    @UiThread
    private void deliver(List<Product> products, ProductListCallback callback, boolean haveNextPage, String errorMessage) {
        // An empty result, including a successful response with no products, goes to onError, and
        // the page is not advanced, so the same page is requested again. On that success path the
        // message is still null.
        if (!ListUtils.isEmpty(products)) {
            page++;
            if (callback != null) {
                callback.onSuccess(products, haveNextPage);
            }
        } else if (callback != null) {
            callback.onError(haveNextPage, errorMessage);
        }
    }

    @NonNull
    public List<Product> createPlaceholders() {
        List<Product> products = new ArrayList<>();
        // Six references to the same holder Product, which CategoryProductHolder.isCurrent can
        // tell apart from real products.
        for (int i = 0; i < 6; i++) {
            products.add(CategoryProductHolder.getInstance().getProduct());
        }
        return products;
    }

    public List<Product> getCachedProducts(@NonNull String categoryId) {
        return ProductCache.getProductsByCategory(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT, categoryId);
    }

    public void loadProducts(@NonNull final String categoryId, @Nullable final ProductListCallback callback) {
        new ProductListRequest().load(categoryId, page, new BaseApiCallback<CategoryProductResponseBean>() {
            // These fields carry results from onSuccess to whichever delivering callback runs
            // next; if onSuccess never ran, deliver receives null products and reports an error.
            private String message;
            private List<Product> products;
            private boolean hasNext;

            @Override
            public void onSuccess(int code, @NonNull CategoryProductResponseBean object) {
                super.onSuccess(code, object);
                CategoryProductBean data = object.getData();
                products = prepareProducts(data.getProducts());
                hasNext = data.getHaveNextPage();

                // Only the first page refreshes the cache: old entries of this type are deleted
                // before the new list is stored, so later pages are not cached here.
                if (page == 1) {
                    ProductCache.deleteMixByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT);
                    ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT, products);
                    TryHomeCategoryCache.setNext(categoryId, ConvertUtil.toInt(data.getNext(), 0));
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                message = b_2.d(R.string.error_network);
                deliver(products, callback, hasNext, message);
            }

            @Override
            public void onApiException(APIException exception) {
                super.onApiException(exception);
                message = b_2.d(R.string.error_network);
                deliver(products, callback, hasNext, message);
            }

            @Override
            public void onDataLoaded(int code, @NonNull CategoryProductResponseBean object) {
                super.onDataLoaded(code, object);
                deliver(products, callback, hasNext, message);
            }
        });
    }

    public interface ProductListCallback {
        void onSuccess(@NonNull List<Product> products, boolean hasNext);

        void onError(boolean hasNext, @Nullable String message);
    }
}
