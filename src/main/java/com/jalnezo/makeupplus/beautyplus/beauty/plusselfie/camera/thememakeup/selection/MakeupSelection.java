/*
 * Holds one theme makeup selection and turns it into render input. applyConcrete resets the state
 * through clear(), copies the concrete's configs into a working list and a separate applied
 * snapshot, and takes the mouth type from the first mouth config. render() builds its input from
 * that snapshot plus the alpha and keeps the parser's result for getRenderResult(). buildCacheKey
 * sums up the concrete, the working configs and the mouth type as one string.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.ConcreteMakeupParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.ThemeMakeupDownloadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeupSelection {

    private static final String logTag = "Debug_" + MakeupSelection.class.getSimpleName();

    public ThemeMakeupConcrete concrete;
    /**
     * Working list that getConfigs returns as-is, so callers can change it; render does not read
     * it.
     */
    private List<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
    /**
     * Snapshot copied from configs in applyConcrete. It is what createRenderParams passes to the
     * parser, so edits to configs after applyConcrete do not reach the render.
     */
    private List<ThemeMakeupConcreteConfig> appliedConfigs = Collections.emptyList();
    private ConcreteMakeupParser.ConcreteMakeupResult renderResult;

    private MouthType mouthType = MouthType.getDefault();

    @NonNull
    public String buildCacheKey() {
        StringBuilder cacheKey = new StringBuilder();
        if (concrete != null) {
            cacheKey.append(Integer.toHexString(concrete.hashCode()));
        }
        for (ThemeMakeupConcreteConfig conf : configs) {
            cacheKey.append(Integer.toHexString(conf.hashCode()));
        }
        if (mouthType != null) {
            cacheKey.append(Integer.toHexString(mouthType.hashCode()));
        }
        return cacheKey.toString();
    }

    public void applyConcrete(ThemeMakeupConcrete concrete) {
        // Clearing first means a none makeup leaves an empty selection with the default mouth
        // type.
        clear();
        if (ThemeMakeupManager.isNoneMakeup(concrete)) {
            return;
        }

        List<ThemeMakeupConcreteConfig> concreteConfigs = concrete.getThemeMakeupConcreteConfigList();
        // Only the first config whose material maps to PartPosition.MOUTH sets the mouth type; if
        // there is none, the default set by clear() stays.
        for (ThemeMakeupConcreteConfig conf:concreteConfigs) {
            PartPosition partPosition = PartPosition.getByNativeValue(conf.getThemeMakeupMaterial().getNativePosition());
            if (partPosition == PartPosition.MOUTH) {
                setMouthType(MouthType.get(conf.getMouthType()));
                break;
            }
        }
        configs.addAll(concreteConfigs);
        appliedConfigs = new ArrayList<>(configs);
        this.concrete = concrete;
    }

    public void setMouthType(MouthType mouthType) {
        this.mouthType = mouthType;
    }

    public void clear() {
        concrete = null;
        mouthType = MouthType.getDefault();
        configs.clear();
        appliedConfigs = Collections.emptyList();
        renderResult = null;
    }

    public boolean hasConfigs() {
        return ! configs.isEmpty();
    }

    @Nullable
    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    public int getManyFace() {
        return concrete != null ? concrete.getManyFace() : 0;
    }

    public List<ThemeMakeupConcreteConfig> getConfigs() {
        return configs;
    }

    public List<ThemeMakeupConcreteConfig> getAppliedConfigs() {
        return appliedConfigs;
    }

    public int getAlpha() {
        return concrete != null ? concrete.getAlphaForRealTimeMakeup() : 70; // default alpha when no concrete is selected
    }

    @NonNull
    public ConcreteMakeupParser.ConcreteMakeupInput createRenderParams() {
        return new ConcreteMakeupParser.ConcreteMakeupInput(getAppliedConfigs(), getAlpha(), true);
    }

    @Nullable
    public ConcreteMakeupParser.ConcreteMakeupResult getRenderResult() {
        return renderResult;
    }

    /**
     * Parses on the calling worker thread and stores the result, which getRenderResult returns
     * until the next render or clear().
     */
    @WorkerThread
    public ConcreteMakeupParser.ConcreteMakeupResult render() {
        // Replaces renderResult even when parsing fails. The cache and download cleanup below runs
        // only when materials were lost (the result's ready flag).
        renderResult = new ConcreteMakeupParser().resolve(createRenderParams());
        if (renderResult.isReady()) {
            LocalMakeupCache.clearCache();
            ThemeMakeupDownloadUtil.removeThemeMakeup(getConcrete());
        }
        return renderResult;
    }
}
