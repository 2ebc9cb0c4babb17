/*
 * Empty abstract base that BaseEglSurface extends.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

public abstract class EglSurfaceBase {

}
