/*
 * Wraps one EGL14 surface, starting as EGL_NO_SURFACE, for Egl14Core to unwrap in makeCurrent and
 * destroySurface. release only resets the stored reference; freeing the EGL surface itself goes
 * through Egl14Core.destroySurface, so call that before release.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Build;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglSurface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Egl14Surface extends EglSurface {

  private EGLSurface surface = EGL14.EGL_NO_SURFACE;

  public Egl14Surface() {
  }

  public Egl14Surface(EGLSurface surface) {
    this.surface = surface;
  }

  @Override public void release() {
    surface = EGL14.EGL_NO_SURFACE;
  }

  @Override public boolean isValid() {
    return surface == EGL14.EGL_NO_SURFACE;
  }

  public EGLSurface getSurface() {
    return surface;
  }
}
