/*
 * Loads album buckets off the main thread and passes the result to an AlbumView. Both loadBuckets
 * and refreshBuckets create a BucketLoadTask that runs on the ThreadPools executor. In the
 * background, the task asks BucketManager for the optional model bucket and the image bucket,
 * chooses which one becomes the main data, and packs both into a BucketPair. On completion the
 * pair goes to the view only if the view still exists and is active, and refreshes use a different
 * onBucketChanged overload than plain loads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumContract.AlbumPresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumContract.AlbumView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.BucketManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model.BucketData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.util.List;

public class AlbumBucketPresenter extends BasePresenter<AlbumView> implements AlbumPresenter {

    public AlbumBucketPresenter(AlbumView view) {
        super(view);
    }

    @Override
    public List<Album> getBuckets() {
        return BucketManager.getBuckets();
    }

    @Override
    public void loadBuckets(Album bucket, boolean needModel, boolean needAll) {
        executeLoad(bucket, needModel, needAll, false);
    }

    @Override
    public void refreshBuckets(Album bucket, boolean needModel, boolean needAll) {
        executeLoad(bucket, needModel, needAll, true);
    }

    /**
     * The refresh flag is the only difference between the two public entry points. With a non-null
     * bucket it makes BucketManager re-query the whole album list instead of only that bucket's
     * images.
     */
    private void executeLoad(Album bucket, boolean needModel, boolean needAll, boolean refresh) {
        final BucketLoadTask asyncTask = new BucketLoadTask(this, bucket, needModel, needAll, refresh);
        asyncTask.executeOnExecutor(ThreadPools.getExecutor());
    }

    private static class BucketLoadTask extends BaseAsyncTask<AlbumBucketPresenter, Void, Void, BucketPair> {

        private Album bucket;
        private boolean refresh;
        private boolean needAll;
        private boolean needModel;

        BucketLoadTask(AlbumBucketPresenter who, Album bucket, boolean needModel, boolean needAll, boolean refresh) {
            super(who);
            this.bucket = bucket;
            this.needModel = needModel;
            this.needAll = needAll;
            this.refresh = refresh;
        }

        @Override
        protected BucketPair doInBackground(Void... voids) {
            // The model bucket is built before loadBuckets because loadBuckets puts
            // BucketManager's current modelBucket at the front of the list, and isModelBucket
            // compares against that instance by identity.
            BucketData modelData = needModel ? BucketManager.buildModelBucket() : null;
            BucketData data = BucketManager.loadBuckets(bucket, refresh, needModel);
            if (needAll) {
                // Prepend the "all images" entry, or fall back to the shared default bucket
                if (BucketManager.isModelBucket(bucket) && modelData != null) {
                    // When the model bucket itself was requested, the result is the shared default
                    // holding only the all-images entry, with the model album attached, whatever
                    // loadBuckets returned.
                    data = BucketManager.getDefaultBucket(true);
                } else if (data == null) {
                    data = BucketManager.getDefaultBucket(modelData != null);
                } else {
                    // This mutates the item list inside the returned BucketData, so the all-images
                    // entry sits at index 0 ahead of the real images.
                    data.getItems().add(0, BucketManager.getAllImagesItem());
                }
            } else if (modelData != null && (BucketManager.isModelBucket(bucket) || data == null)) {
                // Without needAll, the model data replaces the main data when the model bucket was
                // requested or no images were found. Clearing modelData keeps the same data from
                // filling both slots of the pair.
                data = modelData;
                modelData = null;
            }
            return new BucketPair(modelData, data);
        }

        @Override
        protected void onPostExecute(@NonNull AlbumBucketPresenter who, BucketPair bp) {
            AlbumView view = who.getView();
            // When the view is gone or no longer active, the result is dropped and only a debug
            // message is written.
            if (view != null && view.isActive()) {
                if (refresh) {
                    view.onBucketChanged(bp.first, bp.second);
                } else {
                    // The third argument is true when a specific bucket was requested and false
                    // for the initial load, which picks the first album.
                    view.onBucketChanged(bp.first, bp.second, bucket != null);
                }
                view.refreshView();
            } else {
                Debug.c("IBucketImageView not exist or has destroyed");
            }
        }
    }

    /**
     * first holds the model data when it is kept apart from the shown data, and second holds the
     * data to show; either may be null.
     */
    private static class BucketPair {
        private BucketData first;
        private BucketData second;

        BucketPair(BucketData first, BucketData second) {
            this.first = first;
            this.second = second;
        }
    }
}
