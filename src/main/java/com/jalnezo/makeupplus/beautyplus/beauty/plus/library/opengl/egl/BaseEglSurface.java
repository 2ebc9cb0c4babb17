/*
 * Wraps one EGL surface made through a shared EglCore and keeps its size. Subclasses call
 * createSurface, use makeCurrent to bind the surface for drawing, and call release when finished.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

import android.annotation.TargetApi;

@TargetApi(17)
public class BaseEglSurface extends EglSurfaceBase {

    private EglSurface surface;
    /**
     * Width and height stay -1 until createSurface runs, and release sets them back to -1.
     */
    private int width = -1;
    private int height = -1;
    protected EglCore eglCore;

    protected BaseEglSurface(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public void release() {
        eglCore.destroySurface(surface);
        if (surface != null) {
            surface.release();
        }
        width = height = -1;
    }

    public void createSurface(int width, int height) {
        if (surface != null && !surface.isValid()) {
            throw new IllegalStateException("surface already created");
        }
        surface = eglCore.createSurface(width, height);
        this.width = width;
        this.height = height;
    }

    public boolean makeCurrent() {
        return eglCore.makeCurrent(surface);
    }

}
