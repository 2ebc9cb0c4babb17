/*
 * Connects the brand list view to BrandListLoader. loadBrands turns the loading indicator on, then
 * each loader callback pushes brands or an error to the view and turns the indicator off. Both
 * callbacks check for a null view and drop the result if it is null. Cached brands are read from
 * BrandCache under type 0.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.BrandCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.list.BrandListLoader;

import java.util.List;

public class BrandListPresenter extends BasePresenter<BrandListContract.View2> {
    private BrandListLoader loader;

    BrandListPresenter(BrandListContract.View2 view) {
        super(view);
        loader = new BrandListLoader();
    }

    public void loadBrands() {
        // The indicator stays on until one of the two callbacks runs.
        getView().showLoading(true);
        loader.loadBrands(new BrandListLoader.BrandListCallback() {
            @Override
            public void onLoaded(@NonNull List<Brand> brands) {
                BrandListContract.View2 view = getView();
                if (view == null) {
                    return;
                }

                view.showBrands(brands);
                view.showLoading(false);
            }

            @Override
            public void onEmpty() {
                BrandListContract.View2 view = getView();
                if (view == null) {
                    return;
                }

                // An empty result is reported as an error; in BrandListFragment that is a toast
                // only.
                view.showError();
                view.showLoading(false);
            }
        });
    }

    public List<Brand> getCachedBrands() {
        // Type 0 is the only cache key read here; BrandListFragment uses it when offline.
        return BrandCache.getByType(0);
    }
}
