/*
 * Holds an EGL10 context reference and uses EGL10.EGL_NO_CONTEXT as the marker for having no
 * context. isNoContext compares against that marker and clearContext restores it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl10;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglContextHandle;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class Egl10Context extends EglContextHandle {

    /**
     * Starts as the no-context marker, so isNoContext returns true until setContext is called.
     */
    private EGLContext context = EGL10.EGL_NO_CONTEXT;

    public EGLContext getContext() {
        return context;
    }

    public void setContext(@NonNull EGLContext context) {
        this.context = context;
    }

    public boolean isNoContext() {
        return context == EGL10.EGL_NO_CONTEXT;
    }

    public void clearContext() {
        this.context = EGL10.EGL_NO_CONTEXT;
    }

}
