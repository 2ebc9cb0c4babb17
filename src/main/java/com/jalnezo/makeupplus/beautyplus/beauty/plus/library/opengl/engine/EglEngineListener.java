/*
 * Callbacks EglEngine runs on its EGL thread: before creation, after the context is current, and
 * before teardown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.engine;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglCore;

public interface EglEngineListener {
  void onPrepare();

  void onEglCreated(EglCore eglCore);

  void onRelease();
}
