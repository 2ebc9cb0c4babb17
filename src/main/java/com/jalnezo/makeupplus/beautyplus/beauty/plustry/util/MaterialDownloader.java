/*
 * Downloads the zip archives that hold a makeup product's try-on materials, unzips each one into
 * the storage root, and reports the combined outcome. startDownload collects the URLs, which is
 * either the product's single zip or one zip per cached shape depending on the category check. It
 * records their count and starts every download at once. Each listener callback writes per-URL
 * progress into a shared map and bumps a shared atomic counter on completion, error or cancel;
 * only the callback that brings the counter up to the URL count runs finishDownload. Progress,
 * final state and result go out through EventBus and the supplied callback, and the product and
 * shapes are saved to ProductCache on both outcomes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ZipUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.DownloadStateHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MaterialDownloader {
    private static final String LOG_TAG = "Debug_" + MaterialDownloader.class.getSimpleName();
    private static final String downloadDir = StoragePaths.GLOBAL_PATH_FILE_ROOT + "/tryMakeup/download/";
    /**
     * Shared with every listener; its download state and progress are changed in place before each
     * EventBus post.
     */
    Product product;
    private List<String> urls = new ArrayList<>();
    private List<ProductShape> shapes = new ArrayList<>();
    /**
     * Fixed once in startDownload before any download begins; the progress average divides by it
     * and the completion test compares against it.
     */
    private int urlCount;
    private DownloadCallback callback;
    /**
     * Incremented once per terminal callback, whether the file completed, failed or was cancelled,
     * so the last callback to arrive sees the URL count.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);
    /**
     * Set by any failed, cancelled or unzip-failed file and never cleared, so one bad file turns
     * the whole batch into an error.
     */
    private AtomicBoolean hasError = new AtomicBoolean(false);

    MaterialDownloader(Product product) {
        this.product = product;
    }

    /**
     * Called after every terminal callback, and the early return lets only the call whose index
     * equals the URL count publish the result. With three URLs, indices 1 and 2 return here and
     * index 3 chooses between error and success.
     */
    private void finishDownload(int currentIndex) {
        if (currentIndex != getUrlCount()) {
            return;
        }
        TryMakeupDownloadState downloadState;
        if (hasError.get()) {
            // On failure the product goes back to INIT so it can be downloaded again, yet its
            // shapes and the product itself are still cached.
            resetDownloadState(product);
            ProductCache.saveShapes(shapes);
            ProductCache.saveProduct(product);
            if (callback != null) {
                callback.onError(TryMakeupDownloadState.DATA_REQUEST_ERROR.getState(),
                        b_2.d(R.string.material_download_failed));
            }
            downloadState = TryMakeupDownloadState.DATA_REQUEST_ERROR;
        } else {
            // Marks the product finished and flags it as having colour data before listeners and
            // the cache see it.
            DownloadStateHelper.setDownloadState(product, DownloadState.FINISH);
            product.setHasProductColor(true);
            EventBus.getDefault().post(new ProductWrapper(product));
            ProductCache.saveShapes(shapes);
            ProductCache.saveProduct(product);
            if (callback != null) {
                callback.onSuccess();
            }
            downloadState = TryMakeupDownloadState.SUCCESS;
        }
        // Posted last, after the callback, for both outcomes.
        postDownloadState(downloadState);
    }

    private void resetDownloadState(Product product) {
        DownloadStateHelper.setDownloadState(product, DownloadState.INIT);
        EventBus.getDefault().post(new ProductWrapper(product));
    }

    private void postDownloadState(TryMakeupDownloadState downloadState) {
        EventBus.getDefault().post(new DownloadStateHolder(downloadState));
    }

    private void downloadMaterial(final String url, final ConcurrentHashMap<String, Double> pool) {
        ensureDownloadDir();
        // Files go flat into one directory under the URL's guessed file name, so two URLs that
        // guess the same name share a path.
        String filepath = downloadDir + URLUtil.guessFileName(url, null, null);
        Debug.a(LOG_TAG, "start download product material .... url   " + url);
        DownloadManager.getInstance().download(url, filepath, new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
                Debug.a(LOG_TAG, "download material cancel  ..... url" + url);
                // A cancel is handled like a failure, so it also advances the finished counter.
                onError(task);
            }

            @Override
            public void onProgress(DownloadTask task, double percentage) {
                pool.put(url, percentage);
                // overall progress is the average of all per-file percentages
                int sum = 0;
                for (Enumeration<String> keys = pool.keys(); keys.hasMoreElements(); ) {
                    String key = keys.nextElement();
                    double value = pool.get(key);
                    // The compound assignment truncates each share to an int as it adds: with two
                    // URLs at 50.0 and 30.0, sum becomes 25 and then 40. URLs that have not
                    // reported yet are absent from the map and add nothing.
                    sum += value / getUrlCount();
                }
                Debug.a(LOG_TAG, "download material progress    " + sum + "    url    " + url);
                // State and progress are changed and posted only when the integer value moves,
                // which limits EventBus traffic.
                if (sum != DownloadStateHelper.getDownloadProgress(product)) {
                    DownloadStateHelper.setDownloadState(product, DownloadState.DOWNLOADING);
                    DownloadStateHelper.setDownloadProgress(product, sum);
                    EventBus.getDefault().post(new ProductWrapper(product));
                }
            }

            @Override
            public void onError(DownloadTask task) {
                Debug.a(LOG_TAG, "download material exception .... url  " + url);
                hasError.set(true);
                finishDownload(finishedCount.incrementAndGet());
            }

            @Override
            public void onComplete(DownloadTask task) {
                // Unzips into the storage root rather than the download directory; a failed unzip
                // flags an error, but the URL still counts as finished.
                if (!ZipUtils.unzip(task.getSavePath(), StoragePaths.GLOBAL_PATH_FILE_ROOT)) {
                    Debug.a(LOG_TAG, "unzip  failed  ....  url  " + url);
                    hasError.set(true);
                }
                finishDownload(finishedCount.incrementAndGet());
            }

        });
    }

    private int getUrlCount() {
        return urlCount;
    }

    private boolean ensureDownloadDir() {
        File dir = new File(downloadDir);
        return dir.exists() || dir.mkdirs();
    }

    public void startDownload(DownloadCallback callback) {
        this.callback = callback;
        ensureDownloadDir();
        // Non-mouth categories take their archives from the cached shapes, with each non-empty
        // shape zip being one URL; other categories use the product's single zip URL. Every cached
        // shape is kept for saving even when it has no zip.
        if (!PartPositionChecker.isNonMouthCategory(product.getCategory_id())) {
            String zipurl = product.getZipurl();
            if (!TextUtils.isEmpty(zipurl)) {
                urls.add(zipurl);
            }
        } else {
            List<ProductShape> shapes = ProductCache.getShapes(product.getId());
            for (ProductShape shape : shapes) {
                this.shapes.add(shape);
                if (!TextUtils.isEmpty(shape.getZip())) {
                    urls.add(shape.getZip());
                }
            }
        }
        urlCount = urls.size();

        // With no usable URL, nothing would ever reach finishDownload, so the error is reported
        // and posted here directly.
        if (urlCount <= 0) {
            if (callback != null) {
                callback.onError(TryMakeupDownloadState.PRODUCT_DATA_ERROR.getState(),
                        b_2.d(R.string.material_download_failed));
            }
            resetDownloadState(product);
            postDownloadState(TryMakeupDownloadState.PRODUCT_DATA_ERROR);
            return;
        }

        // One map per startDownload call, keyed by URL and shared by all of its downloads.
        ConcurrentHashMap<String, Double> pool = new ConcurrentHashMap<>(urlCount);

        for (String url : urls) {
            downloadMaterial(url, pool);
        }
    }
}
