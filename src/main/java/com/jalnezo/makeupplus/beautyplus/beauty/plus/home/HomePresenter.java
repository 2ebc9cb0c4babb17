/*
 * Loads home banners either from the network or from BannerDrawableCache and passes them to the
 * BannerCallback view. The loading flag keeps one request in flight. bannersLoaded is set on a
 * successful fetch or a non-empty cache read, and it makes loadBannersIfNeeded do nothing until
 * reset clears both caches and the flag. Fetched banners come from the Halloween or index list
 * depending on HalloweenFlag and are filtered by version range before delivery.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.ServiceRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerDrawableCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BannerResultEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.cache.BannerCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.BannerCallback> {
    private ServiceRequest apiService;
    /**
     * Set before fetch and cleared in onFinish, so a second loadBanners(true) while a request is
     * running returns immediately.
     */
    private boolean loading;
    private boolean bannersLoaded;

    public HomePresenter(HomeContract.BannerCallback callback) {
        super(callback);
    }

    public void loadBannersIfNeeded() {
        if (bannersLoaded) {
            return;
        }
        loadBanners(true);
    }

    /**
     * With load true, it fetches only when the application check passes and no request is running.
     * With load false, it sends the cached banners to the view directly, even when that list is
     * null or empty.
     */
    public void loadBanners(boolean load) {
        if (load) {
            if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
                return;
            }
            if (loading) {
                return;
            }
            if (apiService == null) {
                apiService = new ServiceRequest();
            }
            loading = true;
            apiService.fetch(new BaseApiCallback<BannerResultEntity>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    loading = false;
                }

                @Override
                public void onSuccess(int statusCode, @NonNull BannerResultEntity data) {
                    super.onSuccess(statusCode, data);
                    // Success marks banners as loaded even if filtering later leaves the list
                    // empty, so loadBannersIfNeeded will not fetch again.
                    bannersLoaded = true;
                }

                @Override
                public void onDataLoaded(int statusCode, @NonNull BannerResultEntity entity) {
                    super.onDataLoaded(statusCode, entity);
                    List<Banner> banners;
                    if (HalloweenFlag.getInstance().isHalloween()) {
                        banners = entity.getHalloween();
                    } else {
                        banners = entity.getIndex();
                    }
                    if (banners != null && banners.size() > 0) {
                        // Iterates backwards so that remove(i) does not shift entries not yet
                        // checked; the entity's own list is changed in place. Example: with three
                        // banners where index 1 is out of range, index 2 is kept, index 1 is
                        // removed and index 0 is kept.
                        for (int i = banners.size() - 1; i >= 0; i--) {
                            Banner b = banners.get(i);
                            if (!VersionUtils.isVersionInRange(b.getMaxversion(), b.getMinversion())) {
                                banners.remove(i);
                            }
                        }

                        if (banners.size() > 0) {
                            // Delivery is skipped when the view is gone, and a list left empty
                            // after filtering is not delivered.
                            HomeContract.BannerCallback view = getView();
                            if (view == null) {
                                return;
                            }
                            view.onBannersLoaded(banners);
                        }
                    }
                }
            });
        } else {
            List<Banner> banners = BannerDrawableCache.getInstance().getBanners();
            getView().onBannersLoaded(banners);
            if (banners != null && banners.size() > 0) {
                bannersLoaded = true;
            }
        }
    }

    /**
     * Clears both caches and the flag so the next loadBannersIfNeeded fetches again; loading is
     * left alone, so a request already running still completes and may deliver.
     */
    public void reset() {
        BannerCache.clear();
        BannerDrawableCache.getInstance().clear();
        bannersLoaded = false;
    }
}
