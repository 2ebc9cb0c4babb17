/*
 * Fetches makeup material catalogs from the network and stores them through sync helpers. There
 * are two entry points: requestAllMaterials sends every request, while prepareMaterials works on a
 * ThreadPools worker. prepareMaterials first parses the bundled materials, then sends only the
 * requests whose ThemeMakeupPrefs flags show no earlier success. Every request method except
 * requestSingleItem calls isLoadBlocked first and quietly drops the call when it is blocked, so
 * nothing is queued for later. Callbacks write results while holding locks from
 * ThemeMakeupCategorySync or MaterialRecommendManager, and the theme makeup callbacks discard a
 * result while DownloadTaskManager reports pending tasks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload;

import android.support.annotation.NonNull;
import android.util.TimingLogger;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponse;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalMaterialParseUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialRecommendManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupMaterialSync;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.IntValue;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.model.ArCategory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaterialPreloader {
    private static final String TAG = "Debug_" + MaterialPreloader.class.getSimpleName();

    /**
     * Requests the material list for one type. The type captured by the callback is what ties the
     * returned list to its category when it is saved. This method does not call isLoadBlocked
     * itself: requestArSingleItems checks it before calling, but the startup loop in
     * prepareMaterials calls this directly.
     */
    private void requestSingleItem(final int type) {
        MakeupMaterialApi materialApi = new MakeupMaterialApi();
        materialApi.loadSingleMaterial(type, new BaseApiCallback<MakeupMaterialBean>() {
            @Override
            public void onListSuccess(int code, @NonNull ArrayList<MakeupMaterialBean> result) {
                super.onListSuccess(code, result);
                ThemeMakeupMaterialSync.saveCategoryMaterials(type, result);
            }

            @Override
            public void onExceptionHandled(APIException e) {
                super.onExceptionHandled(e);
                // Failures are only logged, and this method does not retry.
                Debug.b(TAG, "requestArSingleItem,onException()..." + e);
            }
        });
    }

    /**
     * Returns true while bundled theme makeup is not yet parsed, or when
     * com.renvozo.library.util.e.a_2.a returns false for the application; the log treats the latter
     * as a connection error. Callers simply return, and nothing here retries.
     */
    private boolean isLoadBlocked() {
        // The local-parse check runs before the network check, so a blocked call logs exactly one
        // reason.
        if (!ThemeMakeupLoader.isLocalParsed()) {
            //inner会走这个分支
            Debug.e(TAG, "inner theme makeup is parsing...loadOnlineThemeMakeup wait");
            return true;
        }
        //网络检查
        if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            Debug.e(TAG, "loadOnlineThemeMakeup...net connection error");
            return true;
        }
        return false;
    }

    /**
     * On success the category data is synced, versionCode is set to 2 and one follow-up step runs.
     * On an error or exception, versionCode is set to 1 and IntValue(1) is posted. A call stopped
     * by isLoadBlocked reaches neither path, so versionCode stays as it was and no event is
     * posted.
     */
    private void requestThemeMakeup() {
        Debug.b("qzt_", "requestThemeMakeup");
        if (isLoadBlocked()) {
            return;
        }

        ThemeMakeupApi api = new ThemeMakeupApi();
        api.loadMakeupBag(new BaseApiCallback<ThemeMakeupCategoryWrapperBean>() {
            @Override
            public void onSuccess(int code, @NonNull ThemeMakeupCategoryWrapperBean result) {
                super.onSuccess(code, result);
                Debug.b("qzt_", "requestThemeMakeupCategory");
                // The download-task check and the sync both run inside flagLock, so other code
                // that synchronizes on the same lock cannot run between them.
                synchronized (ThemeMakeupCategorySync.flagLock) {
                    if (DownloadTaskManager.getInstance().hasTasks()) {
                        // Returning here discards the result without setting versionCode or
                        // posting IntValue, so listeners get no event from this response.
                        return;
                    }
                    ThemeMakeupCategorySync.syncCategoryWrapperWithFlag(result);
                    AppConfig.versionCode = 2;
                    // With no clipboard text the downloadable concretes are preloaded; otherwise
                    // IntValue(2) is posted instead, and only one of the two happens.
                    if (AppConfig.clipboardText == null) {
                        ThemeMakeupPreloader.preloadDownloadableConcretes();
                    } else {
                        EventBus.getDefault().post(new IntValue(2));
                    }
                    Debug.b("qzt_", "requestThemeMakeupCategory success");
                }
            }

            @Override
            public void onErrorHandled(ErrorBean errorBean) {
                super.onErrorHandled(errorBean);
                // The error path and the exception path make the same state change, so listeners
                // see 1 for both kinds of failure.
                AppConfig.versionCode = 1;
                EventBus.getDefault().post(new IntValue(1));
            }

            @Override
            public void onExceptionHandled(APIException e) {
                super.onExceptionHandled(e);
                AppConfig.versionCode = 1;
                EventBus.getDefault().post(new IntValue(1));
                Debug.b(TAG, "requestThemeMakeup,onException()..." + e);
            }
        });
    }

    /**
     * AR version of requestThemeMakeup. It uses syncLock and hasArTasks, and it syncs without the
     * flag variant. Failures are only logged, and versionCode and events are left untouched.
     */
    private void requestArThemeMakeup() {
        if (isLoadBlocked()) {
            return;
        }
        ThemeMakeupApi api = new ThemeMakeupApi();
        api.loadArMakeup(new BaseApiCallback<ThemeMakeupCategoryWrapperBean>() {
            @Override
            public void onSuccess(int code, @NonNull ThemeMakeupCategoryWrapperBean result) {
                super.onSuccess(code, result);
                synchronized (ThemeMakeupCategorySync.syncLock) {
                    if (DownloadTaskManager.getInstance().hasArTasks()) {
                        return;
                    }
                    ThemeMakeupCategorySync.syncCategoryWrapper(result);
                }
            }

            @Override
            public void onExceptionHandled(APIException e) {
                super.onExceptionHandled(e);
                Debug.b(TAG, "requestArThemeMakeup,onException()..." + e);
            }
        });
    }

    private void requestArSingleItems() {
        if (isLoadBlocked()) {
            return;
        }
        // One request is sent for each category whose isSingleType is true, and this loop does not
        // wait for earlier requests to return.
        ArCategory[] categories = ArCategory.values();
        for (ArCategory category : categories) {
            if (category.isSingleType()) {
                requestSingleItem(category.getType());
            }
        }
    }

    private void requestSelfieMaterial() {
        if (isLoadBlocked()) {
            return;
        }
        MakeupMaterialApi materialApi = new MakeupMaterialApi();
        materialApi.loadSelfieMaterials(new BaseResponseCallback<BaseResponse<List<MakeupMaterialBean>>>() {
            @Override
            public void onSuccess(int statusCode, @NonNull BaseResponse<List<MakeupMaterialBean>> response) {
                super.onSuccess(statusCode, response);
                // The save is done while holding MaterialRecommendManager.LOCK, so it cannot
                // interleave with other code that holds that lock. response.getData() is passed on
                // exactly as received.
                synchronized (MaterialRecommendManager.LOCK) {
                    ThemeMakeupMaterialSync.saveSelfieMaterials(response.getData());
                }
            }

            @Override
            public void onAPIError(int code, String msg) {
                super.onAPIError(code, msg);
                Debug.b(TAG, "onAPIError()... code = [" + code + "], msg = [" + msg + "]");
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                Debug.b(TAG, "requestSelfieMaterial,onException()..." + e);
            }
        });
    }

    /**
     * Unlike prepareMaterials, this checks no prefs flags and sends all four requests again. Each
     * request is still gated by isLoadBlocked, because requestArSingleItems checks it before its
     * loop.
     */
    public void requestAllMaterials() {
        requestSelfieMaterial();
        requestArSingleItems();
        requestThemeMakeup();
        requestArThemeMakeup();
    }

    /**
     * Returns right away and does the work on a ThreadPools worker, in the fixed order below.
     * forceUpdateInner only decides whether the bundled materials are unzipped again.
     */
    public void prepareMaterials(final boolean forceUpdateInner) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                TimingLogger logger = new TimingLogger("qzt_", "aaa");

                Debug.b("qzt_", "拷贝解压素材。。。。");
                logger.addSplit("开始");

                // Local parsing runs before any request below, because the theme requests return
                // early while ThemeMakeupLoader reports the local data as unparsed.
                LocalMaterialParseUtil.parseLocalMaterials();
                logger.addSplit("解析部位end");

                ThemeMakeupLoader.loadMakeupJson();
                logger.addSplit("解析妆容end");


                // The copy flag is cleared only when it equals 1; any other value is left as it
                // is.
                if (LocalMakeupCache.getCopyFlag() == 1) {
                    LocalMakeupCache.setCopyFlag(0);
                }
                logger.addSplit("V3.0加入的 素材拷贝 请勿删除@By zmr end");


                //是否需要强制更新内置素材
                if (forceUpdateInner) {
                    LocalMakeupCache.unzipMaterials();
                }

                logger.addSplit("拷贝素材解压到指定路径end");

                // Recommended materials are synced on every run, whatever the prefs flags say.
                MaterialRecommendManager.getInstance().syncMakeupMaterials();
                logger.addSplit("获取线上推荐部位end");

                //每次启动，检查如果未成功获取过美妆自拍素材数据，拉取
                if (!ThemeMakeupPrefs.isSelfieMaterialSuccess()) {
                    Debug.c(TAG, "getRequestSelfieMaterialSuccess=false...requestSelfieMaterial");
                    requestSelfieMaterial();
                }
                logger.addSplit("每次启动，检查如果未成功获取过美妆自拍素材数据，拉取end");


                ArCategory[] categories = ArCategory.values();
                for (ArCategory category : categories) {
                    if (category.isSingleType()) {
                        int catId = category.getType();
                        // Categories whose per-category prefs flag is already set are skipped.
                        // These calls go to requestSingleItem directly, so isLoadBlocked is not
                        // consulted.
                        if (!ThemeMakeupPrefs.isArCategoryRequested(catId)) {
                            requestSingleItem(catId);
                        }
                    }
                }
                logger.addSplit("每次启动，检查如果未成功获取过AR单品数据，拉取end");

                //每次启动，检查如果未成功获取过妆容数据，拉取
                if (!ThemeMakeupPrefs.isCategorySuccess()) {
                    Debug.c(TAG, "getRequestCategorySuccess=false...requestThemeMakeup");
                    requestThemeMakeup();
                }
                logger.addSplit(" 每次启动，检查如果未成功获取过妆容数据，拉取，拉取end");

                //每次启动，检查如果未成功获取过AR妆容数据，拉取
                if (!ThemeMakeupPrefs.isArCategorySuccess()) {
                    Debug.c(TAG, "getRequestArCategorySuccess=false...requestArThemeMakeup");
                    requestArThemeMakeup();
                }
                logger.addSplit(" 每次启动，检查如果未成功获取过AR妆容数据end");

                // TimingLogger writes the recorded splits only when its tag is loggable at
                // VERBOSE; otherwise this call outputs nothing.
                logger.dumpToLog();
            }
        });
    }

}
