/*
 * Keeps album state in static fields and builds the BucketData the album screen shows.
 * buildModelBucket refreshes the model album from TempModuleBridge. loadBuckets queries device
 * albums through AlbumQuery, stores the list in buckets and, when asked, puts the model album at
 * its front. The model album, the all-images placeholder item and the default BucketData are
 * single shared instances that callers recognise by identity through isModelBucket and
 * isAllImagesItem. buildModelBucket has to run before loadBuckets for the inserted model album to
 * be current.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model.BucketData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.AlbumQuery;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.ImageItem;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TempModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BucketManager {

    /**
     * This is null when there are no models; identity with this instance is what marks an album as
     * the model bucket.
     */
    private static Album modelBucket;
    private static List<Album> buckets;
    /**
     * This is a placeholder for the all-images entry, recognised only by identity and never by its
     * fields.
     */
    private static final ImageItem allImagesItem = new ImageItem();
    /**
     * Shared instance whose only item is the placeholder. getDefaultBucket changes its bucket on
     * every call, so all holders see the latest setting.
     */
    private static final BucketData defaultBucket = BucketData.ofItems(null, Collections.singletonList(allImagesItem));

    @Nullable
    public static BucketData buildModelBucket() {
        final List<ModelAlbumBean> models = TempModuleBridge.getModelAlbums();
        if (!ListUtils.isEmpty(models)) {
            // The same Album object is kept and updated, so references taken earlier still pass
            // isModelBucket.
            if (modelBucket == null) {
                modelBucket = new Album();
            }
            // The cover comes from the first model and the count from the list size; for example,
            // three models give a count of 3.
            modelBucket.setCoverPath(models.get(0).getPath());
            modelBucket.setName(BaseApplication.getApplication().getString(R.string.album_bucket_model));
            modelBucket.setCount(models.size());
            return BucketData.ofModels(modelBucket, models);
        }
        modelBucket = null;
        return null;
    }

    @Nullable
    public static synchronized BucketData loadBuckets(Album bucket, boolean refresh, boolean needModel) {
        BucketData data = null;
        // A null bucket means an initial load: the album list is re-read and the first album's
        // images are returned. The result is null when there are no albums or the first album has
        // no images.
        if (bucket == null) {
            buckets = AlbumQuery.queryAlbums(BaseApplication.getApplication());
            if (!ListUtils.isEmpty(buckets)) {
                final Album firstValue = buckets.get(0);
                final List<ImageItem> items = AlbumQuery.queryImageItems(BaseApplication.getApplication(), firstValue.getId());
                if (!ListUtils.isEmpty(items)) {
                    data = BucketData.ofItems(firstValue, items);
                }
            }
            if (needModel) {
                insertModelBucket();
            }
        } else {
            if (refresh) {
                buckets = AlbumQuery.queryAlbums(BaseApplication.getApplication());
                if (!ListUtils.isEmpty(buckets)) {
                    boolean loaded = false;
                    // Looks for the requested album by id in the fresh list, and an empty id never
                    // matches. If the album is found but has no images, data stays null and the
                    // first-album fallback is skipped.
                    for (Album item : buckets) {
                        if (!TextUtils.isEmpty(bucket.getId()) && bucket.getId().equals(item.getId())) {
                            final List<ImageItem> items = AlbumQuery.queryImageItems(BaseApplication.getApplication(), item.getId());
                            if (!ListUtils.isEmpty(items)) {
                                data = BucketData.ofItems(item, items);
                            }
                            loaded = true;
                            break;
                        }
                    }
                    // Falls back to the first album only when the requested id no longer exists in
                    // the list.
                    if (!loaded) {
                        final Album firstValue = buckets.get(0);
                        final List<ImageItem> items = AlbumQuery.queryImageItems(BaseApplication.getApplication(), firstValue.getId());
                        if (items != null && !items.isEmpty()) {
                            data = BucketData.ofItems(firstValue, items);
                        }
                    }
                }
                if (needModel) {
                    insertModelBucket();
                }
            } else {
                // Without refresh, only this bucket's images are queried and the cached buckets
                // list is left unchanged.
                final List<ImageItem> items = AlbumQuery.queryImageItems(BaseApplication.getApplication(), bucket.getId());
                if (items != null && !items.isEmpty()) {
                    data = BucketData.ofItems(bucket, items);
                }
            }
        }
        return data;
    }

    public static BucketData getDefaultBucket(boolean isModel) {
        // isModel true attaches the current modelBucket, which is null if the last
        // buildModelBucket found no models.
        defaultBucket.setBucket(isModel ? modelBucket : null);
        return defaultBucket;
    }

    public static boolean isModelBucket(Album bucket) {
        // Compares identity, not equality, so an Album with the same fields returns false; null
        // never matches, even while modelBucket is null.
        return bucket != null && bucket == modelBucket;
    }

    public static boolean isAllImagesItem(ImageItem item) {
        return allImagesItem == item;
    }

    @Nullable
    public static List<Album> getBuckets() {
        return buckets;
    }

    public static ImageItem getAllImagesItem() {
        return allImagesItem;
    }

    /**
     * Called only right after buckets is reassigned from a fresh query, so the model album goes to
     * the front of that new list. A null query result is replaced by a new list holding just the
     * model album.
     */
    private static void insertModelBucket() {
        if (modelBucket != null) {
            if (buckets == null) {
                buckets = new ArrayList<>();
            }
            buckets.add(0, modelBucket);
        }
    }
}
