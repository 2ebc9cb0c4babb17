/*
 * Static helpers that empty or fill the banner table. Both lock BannerCache.class, so a clear and
 * a save never interleave.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.cache;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;

import java.util.List;

/** Stored banners, read back by group through DaoProvider.getBanners(type). */
public class BannerCache {
    public static synchronized void clear() {
        DaoProvider.getBannerDao().deleteAll();
    }

    /**
     * Rows that share an _id are replaced and all others are kept; call clear first to swap the
     * whole set.
     */
    public static synchronized void save(List<Banner> banners) {
        DaoProvider.getBannerDao().insertOrReplaceInTx(banners);
    }
}
