/*
 * Unchecked base for EGL failures; each constructor passes straight to RuntimeException, so
 * catching this type also covers the error-code subclass.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.exception;

public class MTEglRuntimeException extends RuntimeException {

  public MTEglRuntimeException() {
    super();
  }

  public MTEglRuntimeException(String msg) {
    super(msg);
  }

  public MTEglRuntimeException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public MTEglRuntimeException(Throwable cause) {
    super(cause);
  }
}
