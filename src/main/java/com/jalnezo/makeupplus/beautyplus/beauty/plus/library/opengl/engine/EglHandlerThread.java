/*
 * Wraps a foreground-priority HandlerThread with the lifecycle createThread, then start, then
 * quit. start binds a ThreadHandler to the thread's looper, and each message it handles is also
 * forwarded to the overridable onMessage hook.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.engine;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class EglHandlerThread {

  private final String name;

  private HandlerThread thread = null;

  public EglHandlerThread(String name) {
    this.name = name;
  }

  public void onMessage(Message msg){};

  private ThreadHandler handler;

  public boolean isCurrentThread() {
    return Thread.currentThread() == thread;
  }

  public void createThread() {
    thread = new HandlerThread(name, Process.THREAD_PRIORITY_FOREGROUND);
  }

  public void quit() {
    // Pending messages are dropped first; both fields are then cleared, so the thread must be
    // recreated with createThread before another start.
    handler.removeCallbacksAndMessages(null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      thread.quitSafely();
    } else {
      thread.quit();
    }

    handler = null;
    thread = null;
  }

  public void start() {
    thread.start();
    // getLooper blocks until the started thread has prepared its looper, so the handler binds to a
    // live looper.
    handler = new ThreadHandler(thread.getLooper());
  }

  public ThreadHandler getHandler() {
    return handler;
  }

  class ThreadHandler extends Handler {

    public ThreadHandler(Looper looper) {
      super(looper);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      onMessage(msg);
    }
  }
}
