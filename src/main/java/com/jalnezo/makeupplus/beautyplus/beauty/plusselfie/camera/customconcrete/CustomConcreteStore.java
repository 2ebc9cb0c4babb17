/*
 * Puts a custom makeup concrete back into the INIT download state, starts downloading its
 * materials again, then writes the concrete back to CustomMakeupCache. removeConcrete handles the
 * material of every config. removeConcreteKeepingMaterials limits the downloads to materials found
 * in a given list and falls back to removeConcrete when that list is null. Both ignore a null
 * concrete.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.ThemeMakeupDownloadUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;

import java.util.List;

public class CustomConcreteStore {

    public static void removeConcrete(CustomMakeupConcrete concrete) {
        if (concrete == null) {
            return;
        }
        // The state change is made in memory first and persisted only by the update call at the
        // end.
        DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
        List<ThemeMakeupConcreteConfig> configList = concrete.getConfigList();
        if (configList != null) {
            for (ThemeMakeupConcreteConfig config : configList) {
                // The material is used without a null check, so each config is expected to carry
                // one.
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                // 跳过没有下载地址的本地素材
                if (!material.getIsLocal() || material.getDownUrl() != null) {
                    ThemeMakeupDownloadUtil.downloadMaterial(material);
                }
            }
        }
        CustomMakeupCache.update(concrete);
    }

    /**
     * 只处理同时包含在materials中的素材，materials为null时处理全部
     */
    public static void removeConcreteKeepingMaterials(CustomMakeupConcrete concrete, List<ThemeMakeupMaterial> materials) {
        if (concrete == null) {
            return;
        }
        if (materials == null) {
            removeConcrete(concrete);
        } else {
            DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
            List<ThemeMakeupConcreteConfig> configList = concrete.getConfigList();
            if (configList != null) {
                for (ThemeMakeupConcreteConfig config : configList) {
                    ThemeMakeupMaterial configMaterial = config.getThemeMakeupMaterial();
                    // Membership relies on List.contains and therefore on ThemeMakeupMaterial's
                    // equals; materials outside the list are not downloaded, although the concrete
                    // is still set to INIT and updated.
                    if (materials.contains(configMaterial)) {
                        if (!configMaterial.getIsLocal() || configMaterial.getDownUrl() != null) {
                            ThemeMakeupDownloadUtil.downloadMaterial(configMaterial);
                        }
                    }

                }
            }
            CustomMakeupCache.update(concrete);
        }


    }
}
