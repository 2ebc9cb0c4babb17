/*
 * Loads the try-color material catalog by combining server data with the copy stored through
 * TryColorMaterialQuery. If the check at the start of loadMaterials fails, the stored list and
 * then the error text go to the caller, and no request is made. Otherwise the server list is
 * fetched, filtered by version range, merged with matching local records and written back in place
 * of the whole stored table. The anonymous API callback keeps the list in its own materials field
 * between its onSuccess and onDataLoaded, and only onDataLoaded hands a list to the caller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material.catalog;

import android.support.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.api.TryColorMaterialRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.TryColorMaterialBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query.TryColorMaterialQuery;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download.DownloaderRegistry;

import java.util.ArrayList;
import java.util.List;

public class TryColorMaterialLoader {
    /**
     * 网络异常提示文案
     */
    private String errorMessage;

    /**
     * 初始化基础参数
     */
    public TryColorMaterialLoader() {
        // The message is read once here, so every later error report uses the text resolved at
        // construction.
        this.errorMessage = BaseApplication.getApplication().getString(R.string.error_network);
    }

    /**
     * 生成 8 个空白素材作为占位
     */
    public List<TryColorMaterial> placeholderMaterials() {
        List<TryColorMaterial> result = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            result.add(new TryColorMaterial());
        }
        return result;
    }

    /**
     * 加载试色素材列表
     */
    public void loadMaterials(@NonNull final LoadCallback callback) {
        //没有网络
        if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            // Both callbacks fire in this branch: the stored list first, even if it is empty, then
            // the error text.
            callback.onSuccess(TryColorMaterialQuery.loadAll());
            callback.onError(errorMessage);
            return;
        }

        //网络请求
        new TryColorMaterialRequest().requestByColorSystem(-1, new BaseApiCallback<TryColorMaterialBean>() {
            // Holds the result between onSuccess and onDataLoaded; it starts empty, so
            // onDataLoaded falls back to bean.getData() if onSuccess never replaced it.
            List<TryColorMaterial> materials = new ArrayList<>();

            @Override
            public void onSuccess(int code, @NonNull TryColorMaterialBean bean) {
                super.onSuccess(code, bean);
                List<TryColorMaterial> oldMaterials = TryColorMaterialQuery.loadAll();
                // With no server data the stored list is used as is and storage is left untouched.
                if (bean.getData() == null) {
                    materials = oldMaterials;
                } else {
                    materials = bean.getData();
                    materials = mergeMaterials(materials);
                    // The table is cleared and rewritten with the merged list, so records the
                    // server no longer returns, or that fall outside the version range, are
                    // dropped.
                    TryColorMaterialQuery.deleteAll();
                    TryColorMaterialQuery.saveAll(materials);
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                // The error detail is dropped; the caller gets the same network message here and
                // in onApiException.
                callback.onError(errorMessage);
            }

            @Override
            public void onApiException(APIException apiException) {
                super.onApiException(apiException);
                callback.onError(errorMessage);
            }

            @Override
            public void onDataLoaded(int code, @NonNull TryColorMaterialBean bean) {
                super.onDataLoaded(code, bean);
                // A null or empty result, including an empty stored list when the server sent no
                // data, falls back to bean.getData(), which may itself be null.
                if (materials == null || materials.size() <= 0) {
                    materials = bean.getData();
                }
                callback.onSuccess(materials);
            }

            private List<TryColorMaterial> mergeMaterials(List<TryColorMaterial> serviceData) {
                List<TryColorMaterial> result = new ArrayList<>();
                // insertOrder counts only kept items: with three server entries and the middle one
                // out of range, the other two get 0 and 1.
                int insertOrder = 0;
                for (TryColorMaterial serviceMaterial : serviceData) {
                    if (VersionUtils.isVersionInRange(serviceMaterial.getShow_maxversion(),serviceMaterial.getShow_minversion())) {
                        serviceMaterial.setInsertOrder(insertOrder);
                        insertOrder++;

                        TryColorMaterial tx = serviceMaterial;
                        TryColorMaterial localMaterial = TryColorMaterialQuery.findByMaterialId(serviceMaterial.getMaterial_id());
                        if (localMaterial != null) {
                            // A newer server update_version makes the local file stale, so its
                            // download by the old URL is cancelled and it is flagged not
                            // downloaded before syncing.
                            if (localMaterial.getUpdate_version() < serviceMaterial.getUpdate_version()) {
                                DownloaderRegistry.getInstance().cancelByUrl(localMaterial.getDown_url());
                                localMaterial.setDownloaded(false);
                            }
                            localMaterial.syncServiceData(serviceMaterial);
                            // The stored object, with server fields synced into it, replaces the
                            // fresh server object in the merged list.
                            tx = localMaterial;
                        }
                        result.add(tx);
                    }
                }
                return result;
            }
        });
    }

    public interface LoadCallback {
        void onSuccess(List<TryColorMaterial> materials);

        void onError(String error);
    }
}
