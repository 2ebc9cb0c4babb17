/*
 * Renders a single filter, loaded from a path and blended by an alpha. onStart loads the path,
 * enabling the renderer only when a path is set, and then applies the alpha.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;

/**
 * Filter renderer. The path and alpha are cached and then applied in onStart, or on the render
 * thread after a path change.
 */
public class RtEffectFilterRenderer extends RtEffectBaseRenderer {
    
    /**
     * Null means no filter, which disables this renderer when applied.
     */
    private String filterPath;
    /**
     * Starts at 0 until setFilterAlpha is called.
     */
    private float filterAlpha;
    
    public RtEffectFilterRenderer(@NonNull Context context, boolean needHardwareBuffer, @NonNull GLThreadPoster postman) {
        super(context, needHardwareBuffer, postman);
    }
    
    private void applyFilterConfig() {
        // A null path disables rendering, but null is still passed to loadFilterConfig.
        final boolean needEnable = filterPath != null;
        setEnabled(needEnable);
        rtEffectRender.loadFilterConfig(filterPath);
    }
    
    private void applyFilterAlpha() {
        rtEffectRender.getRtEffectConfig().filterAlpha = filterAlpha;
        rtEffectRender.flushRtEffectConfig();
    }
    
    @Override
    protected void applyExternalData() {
    }
    
    @Override
    public void onStart() {
        super.onStart();
        applyFilterConfig();
        applyFilterAlpha();
    }
    
    public void setFilterAlpha(@FloatRange(from = 0f, to = 1f) final float alpha) {
        // The float comparison is exact. Any different value, however small the change, is
        // flushed.
        if (filterAlpha == alpha) {
            return;
        }
        filterAlpha = alpha;
        if (rtEffectRender == null) {
            return;
        }
        applyFilterAlpha();
    }
    
    public void setFilterPath(final String filterPath) {
        // Only a repeated non-null path is skipped. Setting null while already null still
        // schedules a reload.
        if (this.filterPath != null && this.filterPath.equals(filterPath)) {
            return;
        }
        this.filterPath = filterPath;
        if (rtEffectRender == null) {
            return;
        }
        // 在渲染线程上重新加载滤镜
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                applyFilterConfig();
                // The alpha is flushed again after every reload, so a new filter uses the current
                // alpha.
                applyFilterAlpha();
            }
        });
    }
}
