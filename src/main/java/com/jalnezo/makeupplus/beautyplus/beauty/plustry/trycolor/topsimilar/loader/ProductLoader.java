/*
 * Fetches the products of one material from the server, groups them by MouthType and caches that
 * grouping per material id. A non-empty cached map is returned at once through LoadCallback;
 * otherwise a request is made and the anonymous BaseApiCallback builds the map in onSuccess. There
 * each server product is merged with a locally stored one of the same color, and the material's
 * stored products are replaced. On failure, onErrorHandled and onExceptionHandled fill the map
 * from local storage, while onError and onApiException report it through notifyLoaded, or the
 * network error message when it is empty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.api.TryColorProductRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.TryColorMaterialProductBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query.TryColorMaterialQuery;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query.TryColorProductQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductLoader {
    /**
     * Maps a material id to its products grouped by MouthType; load treats a stored map with no
     * entries as a miss.
     */
    HashMap<String, HashMap<MouthType, List<TryColorMaterialProduct>>> cache = new HashMap<>(8);
    /**
     * The network error text is read from resources once, when the loader is created.
     */
    private String errorMessage = BaseApplication.getApplication().getString(R.string.error_network);

    public interface LoadCallback {
        void onError(String errorMessage);

        void onLoaded(String materialId, @Nullable Map<MouthType, List<TryColorMaterialProduct>> mouthMap);
    }

    public void load(@NonNull final String materialId, @NonNull final LoadCallback callback) {
        HashMap<MouthType, List<TryColorMaterialProduct>> mouthProductsMap = cache.get(materialId);
        // Only a non-empty cached map skips the request, and the callback then runs synchronously,
        // before load returns.
        if (mouthProductsMap != null && mouthProductsMap.size() > 0) {
            callback.onLoaded(materialId, mouthProductsMap);
            return;
        }

        final TryColorProductRequest request = new TryColorProductRequest();
        request.requestByMaterialId(1, materialId, new BaseApiCallback<TryColorMaterialProductBean>() {
            // State shared by the hooks of this one request: onSuccess or loadFromLocal fill these
            // fields, and onDataLoaded or notifyLoaded hand mouthMap to the caller.
            private List<TryColorMaterialProduct> products;
            HashMap<MouthType, List<TryColorMaterialProduct>> mouthMap;

            // Links each server product to the local material and numbers it in response order
            // from 0, so three products get insert orders 0, 1 and 2. A stored product with the
            // same color_uuid receives the server data and replaces it, so the returned list and
            // the map hold the stored objects where they exist.
            private List<TryColorMaterialProduct> applyProducts(@NonNull TryColorMaterial material, @NonNull List<TryColorMaterialProduct> products, HashMap<MouthType, List<TryColorMaterialProduct>> mouthMap) {
                int insertOrder = 0;
                List<TryColorMaterialProduct> result = new ArrayList<>();
                for (TryColorMaterialProduct product : products) {
                    product.setMaterialPid(material.getId());
                    product.setTryColorMaterial(material);
                    product.setInsertOrder(insertOrder++);
                    // Prefer the locally stored product with the same color, updated from the server data
                    TryColorMaterialProduct matchedProduct = TryColorProductQuery.findByKey(product.getColor_uuid());
                    if (matchedProduct != null) {
                        matchedProduct.syncData(product);
                        product = matchedProduct;
                    }
                    result.add(product);
                    addToMouthMap(mouthMap, product);
                }
                return result;
            }

            // Groups products by the MouthType parsed from their texture and keeps response order
            // within each group; textures A, B, A give two keys, the first holding two products.
            private void addToMouthMap(HashMap<MouthType, List<TryColorMaterialProduct>> mouthMap, TryColorMaterialProduct product) {
                MouthType mouthType = MouthType.getByServiceName(product.getTexture());
                List<TryColorMaterialProduct> mouthProducts = mouthMap.get(mouthType);
                if (mouthProducts == null) {
                    mouthProducts = new ArrayList<>();
                }
                mouthProducts.add(product);
                mouthMap.put(mouthType, mouthProducts);
            }

            @Override
            public void onSuccess(int requestId, @NonNull TryColorMaterialProductBean productList) {
                super.onSuccess(requestId, productList);
                // Without a locally stored material nothing is built, so mouthMap stays as it was
                // and nothing is saved.
                TryColorMaterial findMaterial = TryColorMaterialQuery.findByMaterialId(materialId);
                if (findMaterial == null) {
                    return;
                }

                List<TryColorMaterialProduct> localProducts = TryColorProductQuery.findByMaterialId(findMaterial.getId());
                // With no data in the response only products is set, from local storage; mouthMap
                // is not filled here.
                if (productList.getData() == null) {
                    products = localProducts;
                } else {
                    products = productList.getData();
                    if (mouthMap == null) {
                        mouthMap = new HashMap<>(8);
                    }
                    products = applyProducts(findMaterial, products, mouthMap);

                    // The material's stored products are deleted before the merged list is saved,
                    // so this response's list replaces them. The map is then cached even if it is
                    // empty, which load treats as a miss.
                    TryColorProductQuery.deleteByMaterialId(findMaterial.getId());
                    TryColorProductQuery.saveAll(products);
                    cache.put(materialId, mouthMap);
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                notifyLoaded();
            }

            @Override
            public void onApiException(APIException exception) {
                super.onApiException(exception);
                notifyLoaded();
            }

            @Override
            public void onDataLoaded(int requestId, @NonNull TryColorMaterialProductBean productBean) {
                super.onDataLoaded(requestId, productBean);
                // Passes whatever mouthMap onSuccess built, or null if it built none; the
                // presenter turns null into an empty list.
                callback.onLoaded(materialId, mouthMap);
            }

            @Override
            public void onErrorHandled(ErrorBean errorBean) {
                super.onErrorHandled(errorBean);
                // Fills the shared map from storage so that notifyLoaded, when called, can report
                // local products instead of an error.
                loadFromLocal();
            }

            @Override
            public void onExceptionHandled(APIException exception) {
                super.onExceptionHandled(exception);
                loadFromLocal();
            }

            // Falls back to the products stored locally for this material
            private void loadFromLocal() {
                // Does nothing when the material is not stored locally, so mouthMap keeps its
                // previous value, which may be null.
                TryColorMaterial findMaterial = TryColorMaterialQuery.findByMaterialId(materialId);
                if (findMaterial != null) {
                    if (mouthMap == null) {
                        mouthMap = new HashMap<>(8);
                    }
                    products = TryColorProductQuery.findByMaterialId(findMaterial.getId());
                    for (TryColorMaterialProduct product : products) {
                        addToMouthMap(mouthMap, product);
                    }
                }
            }

            // Reports the map only when it has at least one entry; a null or empty map becomes the
            // stored network error message.
            private void notifyLoaded() {
                if (mouthMap != null && mouthMap.size() > 0) {
                    callback.onLoaded(materialId, mouthMap);
                } else {
                    callback.onError(errorMessage);
                }
            }
        });
    }

}
