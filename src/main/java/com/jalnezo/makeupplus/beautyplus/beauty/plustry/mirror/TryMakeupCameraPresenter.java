/*
 * Loads brand details for one brand id through a BrandDetailLoader and reports the outcome to a
 * TryMakeupContract.View2. Loading is shown before the request and hidden in both callbacks. Then
 * the view gets either the categories or a network error string. Every step fetches the view again
 * and stops when it is null, so a view gone before the load ends gets nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.util.res.ResourceHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.data.BrandDetailLoader;

public class TryMakeupCameraPresenter extends BasePresenter<TryMakeupContract.View2> {
    private BrandDetailLoader brandRepository = new BrandDetailLoader();

    TryMakeupCameraPresenter(TryMakeupContract.View2 view) {
        super(view);
    }

    /**
     * Skips silently when no view is attached, so either callback can call it without checking.
     */
    private void setLoading(boolean loading) {
        TryMakeupContract.View2 view = getView();
        if (view == null) {
            return;
        }
        if (loading) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * A null or empty id returns before any loading state is set, so no spinner is left showing.
     * Each call starts a new load with its own callback.
     */
    public void loadBrands(String brandId) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        setLoading(true);
        brandRepository.load(brandId, new BrandDetailLoader.LoadCallback() {

            @Override
            public void onEmpty() {
                // Loading is hidden before the error is shown, and it is hidden even if the view
                // is then found missing.
                setLoading(false);
                TryMakeupContract.View2 view = getView();
                if (view == null) {
                    return;
                }
                view.showError(ResourceHelper.getString(R.string.error_network));
            }

            @Override
            public void onLoaded(@NonNull BrandDetailLoader.BrandData brandData) {
                setLoading(false);
                TryMakeupContract.View2 view = getView();
                if (view == null) {
                    return;
                }
                // Only the categories from the loaded brand data are passed on.
                view.showBrands(brandData.getCategories());
            }
        });
    }
}
