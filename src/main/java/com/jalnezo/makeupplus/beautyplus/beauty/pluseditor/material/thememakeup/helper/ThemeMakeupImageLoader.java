/*
 * Loads category logos and covers and concrete thumbnails and covers into ImageViews through
 * GlideImageLoader. Thumbnails fall back to a bundled asset when the bean has no thumbnail URL,
 * and the asset path comes from ThemeMakeupLoader.getThumbnailPath. Cover loads can report
 * progress to a RoundProgressBar, and every load uses the same light-grey placeholder colour.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressBarListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;

/**
 * Image loader for theme makeup category cover, logo, concrete thumbnail and concrete cover.
 */
public class ThemeMakeupImageLoader {

    /**
     * Both option sets share one placeholder colour and are kept in static fields so they are
     * reused across loads.
     */
    private static RequestOptions thumbnailOptions = PlaceholderOptions.placeholder(R.color.colorf3f3f3);
    private static RequestOptions coverOptions = PlaceholderOptions.placeholder(R.color.colorf3f3f3);

    public static void loadRecentMakeupThumbnail(RecentMakeupConcrete makeupConcrete, ImageView imageView) {
        String thumb = makeupConcrete.getThumbnail();
        // An empty or null thumbnail string selects the bundled asset, keyed by the recent item's
        // concrete id.
        if (TextUtils.isEmpty(thumb)) {
            String path = ThemeMakeupLoader.getThumbnailPath(makeupConcrete.getConcreteId());
            GlideImageLoader.with(imageView).loadAsset(path, thumbnailOptions);
        } else {
            GlideImageLoader.with(imageView).load((Object) thumb, thumbnailOptions);
        }
    }

    public static void loadCategoryLogo(ThemeMakeupCategory category, ImageView imageView) {
        String logo = category.getLogo();
        // No progress listener is attached here, unlike the cover loaders below.
        GlideImageLoader.with(imageView).load((Object) logo, coverOptions);
    }

    public static void loadCategoryCover(ThemeMakeupCategory category, ImageView imageView, RoundProgressBar progressBar) {
        String cover = category.getCover();
        // ProgressBarListener passes load progress to the given bar, so the caller's bar tracks
        // this cover download.
        GlideImageLoader.with(imageView).load(cover, coverOptions, new ProgressBarListener(progressBar));
    }

    public static void loadConcreteThumbnail(ThemeMakeupConcrete concrete, ImageView imageView) {
        // The "none" entry has no image to fetch. Clearing first cancels any pending Glide load
        // for this view, so a recycled view cannot later be overwritten with another item's image.
        if (ThemeMakeupManager.isNoneMakeup(concrete)) {
            GlideImageLoader.clear(imageView);
            imageView.setImageResource(R.drawable.theme_makeup_concrete_none_shape);
        } else {
            String thumb = concrete.getThumbnail();
            if (TextUtils.isEmpty(thumb)) {
                // Here the asset is keyed by the concrete's makeup id, while the recent variant
                // uses getConcreteId.
                String path = ThemeMakeupLoader.getThumbnailPath(concrete.getMakeupId());
                GlideImageLoader.with(imageView).loadAsset(path, thumbnailOptions);
            } else {
                GlideImageLoader.with(imageView).load((Object) thumb, thumbnailOptions);
            }
        }
    }

    public static void loadConcreteCover(ThemeMakeupConcrete concrete, ImageView imageView, RoundProgressBar progressBar) {
        String cover = concrete.getCover();
        GlideImageLoader.with(imageView).load(cover, coverOptions, new ProgressBarListener(progressBar));
    }

    /**
     * Same load as loadConcreteCover but without a progress bar, for views that have none.
     */
    public static void loadConcreteCoverNoProgress(ThemeMakeupConcrete concrete, ImageView imageView) {
        String cover = concrete.getCover();
        GlideImageLoader.with(imageView).load((Object) cover, coverOptions);
    }
}
