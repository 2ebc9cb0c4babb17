/*
 * Downloads a product's try-makeup data in two stages: it fetches and caches the product detail
 * (colors, and for non-mouth categories also shapes and per-color eyebrows), then hands the
 * product to MaterialDownloader. Progress and outcome reach the caller through a DownloadCallback
 * and other listeners through EventBus, as ProductWrapper for state changes, IdWrapper for removed
 * products and DownloadStateHolder for error states. One shared instance keeps the ids whose
 * detail request is in flight, so a repeated request for the same id is skipped. Each failure path
 * sets the product back to INIT and clears its color flag, so the next attempt fetches the detail
 * again.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.e.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.DownloadStateHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.IdWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductDetail;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProductDownloadManager {

    private static final String TAG = "Debug_" + ProductDownloadManager.class.getSimpleName();

    private TryMakeupApi tryMakeupApi = new TryMakeupApi();
    /**
     * Ids with a detail request in flight; a copy-on-write list so the check and the removals from
     * network callbacks can run on different threads.
     */
    private CopyOnWriteArrayList<Long> downloadingIds = new CopyOnWriteArrayList<>();

    private static final class SingletonHolder {
        /**
         * Created on first use of SingletonHolder, which the JVM's class initialization does only
         * once.
         */
        private static final ProductDownloadManager INSTANCE = new ProductDownloadManager();
    }

    public static ProductDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Putting the state back to INIT and clearing the color flag makes the next download call
     * fetch the detail again; the ProductWrapper post lets subscribers redraw the product.
     */
    private void resetDownloadState(Product product) {
        DownloadStateHelper.setDownloadState(product, DownloadState.INIT);
        product.setHasProductColor(false);
        EventBus.getDefault().post(new ProductWrapper(product));
    }

    private void postDownloadState(TryMakeupDownloadState downloadState) {
        EventBus.getDefault().post(new DownloadStateHolder(downloadState));
    }

    static String getTag() {
        return TAG;
    }

    private void fetchProductDetail(final Product product, final DownloadCallback callback) {
        final long productId = product.getId();

        // A second call for an id already in flight does nothing, and its callback is never
        // invoked.
        if (!downloadingIds.contains(productId)) {
            downloadingIds.add(productId);

            tryMakeupApi.loadProductDetail(productId, new BaseApiCallback<JsonObject>() {

                @Override
                public void onException(int errorCode, String msgResId, String detail) {
                    super.onException(errorCode, msgResId, detail);
                    Debug.a(getTag(), "request product detail failed");

                    downloadingIds.remove(productId);
                    resetDownloadState(product);

                    // The message is msgResId unless it is empty, then detail; the code is mapped
                    // to a state below, so an unknown code posts UNKNOWN_ERROR.
                    if (callback != null) callback.onError(errorCode, TextUtils.isEmpty(msgResId) ? detail : msgResId);
                    TryMakeupDownloadState tryMakeupDownloadState = TryMakeupDownloadState.getDownloadState(errorCode);
                    postDownloadState(tryMakeupDownloadState);
                }

                @Override
                public void onSuccess(int statusCode, @NonNull JsonObject result) {
                    super.onSuccess(statusCode, result);

                    // The body must carry "code"; 0 means data follows, 400 means the product was
                    // taken offline, and anything else is an unknown error.
                    if (result.has("code")) {
                        int resCode = result.get("code").getAsInt();
                        if (resCode == 0) {
                            JsonElement data = result.get("data");

                            final ProductDetail productDetail = JsonProvider.getInstance().getGson().fromJson(data, ProductDetail.class);

                            // 判断版本是否满足条件
                            if (!VersionUtils.isVersionInRange(productDetail.getMaxversion(), productDetail.getMinversion())) {
                                Debug.a(getTag(), "current version not available");
                                if (callback != null) {
                                    callback.onError(TryMakeupDownloadState.VERSION_NOT_AVAILABLE.getState(), b_2.d(R.string.app_update_msg));
                                }

                                downloadingIds.remove(productId);
                                resetDownloadState(product);
                                postDownloadState(TryMakeupDownloadState.VERSION_NOT_AVAILABLE);
                                return;
                            }

                            Product realProduct = product;

                            if (TextUtils.isEmpty(product.getProduct_id())) { // product_id 为空时从返回数据中解析产品
                                realProduct = JsonProvider.getInstance().getGson().fromJson(data, Product.class);
                                // A null parse returns here, before the id is removed from the
                                // in-flight list.
                                if (realProduct == null) return;
                            }

                            realProduct.setCategory_id(productDetail.getCategory_id());
                            realProduct.setTaobao_id(productDetail.getTaobao_id());

                            if (PartPositionChecker.isNonMouthCategory(realProduct.getCategory_id())) {
                                // Shapes are linked to the product id and each color's eyebrows to
                                // that color's id, so the cache rows saved below point at their
                                // parents.
                                for (int i = 0; i < productDetail.getEyebrows().size(); i++) {
                                    productDetail.getEyebrows().get(i).setP_id(realProduct.getId());
                                }
                                for (int i = 0; i < productDetail.getColors().size(); i++) {
                                    for (int j = 0; j < productDetail.getColors().get(i).getEyebrow().size(); j++) {
                                        productDetail.getColors().get(i).getEyebrow().get(j).setP_id(productDetail.getColors().get(i).getId());
                                    }
                                }
                            }

                            // The color flag marks the detail as cached, so the next download call
                            // skips the fetch and goes straight to MaterialDownloader.
                            realProduct.setHasProductColor(true);
                            DownloadStateHelper.setDownloadState(realProduct, DownloadState.INIT);

                            ProductCache.saveProduct(realProduct);

                            // Colors are deleted before saving so colors dropped on the server do
                            // not remain in the cache; shapes and eyebrows are replaced the same
                            // way below.
                            ProductCache.deleteColorsByProductId(realProduct.getId());
                            ProductCache.saveColors(productDetail.getColors());
                            if (PartPositionChecker.isNonMouthCategory(realProduct.getCategory_id())) {
                                ProductCache.deleteShapesByProductId(realProduct.getId());
                                ProductCache.saveShapes(productDetail.getEyebrows());
                                for (int i = 0; i < productDetail.getColors().size(); i++) {
                                    ProductCache.deleteEyeBrowsByProductId(productDetail.getColors().get(i).getId());
                                    ProductCache.saveEyeBrows(productDetail.getColors().get(i).getEyebrow());
                                }
                            }

                            new MaterialDownloader(realProduct).startDownload(callback);
                        } else {
                            // 下架的产品(返回 400), 删除本地缓存
                            if (resCode == 400) {
                                ProductCache.deleteProduct(product.getId());
                                EventBus.getDefault().post(new IdWrapper(product.getId()));

                                // Calls onException directly, so removal, state reset, callback
                                // and posted state follow the same path as a network failure; here
                                // the callback gets code 3 and the product_off text, and
                                // PRODUCT_OFFLINE is posted.
                                onException(TryMakeupDownloadState.PRODUCT_OFFLINE.getState(), b_2.d(R.string.product_off), "");

                            } else {
                                onException(TryMakeupDownloadState.UNKNOWN_ERROR.getState(), b_2.d(R.string.material_download_failed), "");
                            }
                        }
                    } else {
                        onException(TryMakeupDownloadState.DATA_REQUEST_ERROR.getState(), b_2.d(R.string.material_download_failed), "");
                    }

                    // Reached after every branch except the early returns, releasing the id once
                    // detail handling ends.
                    downloadingIds.remove(productId);
                }
            });
        }

    }

    public void download(final Product product, final DownloadCallback callback) {
        // When a_2.a returns false for the application, the caller gets NET_ERROR with the
        // error_network text and nothing else happens.
        if (!a_2.a(BaseApplication.getApplication())) {
            if (callback != null) callback.onError(TryMakeupDownloadState.NET_ERROR.getState(), b_2.b().getString(R.string.error_network));
            postDownloadState(TryMakeupDownloadState.NET_ERROR);
            return;
        }

        if (product != null) {
            // Only an INIT product moves to DOWNLOADING at progress 0 and fires onStart. A
            // product in any other state keeps it, yet the download still continues below.
            if (DownloadStateHelper.getDownloadState(product) == DownloadState.INIT) {
                DownloadStateHelper.setDownloadState(product, DownloadState.DOWNLOADING);
                DownloadStateHelper.setDownloadProgress(product, 0);
                EventBus.getDefault().post(new ProductWrapper(product));

                if (callback != null) callback.onStart();
            }

            // A set color flag means the detail is already cached and only materials remain to
            // download.
            boolean hasProductDetail = CategoryUtil.getValue(product.getHasProductColor());

            Debug.a(TAG, "download product  have product detail " + hasProductDetail);
            if (!hasProductDetail) {
                fetchProductDetail(product, callback);
            } else {
                int category = -1;
                try {
                    // Example: "5" gives 5 and the material download starts; null, "" or "abc"
                    // throw, category stays -1, and the caller gets PRODUCT_DATA_ERROR.
                    category = Integer.valueOf(product.getCategory_id());
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                if (category != -1) {
                    new MaterialDownloader(product).startDownload(callback);
                } else {
                    if (callback != null) callback.onError(TryMakeupDownloadState.PRODUCT_DATA_ERROR.getState(), b_2.d(R.string.material_download_failed));
                    postDownloadState(TryMakeupDownloadState.PRODUCT_DATA_ERROR);
                }
            }
        } else {
            if (callback != null) callback.onError(TryMakeupDownloadState.PRODUCT_DATA_ERROR.getState(), b_2.d(R.string.material_download_failed));
            postDownloadState(TryMakeupDownloadState.PRODUCT_DATA_ERROR);
        }
    }
}
