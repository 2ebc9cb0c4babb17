/*
 * A lazily created single instance that holds the banner list and preloads the first banner's
 * image, so the carousel's first page can show it without waiting. fetchBanners reads banners from
 * DaoProvider and setBanners takes them from the caller; both then preload. Drawables are keyed by
 * picture URL. clear empties the cache and forgets the list. Loading is either asynchronous into a
 * target or blocking on the calling thread, depending on GlideImageLoader.isAsyncLoad.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.CropTransformation;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class BannerDrawableCache {

    private static BannerDrawableCache instance;

    private List<Banner> banners;
    
    private RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    /**
     * LruCache counts each entry as size 1 by default, so at most three drawables are kept, and
     * the least recently used is evicted first.
     */
    private LruCache<String, Drawable> drawableCache = new LruCache<>(3);

    /**
     * Applies the same crop as BannerController under isHalloween, so a cached drawable matches a
     * fresh load.
     */
    private BannerDrawableCache() {
        if (HalloweenFlag.getInstance().isHalloween()) {
            requestOptions = requestOptions.transform(new CropTransformation());
        }
    }

    public static BannerDrawableCache getInstance() {
        if (instance == null) {
            instance = new BannerDrawableCache();
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    private void preloadFirstBanner() {
        // A null or empty list preloads nothing.
        if (banners != null && banners.size() > 0) {
            final Banner banner = banners.get(0);
            // On the async path, the drawable is cached whenever Glide delivers it, which may be
            // after the first page has already been built.
            if (GlideImageLoader.isAsyncLoad()) {
                Glide.with(BaseApplication.getApplication())
                        .load(banner.getPic())
                        .apply(requestOptions)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                cacheDrawable((Drawable) resource, transition);
                            }

                            public void cacheDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                                drawableCache.put(banner.getPic(), drawable);
                            }
                        });
            } else {
                // Waits on the calling thread until Glide finishes. Interruption or load failure
                // is printed and nothing is cached.
                try {
                    Drawable drawable = Glide.with(BaseApplication.getApplication())
                            .load(banner.getPic()).apply(requestOptions).submit().get();
                    if (drawable != null) {
                        drawableCache.put(banner.getPic(), drawable);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Drawable getDrawable(String pic) {
        return drawableCache.get(pic);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        preloadFirstBanner();
    }

    public void clear() {
        drawableCache.evictAll();
        banners = null;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void fetchBanners() {
        // The argument passed to DaoProvider depends on isHalloween. Preloading starts right after
        // the list is replaced.
        banners = DaoProvider.getBanners(HalloweenFlag.getInstance().isHalloween() ? 7 : 1);
        preloadFirstBanner();
    }
}
