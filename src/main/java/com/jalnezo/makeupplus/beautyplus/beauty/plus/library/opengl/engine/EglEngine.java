/*
 * Runs one EGL context on a dedicated looper thread and drives its lifecycle through
 * EglEngineState. prepare starts the thread and posts a task that builds the EglCore plus a 1x1
 * offscreen surface made current. The caller is blocked on a two-party barrier until that task
 * finishes or fails. release later runs on that thread: listeners hear onRelease, the surface and
 * core are released, the thread quits and the callback fires.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.engine;

import android.os.Handler;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglCore;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.OffscreenSurface;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 这里，只是和 opengl 直接相关的一些
 * 1.创建一个带有 looper 的线程
 * 2.创建 eglCore
 * 2.1 其中的一些 surface 和 eglCore 创建
 * 3.销毁一些资源。
 */
public class EglEngine {

  private EglHandlerThread handlerThread = null;
  private Handler handler = null;
  private final String name;
  /**
   * volatile because it is written on the EGL thread and read from the caller's thread in prepare.
   */
  private volatile EglEngineState state = EglEngineState.THREAD_QUITED;

  private EglCore eglCore;
  private CreateFailureCallback createFailureCallback = null;
  private OffscreenSurface offscreenSurface;
  /**
   * Two parties, the thread calling prepare and the posted creation task; being cyclic, it resets
   * after each meeting and can serve the next prepare.
   */
  private final CyclicBarrier startBarrier = new CyclicBarrier(2);

  private List<EglEngineListener> listeners = new ArrayList<>();

  public EglEngine(String name) {
    this.name = name;
  }

  private void notifyEglCreated(EglCore eglCore) {
    List<EglEngineListener> listeners = this.listeners;
    for (int i = 0, len = listeners.size(); i <len; i++) {
      listeners.get(i).onEglCreated(eglCore);
    }
  }

  private void setState(final EglEngineState state) {

    // From another thread the update is posted, so state keeps its old value until the looper runs
    // it.
    runOnEglThread(new Runnable() {
      @Override public void run() {
        GlLog.warn(getTag(),"[LifeCycle]engine state change to " + state + " from " + EglEngine.this.state.getName());

        EglEngine.this.state = state;
      }
    });

  }

  private void startHandlerThread() {
    handlerThread.start();
    handler = handlerThread.getHandler();
    // This posted update is queued ahead of the creation task that prepare posts next, so it
    // applies first.
    setState(EglEngineState.THREAD_RUNNING);
  }

  private void notifyBeforeCreate() {
    List<EglEngineListener> listeners = this.listeners;
    for (int i = 0, len = listeners.size(); i <len; i++) {
      listeners.get(i).onPrepare();
    }
  }

  private void releaseEgl() {
    if (GlLog.isEnabled()) {
      GlLog.debug(getTag(), "[LifeCycle]release");
    }

    // Only a created context is torn down; in any other state the method logs and returns without
    // calling listeners.
    if (!state.equals(EglEngineState.GL_CREATED)) {
      GlLog.error(getTag(), "[LifeCycle]the curr state is " + state.getName() + ", try pause error!");
      return;
    }

    List<EglEngineListener> listeners = this.listeners;
    // Listeners are told before the surface and core go away, so they can still free their GL
    // objects.
    for (int i = 0, len = listeners.size(); i <len; i++) {
      listeners.get(i).onRelease();
    }

    if (offscreenSurface != null) {
      offscreenSurface.releaseOffscreen();
      offscreenSurface = null;
    }

    if (eglCore != null) {
      eglCore.releaseCurrent();
    }

    // Runs on the EGL thread, so the drop back to THREAD_RUNNING takes effect at once.
    setState(EglEngineState.THREAD_RUNNING);
  }

  private void quitHandlerThread() {
    // A wrong state is only logged; the thread is quit anyway.
    if (!EglEngineState.THREAD_RUNNING.equals(state)) {
      if (GlLog.isEnabled()) {
        GlLog.error(getTag(), "try release egl thread error, current state is " + state);
      }
    }
    setState(EglEngineState.THREAD_QUITED);
    if (handlerThread != null) {
      handlerThread.quit();
      handlerThread = null;
    }

    handler = null;
  }

  private String getTag() {
    return name;
  }

  public void release(final ReleaseCallback callback) {
    runOnEglThread(new Runnable() {
      @Override public void run() {
        releaseEgl();
        quitHandlerThread();
        if(callback != null) {
          callback.onReleased();
        }
      }
    });
  }

  public void post(Runnable r) {
    // With no handler, before prepare or after release, the runnable is dropped.
    if (getHandler() != null) {
      getHandler().post(r);
    }
  }

  /**
   * 和 post 不同的是，第一个调用，这里是同步的，或者也叫直接的。即直接执行
   *
   * @param r 回调
   */
  public void runOnEglThread(Runnable r) {

    if (isOnEglThread()) {
      r.run();
    } else {
      post(r);
    }
  }

  public boolean isOnEglThread() {
    if (handlerThread != null) {
      return handlerThread.isCurrentThread();
    }
    return handler != null && handler.getLooper() == Looper.myLooper();

  }

  public void prepare() {
    // A new thread is made only from THREAD_QUITED; otherwise the creation task goes to the
    // existing handler.
    if (state.equals(EglEngineState.THREAD_QUITED)) {

      handlerThread = new EglHandlerThread(name);
      handlerThread.createThread();

      startHandlerThread();

      if (GlLog.isEnabled()) {
        GlLog.debug(getTag(), "[LifeCycle]thread started");
      }

    } else {
      GlLog.error(getTag(), "[LifeCycle]onCreate,but state is " + state);
    }

    post(new Runnable() {
      @Override public void run() {
        if (!state.equals(EglEngineState.GL_CREATED)) {
          notifyBeforeCreate();
          try {
            eglCore = new EglCore.Builder().build();
            // The 1x1 offscreen surface gives the new context something to be current on.
            offscreenSurface = new OffscreenSurface(eglCore, 1, 1);
            offscreenSurface.makeCurrent();

            if (GlLog.isEnabled()) {
              GlLog.debug(getTag(), "[LifeCycle]create eglCore success");
            }

            notifyEglCreated(eglCore);
            setState(EglEngineState.GL_CREATED);
          } catch (Exception e) {
            if (GlLog.isEnabled()) {
              GlLog.errorWithCause(getTag(), "[LifeCycle]create egl core fail",e);
            }
            if(createFailureCallback != null) {
              createFailureCallback.onCreateFailed();
            }
          } finally {
            // Awaited in finally, so the caller of prepare is released whether creation succeeded
            // or threw.
            try {
              startBarrier.await();
            } catch (InterruptedException | BrokenBarrierException e) {
              GlLog.logThrowable(getTag(),e);
            }
          }
        } else {

          GlLog.error(getTag(), "try to prepare but state is GL_CREATED");

          try {
            startBarrier.await();
          } catch (InterruptedException | BrokenBarrierException e) {
            GlLog.logThrowable(getTag(),e);
          }
        }

      }
    });

    try {
      // Blocks until the posted task reaches its own await.
      startBarrier.await();
    } catch (InterruptedException | BrokenBarrierException e) {
      GlLog.logThrowable(getTag(),e);
    }
  }

  public Handler getHandler() {
    return handler;
  }


  public interface CreateFailureCallback{
     void onCreateFailed();
  }

  public interface ReleaseCallback{
    void onReleased();
  }
}
