/*
 * Unchecked EGL failure that keeps the raw EGL error code beside the message so callers can branch
 * on it. Egl14Core.checkEglError throws it, and the Egl14Core constructor compares the code with
 * EGL_BAD_CONFIG to choose its pre-Lollipop config retry.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.exception;

public class MTEglCheckRuntimeException extends MTEglRuntimeException {

  public static final int EGL_BAD_CONFIG = 0x3005;

  public static final int EGL_BAD_MATCH = 0x3009;

  private int mEglErrorCode;

  public MTEglCheckRuntimeException(int errCode) {
    mEglErrorCode = errCode;
  }

  public MTEglCheckRuntimeException(int errCode, String msg) {
    super(msg);
    mEglErrorCode = errCode;
  }

  public MTEglCheckRuntimeException(int errCode, String msg, Throwable e) {
    super(msg, e);
    mEglErrorCode = errCode;
  }

  public MTEglCheckRuntimeException(int errCode, Throwable cause) {
    super(cause);
    mEglErrorCode = errCode;
  }

  public int getEglErrorCode() {
    return mEglErrorCode;
  }
}
