/*
 * Holds one EGL14 context for the shared EglContextHandle type, with EGL_NO_CONTEXT as the empty
 * value: reset restores it and isEmpty compares against it by reference, which Egl14Core uses to
 * decide whether the GLES2 fallback is needed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglContextHandle;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Egl14ContextHolder extends EglContextHandle {
  private EGLContext context = EGL14.EGL_NO_CONTEXT;

  public EGLContext getContext() {
    return context;
  }

  public void setContext(EGLContext context) {
    this.context = context;
  }

  public void reset() {
    context = EGL14.EGL_NO_CONTEXT;
  }

  public boolean isEmpty() {
    return context == EGL14.EGL_NO_CONTEXT;
  }
}
