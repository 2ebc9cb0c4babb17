/*
 * Offscreen surface whose EGL surface is created in its constructor, with a release that can be
 * logged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

/**
 * OpenGL ES的Offscreen Rendering
 */
public class OffscreenSurface extends BaseEglSurface {

    /**
     * The surface exists once construction returns, so callers can make it current straight away.
     */
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        this.createSurface(width, height);
    }

    /**
     * Logs a lifecycle warning only while GlLog is enabled, then releases the surface.
     */
    public void releaseOffscreen() {
        if (GlLog.isEnabled()) {
            GlLog.warn("BaseEglSurface", "[EGLLifecycle] Surface " + "OffscreenSurface" + " release:" + this);
        }
        release();
    }
}
