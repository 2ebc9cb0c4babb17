/*
 * Shows a filter's thumbnail in an ImageView. The original filter gets a local resource, and any
 * other filter is loaded through GlideImageLoader from its thumbnail string or from the bundled
 * asset path.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.FilterManager;

/**
 * 用于显示滤镜缩略图的辅助类
 */
public class FilterThumbnailBinder {
    /**
     * Shared placeholder used for every Glide load here.
     */
    private static RequestOptions placeholder = PlaceholderOptions.placeholder(R.color.white20);

    public static void bindThumbnail(MakeupFilter filter, ImageView imageView, boolean selected) {
        if (FilterManager.isOriginal(filter)) {
            // Clears any pending load first so an earlier request cannot replace the resource set
            // next. The selected state shows the white20 color, otherwise the none shape.
            GlideImageLoader.clear(imageView);
            imageView.setImageResource(selected ? R.color.white20 : R.drawable
                    .makeup_filter_none_shape);
        } else {
            String thumbnail = filter.getThumbnail();
            // Filters without a thumbnail string fall back to the asset path built from the id and
            // region.
            if (TextUtils.isEmpty(thumbnail)) {
                String path = FilterLoader.getThumbnailPath(filter.getFilterId());
                GlideImageLoader.with(imageView).loadAsset(path, placeholder);
            } else {
                GlideImageLoader.with(imageView).load((Object) thumbnail, placeholder);
            }
        }
    }
}
