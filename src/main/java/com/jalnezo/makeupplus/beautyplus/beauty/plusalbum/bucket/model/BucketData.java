/*
 * Holds the contents of one album bucket for display: either image items or model entries,
 * depending on which factory built it. ofItems sets model to false and leaves models null, while
 * ofModels does the opposite. Callers therefore check isModel before reading the matching list.
 * Only the bucket can change after creation, through setBucket.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model;

import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.ImageItem;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;

import java.util.List;

public class BucketData {

    private Album bucket;
    private List<ImageItem> items;
    private List<ModelAlbumBean> models;
    private boolean model;

    public static BucketData ofItems(Album bucket, List<ImageItem> items) {
        BucketData data = new BucketData();
        data.bucket = bucket;
        data.items = items;
        data.model = false;
        return data;
    }

    public static BucketData ofModels(Album bucket, List<ModelAlbumBean> models) {
        BucketData data = new BucketData();
        data.bucket = bucket;
        data.models = models;
        data.model = true;
        return data;
    }

    public void setBucket(Album bucket) {
        this.bucket = bucket;
    }

    public boolean isModel() {
        return model;
    }

    public List<ModelAlbumBean> getModels() {
        return models;
    }

    public Album getBucket() {
        return bucket;
    }

    public List<ImageItem> getItems() {
        return items;
    }
}
