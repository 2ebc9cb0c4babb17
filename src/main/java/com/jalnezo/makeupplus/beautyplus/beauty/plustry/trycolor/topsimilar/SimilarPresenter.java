/*
 * Loads similar products for a selected material through a ProductLoader and passes the list for
 * the current mouth type to the attached SimilarView. loadSimilar records the material id and
 * mouth type, and the loader callback checks them. Results reach the view only if a view is still
 * attached and the id still matches the latest request. A null material or an empty id clears the
 * shown list instead of loading.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar.loader.ProductLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimilarPresenter extends BasePresenter<SimilarContract.SimilarView> {
    /**
     * Id of the latest requested material; while it is null, every arriving result is dropped.
     */
    private String materialId;
    private MouthType mouthType;
    private ProductLoader.LoadCallback loadCallback = new ProductLoader.LoadCallback() {
        @Override
        public void onError(String message) {
            SimilarContract.SimilarView similarView = getView();
            if (similarView == null) {
                return;
            }
            similarView.showError(message);
        }

        @Override
        public void onLoaded(String materialId, @Nullable Map<MouthType, List<TryColorMaterialProduct>> mouthMap) {
            SimilarContract.SimilarView similarView = getView();
            if (similarView == null) {
                return;
            }

            // Drop results for a material that is no longer the current one
            if (SimilarPresenter.this.materialId == null || !SimilarPresenter.this.materialId.equals(materialId)) {
                return;
            }

            // A null or empty map yields an empty list; otherwise the view gets the entry for
            // mouthType, which is null when no product has that type.
            List<TryColorMaterialProduct> result = new ArrayList<>();
            if (mouthMap != null && mouthMap.size() != 0) {
                result = mouthMap.get(mouthType);
            }
            similarView.showProducts(result);
        }
    };

    /**
     * Each presenter owns its own loader and so its own result cache.
     */
    private ProductLoader productLoader = new ProductLoader();

    SimilarPresenter(SimilarContract.SimilarView view) {
        super(view);
    }

    /**
     * materialId is reset only when a view is attached, since the method returns before that
     * otherwise.
     */
    private void clearResults() {
        SimilarContract.SimilarView similarView = getView();
        if (similarView == null) {
            return;
        }

        materialId = null;
        similarView.showProducts(new ArrayList<TryColorMaterialProduct>());
    }

    public void loadSimilar(@Nullable TryColorMaterial material, @NonNull MouthType mouthType) {
        if (material == null) {
            clearResults();
            return;
        }
        String materialId = material.getMaterial_id();
        if (TextUtils.isEmpty(materialId)) {
            clearResults();
            return;
        }
        // Both fields are set before load because the loader can call back synchronously from its
        // cache.
        this.materialId = materialId;
        this.mouthType = mouthType;
        productLoader.load(materialId, loadCallback);
    }
}
