/*
 * Fetches the brand list through TryMakeupApi, tags every returned brand with type 0, replaces the
 * type-0 entries in BrandCache and reports the outcome to a BrandListCallback. The anonymous API
 * callback keeps the list from onSuccess in its own field, and onDataLoaded, onError and
 * onApiException each hand that field to dispatchResult, which picks onLoaded or onEmpty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.list;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.BrandCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.bean.BrandListData;

import java.util.List;

public class BrandListLoader {

    private TryMakeupApi repository = new TryMakeupApi();

    /**
     * A list that ListUtils does not treat as empty goes to onLoaded, anything else goes to
     * onEmpty; a null callback makes the call a no-op in both branches.
     */
    @UiThread
    private void dispatchResult(List<Brand> brands, BrandListCallback callback) {
        if (!ListUtils.isEmpty(brands)) {
            if (callback != null) {
                callback.onLoaded(brands);
            }
        } else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    public void loadBrands(@NonNull BrandListCallback callback) {
        repository.loadBrandList(new BaseApiCallback<BrandListData>() {
            // Written only in onSuccess and read by the other three overrides, so what they
            // dispatch depends on whether onSuccess ran on this same callback instance before
            // them.
            private List<Brand> brands;

            @Override
            public void onSuccess(int code, @NonNull BrandListData data) {
                super.onSuccess(code, data);
                this.brands = data.getData();
                for (Brand brand : brands) {
                    // Every brand is tagged with type 0 before caching, so the cached entries
                    // carry the same type as the key they are stored under.
                    brand.setType(0);
                }
                BrandCache.replaceByType(0, brands);
            }

            @Override
            public void onDataLoaded(int code, @NonNull BrandListData data) {
                super.onDataLoaded(code, data);
                // The data argument is not used here; the result comes from the list kept by
                // onSuccess.
                dispatchResult(brands, callback);
            }

            @Override
            public void onError(ErrorBean error) {
                super.onError(error);
                dispatchResult(brands, callback);
            }

            @Override
            public void onApiException(APIException e) {
                super.onApiException(e);
                dispatchResult(brands, callback);
            }
        });
    }

    public interface BrandListCallback {

        void onEmpty();

        void onLoaded(@NonNull List<Brand> brands);
    }
}
