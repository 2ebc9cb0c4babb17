/*
 * Fetches and caches the try-on home screen and the switch that enables it. refreshSwitch reads
 * the try-on switch, stores it in TryHomePrefs and may call load. load requests the index, merges
 * hot products, numbers and persists brands, subjects, banners, hot products and categories, then
 * reports the bean to a TryHomeCallback. assembleCachedBean rebuilds a TryMakeupMainBean from
 * those same caches, and invalidate clears the product cache and the stored load time. Results
 * built in onSuccess are kept in an anonymous callback field and delivered from onDataLoaded,
 * onError or onApiException.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryMakeupBanner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.TryMakeupStateEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductTypeConstant;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.BrandCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductSync;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.api.TryHomeApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryHomeResponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryHomeSwitchBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryHomeSwitchReSponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryMakeupMainBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.data.TryHomeCategoryCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.prefs.TryHomePrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TryHomePresenter {
    private TryMakeupMainBean prepareHot(TryMakeupMainBean bean) {
        // Replaces the raw hot list with the result of ProductSync.mergeAll before anything is
        // cached.
        bean.setHot(ProductSync.mergeAll(bean.getHot()));
        return bean;
    }

    @UiThread
    private void deliver(TryMakeupMainBean bean, @Nullable TryHomeCallback callback) {
        // A null bean, meaning onSuccess never stored one, is reported as onEmpty rather than as
        // an error.
        if (bean != null) {
            if (callback != null) {
                callback.onSuccess(bean);
            }
        } else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    private void normalizeBean(TryMakeupMainBean bean) {
        List<Brand> brands = bean.getBrand();
        if (brands != null) {
            for (Brand brand : brands) {
                // Every home-screen brand is tagged with type 1, the same type used when replacing
                // and reading BrandCache.
                brand.setType(1);
            }
        }

        List<Subject> subjects = bean.getSubject();
        if (!ListUtils.isEmpty(subjects)) {
            int size = subjects.size();
            for (int i = 0; i < size; i++) {
                Subject subject = subjects.get(i);
                // Sort follows response order: subjects A, B and C get sort 0, 1 and 2, and
                // banners and categories are numbered the same way.
                subject.setSort(i);
            }
        }

        List<TryMakeupBanner> banners = bean.getBanner();
        if (!ListUtils.isEmpty(banners)) {
            int size = banners.size();
            for (int i = 0; i < size; i++) {
                TryMakeupBanner banner = banners.get(i);
                banner.setSort(i);
            }
        }

        List<TryHomeCategoryBean> categories = bean.getCategories();
        if (!ListUtils.isEmpty(categories)) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                TryHomeCategoryBean categoryBean = categories.get(i);
                categoryBean.setSort(i);
            }
        }

        // The cache writes run after the sort numbering, so the stored items carry their
        // positions.
        BrandCache.replaceByType(1, brands);

        DaoProvider.replaceSubjects(subjects);
        DaoProvider.replaceTryMakeupBanners(banners);

        ProductCache.deleteMixByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT);
        ProductCache.replaceByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT, bean.getHot());

        // Categories are stored with next reset to 0 and the category product cache is emptied, so
        // category paging starts over after each home refresh.
        TryHomeCategoryCache.clearAll();
        if (categories != null) {
            for (TryHomeCategoryBean categoryBean : categories) {
                categoryBean.setNext(0);
            }
        }
        TryHomeCategoryCache.saveAll(categories);
        ProductCache.deleteMixByType(ProductTypeConstant.TRY_MAKEUP_HOME_CATEGORY_PRODUCT);
    }

    public void load() {
        load(null);
    }

    public void load(@Nullable final TryHomeCallback callback) {
        new TryHomeApi().loadIndex(new BaseApiCallback<TryHomeResponseBean>() {
            // Set in onSuccess and read by whichever delivering callback runs afterwards; stays
            // null if no successful response arrived.
            private TryMakeupMainBean mainBean;

            @Override
            public void onSuccess(int code, @NonNull TryHomeResponseBean object) {
                super.onSuccess(code, object);
                mainBean = prepareHot(object.getData());
                normalizeBean(mainBean);
                // Records when the home data was last refreshed; refreshSwitch checks
                // TryHomePrefs.isRefreshDue before reloading.
                TryHomePrefs.setLastTime(System.currentTimeMillis());
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                deliver(mainBean, callback);
            }

            @Override
            public void onApiException(APIException exception) {
                super.onApiException(exception);
                deliver(mainBean, callback);
            }

            @Override
            public void onDataLoaded(int code, @NonNull TryHomeResponseBean object) {
                super.onDataLoaded(code, object);
                deliver(mainBean, callback);
            }
        });
    }

    public void refreshSwitch(final boolean forceLoad) {
        new TryHomeApi().loadSwitches(new BaseApiCallback<TryHomeSwitchReSponseBean>() {
            @Override
            public void onSuccess(int code, @NonNull TryHomeSwitchReSponseBean object) {
                super.onSuccess(code, object);
                TryHomeSwitchBean switchBean = object.getData();
                if (switchBean != null) {
                    // A missing or unparsable tryOn value falls back to 2, which counts as
                    // disabled because only 1 enables try-on.
                    int switchCode = ConvertUtil.toInt(switchBean.getTryOn(), 2);

                    // Cache the state
                    TryHomePrefs.setTryOnEnabled(switchCode == 1);

                    // Load the try-on makeup home content
                    if (switchCode == 1 && (forceLoad || TryHomePrefs.isRefreshDue())) {
                        load();
                    }
                    // The state event is posted whenever switch data is present, whether or not a
                    // reload started.
                    EventBus.getDefault().post(new TryMakeupStateEvent());
                }
            }
        });
    }

    public TryMakeupMainBean assembleCachedBean() {
        List<TryMakeupBanner> banners = DaoProvider.getTryMakeupBanners();
        // Hot products and subjects are read with an argument of 8; brands use type 1, as written
        // by normalizeBean.
        List<Product> hots = ProductCache.getProductsByType(ProductTypeConstant.TRY_MAKEUP_HOME_HOT, 8);
        List<Brand> brands = BrandCache.getByType(1);
        List<Subject> subjects = DaoProvider.getSubjects(8);
        List<TryHomeCategoryBean> categoryBeans = TryHomeCategoryCache.loadAll();

        TryMakeupMainBean bean = new TryMakeupMainBean();
        bean.setBrand(brands);
        bean.setHot(hots);
        bean.setBanner(banners);
        bean.setSubject(subjects);
        bean.setCategories(categoryBeans);
        return bean;
    }

    public void invalidate() {
        // Zeroing the last load time discards the record of the previous refresh. The product
        // cache is cleared on a ThreadPools worker, so this call returns before the clear
        // finishes.
        TryHomePrefs.setLastTime(0L);
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                ProductCache.clearAll();
            }
        });
    }

    public interface TryHomeCallback {
        void onSuccess(@NonNull TryMakeupMainBean bean);

        void onEmpty();
    }
}
