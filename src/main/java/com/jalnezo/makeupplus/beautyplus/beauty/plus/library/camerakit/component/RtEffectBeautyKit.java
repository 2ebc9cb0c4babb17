/*
 * Builds a real-time effect renderer for face shaping and skin beautification and wraps it in an
 * RtEffectController passed to camera.a. Per-part strength and on/off settings go straight to the
 * renderer, and the render result comes from the controller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller.RtEffectController;

/**
 * 集成实时特效的美型美肤功能
 */
public class RtEffectBeautyKit
{
    private RtEffectRenderer rtEffect;
    private RtEffectController controller;

    public RtEffectBeautyKit(@NonNull MTCamera.d camera, @NonNull Context context)
    {
        // Ordinary GL tasks go to the controller's event queue and direct ones go to its
        // shared-context thread. controller is read when a task is posted and is assigned only
        // after the renderer exists.
        rtEffect = new RtEffectRenderer(context, true, new GLThreadPoster() {
            @Override
            public void post(Runnable runnable) {
                controller.queueEvent(runnable);
            }

            @Override
            public void postDirect(Runnable runnable) {
                controller.queueInSharedContextThread(runnable);
            }
        });
        controller = new RtEffectController(rtEffect);
        camera.a(controller);
    }

    public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderResult()
    {
        return controller.getRenderer();
    }

    public void setBeautyPartStrength(@NonNull RtEffectBeautyPart part, @FloatRange(from = 0.0D, to = 1.0D) float strength)
    {
        // The annotation expects a strength from 0 to 1, and nothing in this method clamps it.
        rtEffect.setBeautyPartAlpha(part, strength);
    }

    public void setBeautyPartEnabled(@NonNull RtEffectBeautyPart part, boolean enabled)
    {
        rtEffect.setBeautyPartEnabled(part, enabled);
    }
}
