/*
 * Fetches the makeup material list from MakeupMaterialApi and reconciles it with
 * ThemeMakeupMaterialStore under a shared lock. On success, each material returned by
 * listByFlag(true) loses its recommend flag first. Then each response item that has a download URL
 * is either inserted as a new record or merged into its stored record. New records, and records
 * whose update version went up, are saved in one batch and each gets a MaterialDownloadTask
 * started.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.MakeupMaterialBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import java.util.ArrayList;
import java.util.List;

public class MaterialRecommendManager {

    private static final String TAG = "Debug_" + MaterialRecommendManager.class.getSimpleName();
    private static MaterialRecommendManager instance = new MaterialRecommendManager();

    public static MaterialRecommendManager getInstance() {
        return instance;
    }

    /**
     * Held for the whole success callback, so two overlapping sync responses cannot interleave
     * their reset, save and start steps.
     */
    public static final Object LOCK = new Object();

    /**
     * Returns at once and does all its work in the callback; on failure it only writes a log line
     * and leaves the store as it was.
     */
    public void syncMakeupMaterials() {
        MakeupMaterialApi api = new MakeupMaterialApi();
        api.loadMaterial("", new BaseApiCallback<MakeupMaterialBean>() {
            @Override
            public void onException(int code, String message, String data) {
                super.onException(code, message, data);
                Debug.e(TAG, "MakeupMaterialApi requestMakeupMaterial onFailure");
            }

            @Override
            public void onListSuccess(int code, @NonNull ArrayList<MakeupMaterialBean> list) {
                super.onListSuccess(code, list);
                synchronized (LOCK) {
                    List<ThemeMakeupMaterial> oldRecommendList = ThemeMakeupMaterialStore
                            .listByFlag(true);
                    // Demoting first means any item missing from the new response ends up not
                    // recommended; finished downloads keep FINISH and the rest go back to INIT.
                    if (oldRecommendList != null && oldRecommendList.size() > 0) {
                        for (ThemeMakeupMaterial oldRecommend : oldRecommendList) {
                            oldRecommend.setIsRecommend(false);
                            if (DownloadStateHelper.getDownloadState(oldRecommend)
                                    != DownloadState.FINISH) {
                                DownloadStateHelper.setDownloadState(oldRecommend,
                                        DownloadState.INIT);
                            }
                        }
                        ThemeMakeupMaterialStore.saveAll(oldRecommendList);
                    }

                    ArrayList<ThemeMakeupMaterial> savedList = new ArrayList<>();
                    for (MakeupMaterialBean item : list) {
                        // Null items and items without a download URL are skipped: nothing is
                        // saved, updated or downloaded for them.
                        if (item == null || TextUtils.isEmpty(item.getDown_url())){
                            continue;
                        }
                        ThemeMakeupMaterial material = ThemeMakeupMaterialStore
                                .findById(item.getMaterial_id());
                        // With no stored record, a non-local entity is built whose statics id is
                        // the material id as text (id 42 becomes "42"), and it is queued for
                        // download.
                        if (material == null) {
                            material = item.convertDBEntity();
                            material.setIsLocal(false);
                            material.setNativePosition(PartPosition
                                    .get(item.getPosition()).getNativeValue());
                            material.setStaticsId(String.valueOf(item.getMaterial_id()));
                        } else {
                            // Read before updateDBEntity so the comparison uses the value that was
                            // stored before the merge. Example: stored 3 and server 4 resets the
                            // material to INIT and queues it; stored 4 and server 4 does not queue
                            // it.
                            int oldVersion = material.getUpdateVersion();
                            item.updateDBEntity(material);
                            if (oldVersion < item.getUpdate_version()) {
                                DownloadStateHelper.setDownloadState(material,
                                        DownloadState.INIT);
                            } else {
                                if (DownloadStateHelper.getDownloadState(material)
                                        != DownloadState.FINISH) {
                                    DownloadStateHelper.setDownloadState(material,
                                            DownloadState.INIT);
                                }
                                // For the same or an older version, the material is saved on its
                                // own with updateMaterial and left out of savedList, so no
                                // download starts for it here.
                                ThemeMakeupMaterialStore.updateMaterial(material);
                                continue;
                            }
                        }
                        savedList.add(material);
                    }
                    // The batch save comes before the download loop, so each task starts from a
                    // material that is already written to the store.
                    ThemeMakeupMaterialStore.saveAll(savedList);

                    for (ThemeMakeupMaterial material : savedList) {
                        new MaterialDownloadTask(material)
                                .start();
                    }
                }
            }
        });
    }
}
