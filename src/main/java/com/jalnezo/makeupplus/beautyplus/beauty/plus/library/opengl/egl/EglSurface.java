/*
 * Abstract handle to a backend surface that can be invalidated and asked whether it is valid.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

public abstract class EglSurface {

    public abstract void release();

    public abstract boolean isValid();

}
