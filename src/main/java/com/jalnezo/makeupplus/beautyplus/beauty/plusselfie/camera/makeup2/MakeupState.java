/*
 * Records the makeup currently applied in the selfie camera: a theme concrete, plus a material id
 * and alpha value for each face part and a mouth type. loadCustomMakeup and setConcrete both begin
 * with reset, so each load replaces everything before it. Ids loaded through putMaterial are also
 * kept in a second map until applyMaterial or putAdditionalMaterial overrides that part, which
 * lets hasRealTimeMaterials report whether any loaded part is still untouched. The getters hand
 * out the live maps rather than copies.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup2;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfieMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieAdditionalPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.HashMap;

public class MakeupState {
    private ThemeMakeupConcrete concrete;
    /**
     * Material id chosen for each face part; a missing key means that part currently has no
     * material.
     */
    private HashMap<PartPosition, Long> materialIds = new HashMap<>(8);
    /**
     * Positions whose id came from putMaterial and has not since been replaced or cleared through
     * applyMaterial or putAdditionalMaterial; only its emptiness is read.
     */
    private HashMap<PartPosition, Long> realTimeMaterialIds = new HashMap<>(8);
    private HashMap<PartPosition, Integer> alphas = new HashMap<>(8);

    private MouthType mouthType;

    public void reset() {
        concrete = null;
        mouthType = null;
        materialIds.clear();
        alphas.clear();
        realTimeMaterialIds.clear();
    }

    /**
     * A null concrete leaves the state fully reset. Each config's native position is mapped to a
     * PartPosition, and only the MOUTH entry also sets the mouth type. Example: configs for MOUTH
     * and one other part put two entries in both id maps, so hasRealTimeMaterials stays true until
     * applyMaterial has been called for both parts.
     */
    public void loadCustomMakeup(CustomMakeupConcrete concrete) {
        reset();
        if (concrete == null) {
            return;
        }
        for (ThemeMakeupConcreteConfig config : concrete.getConfigList()) {
            ThemeMakeupMaterial tpm = config.getThemeMakeupMaterial();
            PartPosition partPosition = PartPosition.getByNativeValue(tpm.getNativePosition());
            putMaterial(partPosition, tpm);
            if (partPosition == PartPosition.MOUTH) {
                setMouthType(MouthType.get(config.getMouthType()));
            }
        }
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        reset();
        // A none-makeup theme leaves concrete null after the reset.
        if (ThemeMakeupManager.isNoneMakeup(concrete)) {
            return;
        }

        this.concrete = concrete;
    }

    public void setMouthType(MouthType mouthType) {
        this.mouthType = mouthType;
    }

    public void setAlpha(PartPosition position, int alpha) {
        alphas.put(position, alpha);
    }

    /**
     * Writes the same id into both maps, which marks the part as loaded but not yet overridden.
     */
    public void putMaterial(PartPosition position, ThemeMakeupMaterial material) {
        materialIds.put(position, material.getMaterialId());
        realTimeMaterialIds.put(position, material.getMaterialId());
    }

    /**
     * Only the chosen-id map is updated, and the part drops out of the real-time set.
     */
    public void putAdditionalMaterial(SelfieAdditionalPart additionalPart, ThemeMakeupMaterial material) {
        materialIds.put(additionalPart.getPartPosition(), material.getMaterialId());
        realTimeMaterialIds.remove(additionalPart.getPartPosition());
    }

    /**
     * A none material clears the part's id and alpha plus its additional part: the mouth type for
     * MOUTH_TYPE, otherwise that position's id. A real material stores its id and alpha and copies
     * the additional part's selected wrapper, taking either its mouth type or its material.
     */
    public void applyMaterial(SelfiePart part, ThemeMakeupMaterial material) {
        PartPosition position = part.getPartPosition();
        SelfieAdditionalPart additionalPart = part.getAdditionalPart();

        if (SelfieMaterialManager.isNoneMaterialId(material)) {
            if (materialIds.containsKey(position)) {
                materialIds.remove(position);
            }
            if (alphas.containsKey(position)) {
                alphas.remove(position);
            }

            if (part.containsAdditionalPart()) {
                PartPosition positionAdditionalPart = additionalPart.getPartPosition();
                if (additionalPart == SelfieAdditionalPart.MOUTH_TYPE) {
                    setMouthType(null);
                } else {
                    if (materialIds.containsKey(positionAdditionalPart)) {
                        materialIds.remove(positionAdditionalPart);
                    }
                }
            }
        } else {
            materialIds.put(position, material.getMaterialId());
            alphas.put(position, material.getAlphaForRealTimeMakeup());
            if (part.containsAdditionalPart()) {
                MaterialWrapper wrapper = additionalPart.getSelectedMaterialWrapper();
                if (wrapper != null) {
                    if (wrapper.isMouthSelected()) {
                        setMouthType(wrapper.getMouthType());
                    } else if (wrapper.getMaterial() != null) {
                        putAdditionalMaterial(additionalPart, wrapper.getMaterial());
                    }
                }
            }
        }

        // In both branches the part, and any additional part other than MOUTH_TYPE, stops counting
        // as real-time because it has now been chosen explicitly.
        realTimeMaterialIds.remove(position);
        if (part.containsAdditionalPart()) {
            PartPosition positionAdditionalPart = additionalPart.getPartPosition();
            if (additionalPart != SelfieAdditionalPart.MOUTH_TYPE) {
                realTimeMaterialIds.remove(positionAdditionalPart);
            }
        }
    }

    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    /**
     * Returns the live map, so changes made by the caller alter this state and a later reset
     * clears the caller's view too.
     */
    public HashMap<PartPosition, Long> getMaterialIds() {
        return materialIds;
    }

    public HashMap<PartPosition, Integer> getAlphas() {
        return alphas;
    }

    public MouthType getMouthType() {
        return mouthType;
    }


    public boolean hasRealTimeMaterials() {
        return !realTimeMaterialIds.isEmpty();
    }
}
