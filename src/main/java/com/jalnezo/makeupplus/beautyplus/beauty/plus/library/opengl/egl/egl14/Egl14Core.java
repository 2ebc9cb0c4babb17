/*
 * Creates and owns one EGL14 display, config and context, and hands out pbuffer surfaces bound to
 * that config. The constructor tries a GLES3 context when flag value 2 is set and falls back to
 * GLES2. On pre-Lollipop devices it retries GLES2 with an extended attribute list after
 * EGL_BAD_CONFIG. Surfaces are created, made current and destroyed through this object using the
 * stored display and config. releaseCurrent must come last: it tears down the context and display
 * and clears those fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglContextHandle;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglCore;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglSurface;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.exception.MTEglCheckRuntimeException;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Egl14Core extends EglCore {
  /**
   * Stays EGL_NO_DISPLAY until the constructor initializes it, and again after releaseCurrent;
   * finalize uses that value to detect a missing release.
   */
  private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
  private EGLConfig config;
  private Egl14ContextHolder contextHolder = new Egl14ContextHolder();
  /**
   * Set to 3 or 2 by whichever context creation succeeded; -1 means no context was created.
   */
  private int glVersion = -1;

  /**
   * Prepares EGL, using a given existing context as a sharing context.
   *
   * @param sharedContext The context to share, or null if sharing is not desired.
   */
  /* package */Egl14Core(EGLContext sharedContext, int flags) {
    if (display != EGL14.EGL_NO_DISPLAY) {
      throw new RuntimeException("EGL already set up");
    }
    // A null share target becomes EGL_NO_CONTEXT, so the new context shares nothing.
    if (sharedContext == null) {
      sharedContext = EGL14.EGL_NO_CONTEXT;
    }
    display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    if (display == EGL14.EGL_NO_DISPLAY) {
      throw new RuntimeException("unable to get EGL14 display");
    }
    int[] version = new int[2];
    // eglInitialize writes the major version to index 0 and the minor version to index 1 of the
    // same array.
    if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
      display = null;
      throw new RuntimeException("unable to initialize EGL14:" + EGL14.eglGetError());
    }

    // Try to get a GLES3 context, if requested (flag bit 2).
    if ((flags & 2) != 0) {
      EGLConfig config = chooseConfig(flags, 3);
      if (config != null) {
        int[] attrib3_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE };
        EGLContext context = EGL14.eglCreateContext(display, config, sharedContext, attrib3_list, 0);
        // Success is read straight from eglGetError; on any error the fields stay unset, the
        // holder stays empty and the GLES2 path below runs.
        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
          this.config = config;
          this.contextHolder.setContext(context);
          this.glVersion = 3;
        }
      }
    }

    // Try to get a GLES2 context, if we didn't get a GLES3 context.
    if (this.contextHolder.isEmpty()) {
      EGLConfig config = chooseConfig(flags, 2);
      if (config == null) {
        throw new RuntimeException("Unable to find a suitable EGLConfig");
      }
      int[] attrib2_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
      EGLContext context = EGL14.eglCreateContext(display, config,
          sharedContext, attrib2_list, 0);

      // checkEglError throws if eglCreateContext failed; only EGL_BAD_CONFIG before Lollipop is
      // recovered, and all other codes propagate out of the constructor.
      try {
        checkEglError("eglCreateContext");
      } catch (MTEglCheckRuntimeException e) {
        if (GlLog.isEnabled()) {
          GlLog.errorWithCause("EglCore14Impl","eglCreateContext error! " + e.getEglErrorCode(), e );
        }
        if (e.getEglErrorCode() == MTEglCheckRuntimeException.EGL_BAD_CONFIG &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

          // The retry passes offset=true, so findConfig appends an extra RENDERABLE_TYPE/ES2 pair
          // to the attribute list before choosing again.
          config = findConfig(flags, 2, true);
          if (config == null) {
            throw new RuntimeException("Unable to find a suitable EGLConfig");
          }
          context = EGL14.eglCreateContext(display, config, sharedContext, attrib2_list, 0);

        } else {

          throw e;

        }
      }

      this.config = config;
      this.contextHolder.setContext(context);
      this.glVersion = 2;
    }

    // Confirm with query.
    int[] values = new int[1];
    // The queried client version is only logged; glVersion keeps the value chosen above.
    EGL14.eglQueryContext(display, this.contextHolder.getContext(), EGL14.EGL_CONTEXT_CLIENT_VERSION,
        values, 0);
    if (GlLog.isEnabled()) {
      GlLog.debug("EglCore14Impl", "EGLContext created, client version " + values[0]);
    }
  }

  /**
   * The handle must be an Egl14ContextHolder; any other EglContextHandle subtype fails the cast
   * with ClassCastException.
   */
  public Egl14Core(EglContextHandle sharedContextHandle, int flags) {
    this(sharedContextHandle == null ? null : ((Egl14ContextHolder) sharedContextHandle).getContext(), flags);
  }

  /**
   * Finds a suitable EGLConfig.
   *
   * @param flags Bit flags from constructor.
   * @param version Must be 2 or 3.
   */
  private EGLConfig findConfig(int flags, int version, boolean offset) {
    // 0x40 is EGL_OPENGL_ES3_BIT_KHR
    int renderableType = (version >= 3) ? (0x40 | EGL14.EGL_OPENGL_ES2_BIT) : EGL14.EGL_OPENGL_ES2_BIT;
    // Asks for 8 bits per RGBA channel; the EGL_NONE,0 pair is a slot filled below and the final
    // EGL_NONE ends the list, 13 entries in all.
    int[] attribList = {
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_ALPHA_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, renderableType,
        EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
        EGL14.EGL_NONE
    };
    // Flag bit 1 requests a recordable config (0x3142 is EGL_RECORDABLE_ANDROID).
    if ((flags & 1) != 0) {
      // With 13 entries, indices 10 and 11 are the slot pair overwritten here.
      attribList[attribList.length - 3] = 0x3142;
      attribList[attribList.length - 2] = 1;
    }

    int[] attribList2 = offset ? appendRenderableType(attribList, version) : attribList;

    EGLConfig[] configs = new EGLConfig[1];
    int[] numConfigs = new int[1];
    // Only one config slot is requested, so the first match is taken; if the call succeeds with
    // zero matches, configs[0] stays null and the caller's null check treats it like a failure.
    if (!EGL14.eglChooseConfig(display, attribList2, 0, configs, 0, configs.length,
        numConfigs, 0)) {
      if (GlLog.isEnabled()) {
        GlLog.warn("EglCore14Impl", "unable to find RGB8888 / " + version + " EGLConfig");
      }
      return null;
    }
    return configs[0];

  }

  private int[] appendRenderableType(int[] attribList, int version) {
    // Only version 2 lists are extended; version 3 lists are returned unchanged.
    if(version != 2) {
      return attribList;
    }

    int[] attribList2 = new int[attribList.length+2];
    // Everything except the trailing EGL_NONE is copied; for a 13-entry list the result has 15
    // entries, with indices 0 to 11 copied and RENDERABLE_TYPE, the ES2 bit and EGL_NONE written
    // to 12, 13 and 14.
    System.arraycopy(attribList, 0, attribList2, 0, attribList.length-1);
    attribList2[attribList2.length-3] = EGL14.EGL_RENDERABLE_TYPE;
    attribList2[attribList2.length-2] = EGL14.EGL_OPENGL_ES2_BIT;
    attribList2[attribList2.length-1] = EGL14.EGL_NONE;
    return attribList2;
  }

  /**
   * Finds a suitable EGLConfig.
   *
   * @param flags Bit flags from constructor.
   * @param version Must be 2 or 3.
   */
  private EGLConfig chooseConfig(int flags, int version) {
    return findConfig(flags, version, false);
  }

  @Override
  public EglSurface createSurface(int width, int height) {
    // The pbuffer uses the config picked in the constructor, so it matches this core's context.
    EGLSurface surface = this.createRawPbufferSurface(width, height);
    return new Egl14Surface(surface);
  }

  @Override
  public void releaseCurrent() {
    if (GlLog.isEnabled()) {
      GlLog.warn("EglCore14Impl", "[EGLLifecycle] EglCore release:" + this);
    }
    if (display != EGL14.EGL_NO_DISPLAY) {
      // Unbinding surfaces and context first means the context is no longer current on this thread
      // when it is destroyed.
      EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

      // A failed destroy is logged with the thread id but does not stop the rest of the teardown.
      if (!EGL14.eglDestroyContext(display, this.contextHolder.getContext())) {
        GlLog.error("EglCore14Impl", "display:" + display + " context: " + contextHolder + " tid=" + Long.toString(Thread.currentThread().getId()));
      }

      // eglReleaseThread is skipped on Samsung devices up to API 19.
      if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT > 19) {
        EGL14.eglReleaseThread();
      }

      EGL14.eglTerminate(display);
    }

    // Fields are cleared even when no display existed, so a second call skips the EGL calls.
    display = EGL14.EGL_NO_DISPLAY;
    this.contextHolder.reset();
    config = null;
  }

  public void checkEglError(String msg) {
    // eglGetError reports the last EGL call on this thread and resets the error state, so this
    // must directly follow the call being checked.
    int error = EGL14.eglGetError();
    if (error != EGL14.EGL_SUCCESS) {
      throw new MTEglCheckRuntimeException(error, msg + ": EGL error: 0x" + Integer.toHexString(error));
    }
  }

  public boolean makeCurrentRaw(EGLSurface eglSurface) {
    if (display == EGL14.EGL_NO_DISPLAY) {
      // called makeCurrent() before create?
      if (GlLog.isEnabled()) {
        GlLog.debug("EglCore14Impl", "NOTE: makeCurrent w/o display");
      }
    }
    // The same surface is bound for draw and read; the call is made even without a display, and
    // its boolean result is returned as-is.
    boolean result = EGL14.eglMakeCurrent(display, eglSurface, eglSurface, contextHolder.getContext());

    return result;
  }

  @Override
  public boolean makeCurrent(EglSurface eglSurface) {
    // Only Egl14Surface instances are accepted; the cast throws for any other EglSurface.
    EGLSurface surface = ((Egl14Surface) eglSurface).getSurface();
    return this.makeCurrentRaw(surface);
  }

  public EGLSurface createRawPbufferSurface(int width, int height) {
    int[] surfaceAttribs = {
        EGL14.EGL_WIDTH, width,
        EGL14.EGL_HEIGHT, height,
        EGL14.EGL_NONE
    };
    EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);

    // Errors are checked before the null test, so an EGL failure surfaces as
    // MTEglCheckRuntimeException carrying its code.
    checkEglError("eglCreatePbufferSurface");
    if (eglSurface == null) {
      throw new RuntimeException("surface was null");
    }
    return eglSurface;
  }

  public boolean destroyRawSurface(EGLSurface eglSurface) {
    boolean result = EGL14.eglDestroySurface(display, eglSurface);
    return result;
  }

  @Override
  public boolean destroySurface(EglSurface eglSurface) {
    EGLSurface surface = ((Egl14Surface) eglSurface).getSurface();
    return this.destroyRawSurface(surface);
  }

  @Override
  protected void finalize() throws Throwable {
    // Only reports a core that was never released; no EGL resource is freed during finalization.
    try {

      if (display != EGL14.EGL_NO_DISPLAY) {
        // EGL state is not released here; only complain in the log file.
        if (GlLog.isEnabled()) {
          GlLog
              .warn("EglCore14Impl", "[EGLLifecycle] EglCore WARNING: EglCore was not explicitly released -- state may be leaked:" + this);
        }
      }
    } finally {
      super.finalize();
    }
  }
}
