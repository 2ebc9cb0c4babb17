/*
 * Keeps one process-wide placeholder concrete with id "-1", which heads the selectable list
 * whenever at least one saved custom concrete exists. The placeholder is created lazily on first
 * request and marked finished. Callers use reference comparison to tell whether a concrete is that
 * placeholder.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;

import java.util.ArrayList;
import java.util.List;

public class DefaultConcreteHolder {
    private CustomMakeupConcrete defaultConcrete;

    private DefaultConcreteHolder() {
    }

    public static DefaultConcreteHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isDefaultConcrete(CustomMakeupConcrete concrete) {
        // Compares references, so only the instance handed out by getDefaultConcrete matches, not
        // another object with the same id.
        return defaultConcrete == concrete;
    }

    public CustomMakeupConcrete getDefaultConcrete() {
        if (defaultConcrete == null) {
            defaultConcrete = new CustomMakeupConcrete();
            defaultConcrete.setConcreteId("-1");
            DownloadStateHelper.setDownloadState(defaultConcrete, DownloadState.FINISH);
        }
        return defaultConcrete;
    }

    /**
     * 有自定义妆容时，在其前面加上默认项；没有时返回空列表
     */
    @NonNull
    public List<CustomMakeupConcrete> getAvailableConcretes() {
        List<CustomMakeupConcrete> availableConcretes = new ArrayList<>();
        List<CustomMakeupConcrete> concretes = CustomMakeupCache.loadAll();
        // With no saved concretes the placeholder is left out too, so callers get an empty list
        // rather than a lone default entry.
        if (!concretes.isEmpty()) {
            availableConcretes.add(getDefaultConcrete());
            availableConcretes.addAll(concretes);
        }
        return availableConcretes;
    }

    /**
     * The nested holder lets the class loader create INSTANCE on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final DefaultConcreteHolder INSTANCE = new DefaultConcreteHolder();
    }
}
