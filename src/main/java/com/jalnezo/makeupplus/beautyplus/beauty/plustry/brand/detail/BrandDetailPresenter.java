/*
 * Drives a brand detail screen. loadBrand shows the loading state and asks BrandDetailLoader for
 * the brand. Loaded data becomes showBrand and an empty result becomes showError, each after
 * hideLoading.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.data.BrandDetailLoader;

public class BrandDetailPresenter extends BasePresenter<BrandDetailContract.BrandDetailView> {
    private BrandDetailLoader dataLoader;

    public BrandDetailPresenter(BrandDetailContract.BrandDetailView brandDetailView) {
        super(brandDetailView);
        dataLoader = new BrandDetailLoader();
    }

    public void loadBrand(String brand) {
        getView().showLoading();
        dataLoader.load(brand, new BrandDetailLoader.LoadCallback() {
            @Override
            public void onLoaded(@NonNull BrandDetailLoader.BrandData data) {
                BrandDetailContract.BrandDetailView view = getView();
                // getView() is read again inside the callback because it may return null by then;
                // in that case the result is dropped without touching the screen.
                if (view == null) return;
                view.hideLoading();
                view.showBrand(data.getBrand(), data.getProducts());
            }

            @Override
            public void onEmpty() {
                BrandDetailContract.BrandDetailView view = getView();
                if (view == null) return;
                view.hideLoading();
                // An empty result covers both a failed request with nothing cached and a server
                // reply without categories.
                view.showError();
            }
        });
    }
}
