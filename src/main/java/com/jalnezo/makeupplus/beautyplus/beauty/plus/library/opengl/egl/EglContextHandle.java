/*
 * Empty base type for the EGL context holders that EglCore.Builder passes to each backend.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

public abstract class EglContextHandle {

    public EglContextHandle() {
    }
}
