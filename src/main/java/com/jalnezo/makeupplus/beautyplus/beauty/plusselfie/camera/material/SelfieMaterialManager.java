/*
 * Supplies the selfie camera's makeup materials: store-backed lists per face position, wrapped
 * additional-part options, and three shared sentinel objects. Each sentinel is built on the first
 * call to its getter and then reused. The identity checks compare against those fields, so callers
 * must pass the instance the getter returned. One instance is shared process-wide through a holder
 * class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieAdditionalPart;

import java.util.ArrayList;
import java.util.List;

public class SelfieMaterialManager {
    /**
     * Set by getNoneMaterial with id -1; isNoneMaterial matches this exact object.
     */
    private ThemeMakeupMaterial noneMaterial;
    /**
     * Set by getEmptyMaterial with id -2; the fragment ignores clicks on this object.
     */
    private ThemeMakeupMaterial emptyMaterial;
    private MaterialWrapper defaultAdditionalPart;

    private SelfieMaterialManager() {
    }

    /**
     * The holder class is only initialised here, so the instance is created lazily, and class
     * initialisation makes that creation thread-safe.
     */
    public static SelfieMaterialManager getInstance() {
        return SelfieMaterialManager.InstanceHolder.instance;
    }

    public List<ThemeMakeupMaterial> getMaterialsByPosition(PartPosition position) {
        return ThemeMakeupMaterialStore.listByGroup(position.getValue());
    }

    public boolean isNoneMaterial(ThemeMakeupMaterial material) {
        // This is an identity comparison. Before getNoneMaterial has run, the field is null, so
        // only a null argument matches.
        return material == noneMaterial;
    }

    public static boolean isNoneMaterialId(ThemeMakeupMaterial material) {
        // This checks the id, not identity, so any material carrying id -1 counts as none. A null
        // argument gives false.
        return material != null && -1 == material.getMaterialId();
    }

    public boolean isDefaultAdditionalPart(MaterialWrapper wrapper) {
        return wrapper == defaultAdditionalPart;
    }

    public boolean isEmptyMaterial(ThemeMakeupMaterial material) {
        return material == emptyMaterial;
    }

    public List<MaterialWrapper> getAdditionalParts(SelfieAdditionalPart additionalPart) {
        List<MaterialWrapper> parts = new ArrayList<>();
        // The mouth-type part lists every MouthType constant except WATER. Every other additional
        // part wraps the store materials of its linked face position.
        if (additionalPart == SelfieAdditionalPart.MOUTH_TYPE) {
            for (MouthType type : MouthType.values()) {
                if (type != MouthType.WATER) {
                    parts.add(MaterialWrapper.forMouthType(type));
                }
            }
        } else {
            for (ThemeMakeupMaterial material : this.getMaterialsByPosition(additionalPart.getPartPosition())) {
                parts.add(MaterialWrapper.forMaterial(material));
            }
        }

        return parts;
    }

    public ThemeMakeupMaterial getNoneMaterial() {
        if (this.noneMaterial == null) {
            this.noneMaterial = new ThemeMakeupMaterial();
            this.noneMaterial.setMaterialId(-1);
            // Marking the sentinel FINISH makes download-state checks treat it as usable. For
            // example, the fragment's applyPartSelections keeps it selected instead of resetting
            // it.
            DownloadStateHelper.setDownloadState(this.noneMaterial, DownloadState.FINISH);
            this.noneMaterial.setColor("#666666");
        }

        return this.noneMaterial;
    }

    public ThemeMakeupMaterial getEmptyMaterial() {
        if (this.emptyMaterial == null) {
            this.emptyMaterial = new ThemeMakeupMaterial();
            // Id -2 keeps this placeholder apart from the none sentinel, so isNoneMaterialId is
            // false for it.
            this.emptyMaterial.setMaterialId(-2);
            DownloadStateHelper.setDownloadState(this.emptyMaterial, DownloadState.FINISH);
        }

        return this.emptyMaterial;
    }

    public MaterialWrapper getDefaultAdditionalPart() {
        if (this.defaultAdditionalPart == null) {
            this.defaultAdditionalPart = MaterialWrapper.forNone();
        }

        return this.defaultAdditionalPart;
    }

    private static final class InstanceHolder {
        private static final SelfieMaterialManager instance = new SelfieMaterialManager();
    }
}
