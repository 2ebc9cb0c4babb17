/*
 * Declares the callback through which HomePresenter delivers a filtered banner list to the home
 * screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;

import java.util.List;

public interface HomeContract {

    public static interface BannerCallback {
        void onBannersLoaded(List<Banner> banners);
    }
}
