/*
 * Implements the library interface q by forwarding a(frame) to onRenderResult; l, m and a(g) are
 * empty, so subclasses override only the result hook.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener;

import com.renvozo.library.camera.b.a.q;
import com.renvozo.library.camera.b.g;

/**
 * Camera component handing each frame, preview or captured, on to onRenderResult, empty by
 * default.
 */
public class RenderStateAdapter implements q {

    public void onRenderResult(com.renvozo.library.renderarch.arch.d.a.d result) {
    }

    @Override
    public void a(com.renvozo.library.renderarch.arch.d.a.d frame) {
        // The frame is passed through unchanged.
        onRenderResult(frame);
    }

    @Override
    public void l() {
    }

    @Override
    public void m() {
    }

    @Override
    public void a(g manager) {
    }
}
