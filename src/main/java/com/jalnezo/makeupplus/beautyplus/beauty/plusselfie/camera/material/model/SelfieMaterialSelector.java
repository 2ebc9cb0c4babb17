/*
 * Keeps the user's current makeup choice: at most one material per PartPosition, a mouth type, and
 * optionally the concrete the choice came from. applyConcrete fills the selection from a
 * concrete's configs, while putMaterial edits one position at a time and thereby detaches the
 * selection from any concrete. process turns a snapshot of the map into a MaterialMakeupParser
 * request on a worker thread, caches the result, and handles lost materials. getMaterialMap
 * returns the live map, so callers can change the selection without going through putMaterial.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.MaterialMakeupParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.ThemeMakeupDownloadUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.CustomConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfieMaterialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfieMaterialSelector {
    /**
     * Set only at the end of applyConcrete; any later putMaterial or clear sets it back to null.
     */
    private CustomMakeupConcrete selectedConcrete;
    /**
     * "None" materials are never stored here; putMaterial removes the position instead, so an
     * empty map means nothing is selected.
     */
    private HashMap<PartPosition, ThemeMakeupMaterial> materialMap = new HashMap<>(8);
    private MaterialMakeupParser.MaterialMakeupResult lastResult;
    private MouthType mouthType = MouthType.getDefault();
    private static final String TAG = "Debug_" + SelfieMaterialSelector.class.getSimpleName();

    /**
     * Unlike clear(true), this also drops the last parser result.
     */
    public void reset() {
        clear(false);
    }

    public void applyConcrete(CustomMakeupConcrete concrete, boolean keepResult) {
        // Clearing first keeps entries from an earlier selection out of the new one; keepResult
        // only decides whether lastResult survives, and a null concrete leaves the selector empty.
        clear(keepResult);
        if (concrete == null) {
            return;
        }

        for (ThemeMakeupConcreteConfig config : concrete.getConfigList()) {
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            PartPosition partPosition = PartPosition.getByNativeValue(material.getNativePosition());
            // When the config's real-time alpha differs from the material's, the material's user
            // alpha is updated and persisted before the material is stored.
            int alpha = config.getRealFilter();
            if (material.getAlphaForRealTimeMakeup() != alpha) {
                material.setUserRealTimeAlpha(alpha);
                ThemeMakeupMaterialStore.updateMaterial(material);
            }
            // If two configs share a position, the later one overwrites the earlier in the map.
            putMaterial(partPosition, material);
            // Only a MOUTH config sets the mouth type; without one it stays at the default set by
            // clear.
            if (partPosition == PartPosition.MOUTH) {
                setMouthType(MouthType.get(config.getMouthType()));
            }
        }

        // Assigned after the loop because every putMaterial call inside it resets selectedConcrete
        // to null.
        selectedConcrete = concrete;
    }

    public void setMouthType(MouthType mouthType) {
        this.mouthType = mouthType;
    }

    public void putMaterial(PartPosition position, ThemeMakeupMaterial material) {
        selectedConcrete = null;
        // A none material clears that position rather than storing a placeholder.
        if (SelfieMaterialManager.isNoneMaterialId(material)) {
            materialMap.remove(position);
        } else {
            materialMap.put(position, material);
        }
    }

    public void clear(boolean keepResult) {
        selectedConcrete = null;
        // The mouth type returns to the default here too, so a later concrete without a mouth
        // config does not inherit the previous one.
        mouthType = MouthType.getDefault();
        materialMap.clear();
        if (!keepResult) {
            lastResult = null;
        }
    }

    public boolean hasSelectedMaterials() {
        return !materialMap.isEmpty();
    }

    @Nullable
    public CustomMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    public HashMap<PartPosition, ThemeMakeupMaterial> getMaterialMap() {
        return materialMap;
    }

    /**
     * A new map holding the same material objects; changing the copy's entries does not touch the
     * selection.
     */
    public HashMap<PartPosition, ThemeMakeupMaterial> copyMaterialMap() {
        return new HashMap<>(materialMap);
    }

    public MouthType getMouthType() {
        return mouthType;
    }

    @NonNull
    public MaterialMakeupParser.MaterialMakeupInput buildRequest() {
        // The list follows HashMap iteration order, not any fixed part order.
        ArrayList<ThemeMakeupMaterial> list = new ArrayList<>();
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : copyMaterialMap().entrySet()) {
            list.add(entry.getValue());
        }
        return new MaterialMakeupParser.MaterialMakeupInput(list, getMouthType());
    }

    @WorkerThread
    public MaterialMakeupParser.MaterialMakeupResult process() {
        MaterialMakeupParser.MaterialMakeupInput request = buildRequest();
        // Overwritten on every call, so getLastResult always reflects the most recent process run.
        lastResult = new MaterialMakeupParser().resolve(request);

        // When materials were lost (the result's ready flag), the local cache is dropped. Lost
        // materials are then either kept while the concrete is removed, or downloaded when no
        // concrete is applied. A null list skips the downloads.
        if (lastResult.isReady()) {
            LocalMakeupCache.clearCache();
            // A non-null concrete here means the selection still matches an applied concrete
            // exactly, since any putMaterial since then would have nulled it.
            if (selectedConcrete != null) {
                CustomConcreteStore.removeConcreteKeepingMaterials(selectedConcrete, lastResult.getLostMaterials());
            } else {
                List<ThemeMakeupMaterial> list = lastResult.getLostMaterials();
                if (list != null) {
                    for (ThemeMakeupMaterial material : list) {
                        ThemeMakeupDownloadUtil.downloadMaterial(material);
                    }
                }
            }
        }

        return lastResult;
    }

    /**
     * Null before the first process call and after reset or clear(false).
     */
    public MaterialMakeupParser.MaterialMakeupResult getLastResult() {
        return lastResult;
    }
}
