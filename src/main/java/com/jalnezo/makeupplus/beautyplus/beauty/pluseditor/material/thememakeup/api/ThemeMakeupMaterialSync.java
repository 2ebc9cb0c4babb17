/*
 * Stores makeup part materials and the per-concrete configs that link a concrete to them. The
 * network paths upsert ThemeMakeupMaterial rows by material id, resetting download state to INIT
 * when the server's update version rises, while saveLocalMaterials only adds rows that are
 * missing. The concrete paths rebuild each config through buildConfig, replace the concrete's
 * configs in ThemeMakeupConfigStore and reset its cached config list. The category and selfie
 * paths clear their mark on previously stored materials, re-mark the received ones, record success
 * in ThemeMakeupPrefs and post an EventBus event.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.IntHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Stub;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConfigStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupMaterialSync {
    /**
     * Reuses the stored config for this concrete and material when one exists, so the returned
     * object updates that row rather than adding one. Support-real and remove-eyebrow are true
     * only when the bean value is exactly 1.
     */
    @NonNull
    private static ThemeMakeupConcreteConfig buildConfig(ThemeMakeupConcrete concrete, MakeupMaterialBean materialBean) {
        ThemeMakeupConcreteConfig config = ThemeMakeupConfigStore.findConfig(concrete.getMakeupId(), materialBean.getMaterial_id());
        if (config == null) {
            config = new ThemeMakeupConcreteConfig();
        }
        config.setPartMaterialId(materialBean.getMaterial_id());
        config.setConcreteId(concrete.getMakeupId());
        config.setFilter(materialBean.getFilter());
        config.setRealFilter(materialBean.getReal_filter());
        config.setSupportReal(materialBean.getSupport_real() == 1);
        config.setMouthType(materialBean.getMouthType());
        config.setRemoveEyebrow(materialBean.getRemoveEyebrow() == 1);
        return config;
    }

    /**
     * The concrete's download state becomes FINISH only if every material is FINISH after the
     * version check; an empty list leaves finish true and so also yields FINISH. That state is set
     * on the concrete object, which is not saved here.
     */
    public static List<ThemeMakeupConcreteConfig> saveConcreteMaterials(ThemeMakeupConcrete concrete, List<MakeupMaterialBean> beanList) {
        boolean finish = true;
        List<ThemeMakeupMaterial> materialList = new ArrayList<>();
        List<ThemeMakeupConcreteConfig> configList = new ArrayList<>();

        for (int j = 0; j < beanList.size(); j++) {
            MakeupMaterialBean materialBean = beanList.get(j);
            ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialBean.getMaterial_id());
            if (material != null) {
                int oldVersion = material.getUpdateVersion();
                materialBean.updateDBEntity(material);
                if (oldVersion < material.getUpdateVersion()) {
                    DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                }
            } else {
                material = materialBean.convertDBEntity();
            }
            // The &= keeps finish false once any material is not FINISH; with states FINISH, INIT,
            // FINISH it ends false.
            finish &= DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH;
            materialList.add(material);

            ThemeMakeupConcreteConfig config = buildConfig(concrete, materialBean);
            config.setThemeMakeupMaterial(material);
            configList.add(config);
        }
        ThemeMakeupConfigStore.replaceAll(concrete.getMakeupId(), configList);
        concrete.resetThemeMakeupConcreteConfigList();

        ThemeMakeupMaterialStore.saveAll(materialList);
        DownloadStateHelper.setDownloadState(concrete, finish ? DownloadState.FINISH : DownloadState.INIT);
        return configList;
    }

    /**
     * Treats categoryId as the material type: every stored material of that type has singleType
     * set to 0 and is saved before the received beans are upserted. A material no longer in the
     * response therefore keeps 0. Afterwards the category is marked requested and an IntHolder
     * with the id is posted.
     */
    public static void saveCategoryMaterials(int categoryId, List<MakeupMaterialBean> beanList) {
        List<ThemeMakeupMaterial> themeMakeupMaterialList = ThemeMakeupMaterialStore.listByType(categoryId);
        if (!ListUtils.isEmpty(themeMakeupMaterialList)) {
            for (ThemeMakeupMaterial material : themeMakeupMaterialList) {
                material.setSingleType(0);
            }
            ThemeMakeupMaterialStore.saveAll(themeMakeupMaterialList);
        }

        List<ThemeMakeupMaterial> materialList = new ArrayList<>();
        // beanList must be non-null; an empty list still clears the old marks, marks the category
        // requested and posts the event.
        for (int j = 0; j < beanList.size(); j++) {
            MakeupMaterialBean materialBean = beanList.get(j);
            ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialBean.getMaterial_id());
            if (material != null) {
                int oldVersion = material.getUpdateVersion();
                materialBean.updateDBEntity(material);
                if (oldVersion < material.getUpdateVersion()) {
                    DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                }
            } else {
                material = materialBean.convertDBEntity();
            }
            materialList.add(material);
        }
        ThemeMakeupMaterialStore.saveAll(materialList);
        ThemeMakeupPrefs.markArCategoryRequested(categoryId);
        EventBus.getDefault().post(new IntHolder(categoryId));
    }

    public static void saveSelfieMaterials(List<MakeupMaterialBean> beanList) {
        // unmark the previously stored selfie materials
        List<ThemeMakeupMaterial> themeMakeupMaterialList = ThemeMakeupMaterialStore.listVisible();
        if (!ListUtils.isEmpty(themeMakeupMaterialList)) {
            for (ThemeMakeupMaterial material : themeMakeupMaterialList) {
                material.setIsSelfie(false);
            }
            ThemeMakeupMaterialStore.saveAll(themeMakeupMaterialList);
        }

        List<ThemeMakeupMaterial> materialList = new ArrayList<>();

        // A material present in both the visible list and this response ends marked as selfie,
        // since this loop's saveAll runs after the unmarking one.
        for (int j = 0; j < beanList.size(); j++) {
            MakeupMaterialBean materialBean = beanList.get(j);
            ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialBean.getMaterial_id());
            if (material != null) {
                int oldVersion = material.getUpdateVersion();
                materialBean.updateDBEntityForSelfie(material);
                if (oldVersion < material.getUpdateVersion()) {
                    DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                }
            } else {
                material = materialBean.convertDBEntityForSelfie();
            }
            // The stored part position is mapped to its native value through PartPosition on both
            // new and updated rows.
            material.setNativePosition(PartPosition.get(material.getPartPosition()).getNativeValue());
            material.setIsSelfie(true);
            materialList.add(material);
        }
        ThemeMakeupMaterialStore.saveAll(materialList);
        ThemeMakeupPrefs.setSelfieMaterialSuccess();
        EventBus.getDefault().post(new Stub());
    }

    /**
     * Registers bundled materials: only ids not yet stored are created, marked local, ordered from
     * now + 1 and set to FINISH, while an existing row is reused unchanged, with no version check.
     * Configs are still rebuilt for every bean, and the concrete is set to FINISH whatever the
     * materials' states.
     */
    public static List<ThemeMakeupConcreteConfig> saveLocalMaterials(ThemeMakeupConcrete concrete, List<MakeupMaterialBean> beanList) {
        List<ThemeMakeupMaterial> materialList = new ArrayList<>();
        List<ThemeMakeupConcreteConfig> configList = new ArrayList<>();

        long insertOrder = System.currentTimeMillis();
        for (int j = 0; j < beanList.size(); j++) {
            MakeupMaterialBean materialBean = beanList.get(j);
            ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialBean.getMaterial_id());
            if (material == null) {
                material = materialBean.convertDBEntity();
                material.setIsLocal(true);
                insertOrder++;
                material.setInsertOrder(insertOrder);
                material.setNativePosition(PartPosition.get(material.getPartPosition()).getNativeValue());
                DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
            }
            materialList.add(material);

            ThemeMakeupConcreteConfig config = buildConfig(concrete, materialBean);
            config.setThemeMakeupMaterial(material);
            configList.add(config);
        }
        ThemeMakeupConfigStore.replaceAll(concrete.getMakeupId(), configList);
        concrete.resetThemeMakeupConcreteConfigList();

        ThemeMakeupMaterialStore.saveAll(materialList);

        DownloadStateHelper.setDownloadState(concrete, DownloadState.FINISH);

        return configList;
    }
}
