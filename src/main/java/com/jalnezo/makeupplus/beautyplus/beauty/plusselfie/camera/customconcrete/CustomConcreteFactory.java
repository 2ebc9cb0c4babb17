/*
 * Turns the materials currently selected in a SelfieMaterialSelector into a saved custom makeup
 * concrete. createConcrete generates a random UUID id, and buildConfigs makes one config per entry
 * of the selector's material map. Only when that yields a list does createConcrete build the
 * concrete, mark it finished, stamp its insert order with the current time and name it. It then
 * saves the concrete to CustomMakeupCache and replaces the stored configs for that id. A null
 * selector, or one reporting no selected materials, means nothing is saved and null is returned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConfigStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CustomConcreteFactory {
    private SelfieMaterialSelector materialModel;

    public CustomConcreteFactory(SelfieMaterialSelector materialModel) {
        this.materialModel = materialModel;
    }

    /**
     * Every config is marked as supporting real-time use; realFilter receives the material's
     * real-time alpha from addMaterialConfigs.
     */
    private ThemeMakeupConcreteConfig createConfig(String concreteId, long partMaterialId, int realFilter) {
        ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
        config.setConcreteId(concreteId);
        config.setSupportReal(true);
        config.setPartMaterialId(partMaterialId);
        config.setRealFilter(realFilter);
        return config;
    }

    private void addMaterialConfigs(String concreteId, List<ThemeMakeupConcreteConfig> dataSet) {
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : materialModel.getMaterialMap().entrySet()) {
            PartPosition position = entry.getKey();
            ThemeMakeupMaterial material = entry.getValue();
            ThemeMakeupConcreteConfig config = createConfig(concreteId, material.getMaterialId(), material.getAlphaForRealTimeMakeup());
            // Only the mouth part also records the selector's mouth type, stored as its native
            // type value.
            if (position == PartPosition.MOUTH) {
                config.setMouthType(materialModel.getMouthType().getNativeType());
            }
            dataSet.add(config);
        }
    }

    private List<ThemeMakeupConcreteConfig> buildConfigs(String concreteId) {
        // Null rather than an empty list tells createConcrete to save nothing; if the selector
        // reports selected materials but its map is empty, an empty list comes back and the
        // concrete is still saved.
        boolean hasMaterials = materialModel != null && materialModel.hasSelectedMaterials();
        if (!hasMaterials) {
            return null;
        }
        ArrayList<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
        addMaterialConfigs(concreteId, configs);
        return configs;
    }

    @Nullable
    public CustomMakeupConcrete createConcrete(String name) {
        // The id is generated first because every config built below stores it as its concrete id.
        String concreteId = UUID.randomUUID().toString();
        List<ThemeMakeupConcreteConfig> configs = buildConfigs(concreteId);
        if (configs == null) {
            return null;
        }
        CustomMakeupConcrete saveConcrete = new CustomMakeupConcrete();
        saveConcrete.setConcreteId(concreteId);
        DownloadStateHelper.setDownloadState(saveConcrete, DownloadState.FINISH);
        // Insert order is wall-clock milliseconds, so a concrete created later normally gets a
        // larger value.
        saveConcrete.setInsertOrder(System.currentTimeMillis());
        saveConcrete.setName(name);
        // The concrete and its configs are written in two separate stores, linked only by
        // concreteId.
        CustomMakeupCache.save(saveConcrete);
        ThemeMakeupConfigStore.replaceAll(concreteId, configs);
        return saveConcrete;
    }
}
