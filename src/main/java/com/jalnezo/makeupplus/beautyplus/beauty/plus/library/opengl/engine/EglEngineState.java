/*
 * Lifecycle stages of EglEngine in declaration order; isAtLeast compares ordinals, so
 * GL_CREATED.isAtLeast(THREAD_RUNNING) is true, and reordering the constants changes every such
 * check.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.engine;

import android.support.annotation.NonNull;

/**
 * 请不要修改这个 enum 的 order，因为这个是有先后意义的
 */
public enum EglEngineState {

  THREAD_QUITED("THREAD_QUITED"), THREAD_RUNNING("THREAD_RUNNING"), GL_CREATED("GL_CREATED");

  private String mName;

  EglEngineState(String name) {
    this.mName = name;
  }

  public String getName() {
    return mName;
  }

  public boolean isAtLeast(@NonNull EglEngineState state) {
    return compareTo(state) >= 0;
  }
}
