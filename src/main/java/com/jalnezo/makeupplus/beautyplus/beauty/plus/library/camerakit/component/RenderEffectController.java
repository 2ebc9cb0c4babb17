/*
 * Creates an effect filter renderer, wraps it in a FilterController registered on the camera
 * builder, and exposes intensity and effect setters. The renderer's GL work is posted back through
 * that FilterController, and setting or clearing an effect also turns the renderer on or off.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectFilterRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller.FilterController;

public class RenderEffectController {
    private RtEffectFilterRenderer effectEngine;
    private FilterController renderController;

    public RenderEffectController(@NonNull MTCamera.d builder,@NonNull Context context) {
        // The poster reads renderController only when called, and the field is still null until
        // the next statement assigns it, so it works only after construction.
        effectEngine = new RtEffectFilterRenderer(context, true, new GLThreadPoster() {
            @Override
            public void post(Runnable runnable) {
                // post goes to the filter controller's event queue, postDirect to its
                // shared-context thread.
                renderController.queueEvent(runnable);
            }

            @Override
            public void postDirect(Runnable runnable) {
                renderController.queueInSharedContextThread(runnable);
            }
        });
        renderController = new FilterController(effectEngine);

        builder.a(renderController);
    }

    public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderResult() {
        return renderController.getRenderer();
    }

    public void setIntensity(@FloatRange(from = 0, to = 1)float intensity) {
        // The 0 to 1 range is only annotated, not checked here.
        effectEngine.setFilterAlpha(intensity);
    }

    public void setEffect(@Nullable String effect) {
        // A null effect disables the renderer and still passes null as the path; any non-null
        // string, even empty, enables it.
        renderController.setRendererEnabled(effect != null);
        effectEngine.setFilterPath(effect);
    }
}
