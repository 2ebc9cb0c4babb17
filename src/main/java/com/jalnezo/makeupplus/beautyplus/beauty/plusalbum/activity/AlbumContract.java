/*
 * Pairs a view and a presenter for the album bucket screen: the presenter lists Album buckets and
 * loads or refreshes them, while the view reports whether it is active and is told when a current
 * bucket replaces a previous one.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model.BucketData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;

import java.util.List;

public interface AlbumContract {

    interface AlbumView {

        boolean isActive();

        void onBucketChanged(@Nullable BucketData current, @Nullable BucketData last);

        void onBucketChanged(@Nullable BucketData current, @Nullable BucketData last, boolean changed);

        void refreshView();


    }

    interface AlbumPresenter {

        List<Album> getBuckets();

        void loadBuckets(Album current, boolean rememberCurrent, boolean checkPermission);

        void refreshBuckets(Album current, boolean rememberCurrent, boolean checkPermission);

    }
}
