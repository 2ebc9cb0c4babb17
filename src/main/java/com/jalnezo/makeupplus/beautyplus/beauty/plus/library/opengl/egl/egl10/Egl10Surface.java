/*
 * Wraps an EGL10 surface reference behind EglSurface. release destroys nothing itself; it only
 * replaces the reference with EGL10.EGL_NO_SURFACE.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl10;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglSurface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class Egl10Surface extends EglSurface {

    private EGLSurface surface;

    public Egl10Surface() {
        this.surface = EGL10.EGL_NO_SURFACE;
    }

    public Egl10Surface(EGLSurface surface) {
        this.surface = surface;
    }

    @Override
    public void release() {
        surface = EGL10.EGL_NO_SURFACE;
    }

    @Override
    public boolean isValid() {
        return surface == EGL10.EGL_NO_SURFACE;
    }

    public EGLSurface getSurface() {
        return surface;
    }
}
