/*
 * Gson deserializer that parses a banner payload into a BannerResultEntity and refreshes two
 * caches from it. Banners in the index, Halloween and makeup bag groups get a type number. The
 * Halloween or index list, chosen by HalloweenFlag and filtered by app version range, goes to
 * BannerDrawableCache. All four groups, filtered the same way, replace the contents of
 * BannerCache. The returned entity keeps its lists unfiltered. A null or non-container element
 * throws JsonParseException, while malformed JSON is logged and yields an empty entity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api.dataanalysis;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerDrawableCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BannerResultEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.cache.BannerCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class BannerDeserializer implements JsonDeserializer {
    private String tag = getClass().getSimpleName();
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseBanners(json, typeOfT, context);
    }

    public BannerResultEntity parseBanners(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JSON primitive or JsonNull is rejected with an exception rather than turned into an
        // empty result.
        if (json == null || TextUtils.isEmpty(json.toString()) || (!json.isJsonArray() && !json.isJsonObject())) {
            throw new JsonParseException("can not parse a BannerEntity object");
        }

        try {
            BannerResultEntity resultEntity = new Gson().fromJson(json, BannerResultEntity.class);
            // Stored banners are read back by group: 1 for home, 7 for the Halloween home, 5 for the
            // cosmetic bag.
            if (resultEntity.getIndex() != null) for (Banner b : resultEntity.getIndex()) b.setType(1);
            if (resultEntity.getHalloween() != null) for (Banner b : resultEntity.getHalloween()) b.setType(7);
            if (resultEntity.getMagic_makeup_bag() != null) for (Banner b : resultEntity.getMagic_makeup_bag()) b.setType(5);
            // The merge order is face analysis, makeup bag, index, Halloween; face analysis
            // banners keep whatever type the JSON gave them.
            List<Banner> banner = new ArrayList<>();
            if(resultEntity.getFace_analysis()!=null&&resultEntity.getFace_analysis().size()>0)
                banner.addAll(resultEntity.getFace_analysis());
            if(resultEntity.getMagic_makeup_bag()!=null&&resultEntity.getMagic_makeup_bag().size()>0)
                banner.addAll(resultEntity.getMagic_makeup_bag());
            if(resultEntity.getIndex()!=null&&resultEntity.getIndex().size()>0)
                banner.addAll(resultEntity.getIndex());
            if(resultEntity.getHalloween()!=null&&resultEntity.getHalloween().size()>0)
                banner.addAll(resultEntity.getHalloween());

            // If the chosen list is null or empty, BannerDrawableCache is left alone and keeps its
            // earlier banners; if every entry fails the version check, it receives an empty list
            // instead.
            List<Banner> image = HalloweenFlag.getInstance().isHalloween()?resultEntity.getHalloween():resultEntity.getIndex();
            if (!ListUtils.isEmpty(image)) {
                List<Banner> banners = new ArrayList<>();
                for (Banner entity : image) {
                    if (VersionUtils.isVersionInRange(entity.getMaxversion(), entity.getMinversion())) {
                        banners.add(entity);
                    }
                }
                BannerDrawableCache.getInstance().setBanners(banners);
            }

            if(banner.size()>0){
                // Walking from the end lets remove(i) drop an entry without shifting the indexes
                // that are still to be checked.
                for (int i=banner.size()-1;i>=0;i--) {
                    Banner entity = banner.get(i);
                    if (!VersionUtils.isVersionInRange(entity.getMaxversion(), entity.getMinversion())) {
                        banner.remove(i);
                    }
                }
            }
            // Clearing first means banners from an earlier payload never survive; when nothing
            // passes the filter, the cache ends up empty.
            BannerCache.clear();
            if(banner.size()>0)
                BannerCache.save(banner);
            return resultEntity;
        } catch (JsonSyntaxException e) {
            Debug.d(tag, e);
            return new BannerResultEntity();
        }
    }
}
