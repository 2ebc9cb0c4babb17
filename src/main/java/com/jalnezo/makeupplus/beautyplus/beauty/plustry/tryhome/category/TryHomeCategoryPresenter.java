/*
 * Links the category fragment to CategoryProductPresenter, which it uses as its data source.
 * loadProducts returns cached products when there are any, with the more-pages flag read from
 * TryHomeCategoryCache. Otherwise it falls back to requestProducts, which fetches from the
 * repository and forwards success to onProductsLoaded and errors to onLoadFinished. Each callback
 * checks getView() first, so a result that arrives when there is no view is dropped.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.TryHomeCategoryContract.CategoryView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.data.TryHomeCategoryCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.category.presenter.CategoryProductPresenter;

import java.util.List;

public class TryHomeCategoryPresenter extends BasePresenter<CategoryView> {
    private CategoryProductPresenter repository = new CategoryProductPresenter();

    TryHomeCategoryPresenter(CategoryView view) {
        super(view);
    }

    @NonNull
    public List<Product> getProducts() {
        return repository.createPlaceholders();
    }

    public void loadProducts(@NonNull String categoryId) {
        // An empty id returns without any callback, so the view is not notified.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        List<Product> products = repository.getCachedProducts(categoryId);
        if (ListUtils.isEmpty(products)) {
            requestProducts(categoryId);
        } else {
            // The cached list has no paging flag, so hasMore comes from the stored category row. A
            // missing row gives false.
            boolean next = TryHomeCategoryCache.isNext(categoryId);
            CategoryView view = getView();
            if (view == null) {
                return;
            }

            view.onProductsLoaded(products, next);
        }
    }

    public void requestProducts(@NonNull String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        repository.loadProducts(categoryId, new CategoryProductPresenter.ProductListCallback() {
            @Override
            public void onSuccess(@NonNull List<Product> products, boolean next) {
                CategoryView view = getView();
                if (view == null) {
                    return;
                }
                view.onProductsLoaded(products, next);
            }

            @Override
            public void onError(boolean next, String errMsg) {
                CategoryView view = getView();
                if (view == null) {
                    return;
                }
                view.onLoadFinished(next, errMsg);
            }
        });
    }
}
