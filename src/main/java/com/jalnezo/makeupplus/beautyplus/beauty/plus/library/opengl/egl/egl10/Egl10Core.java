/*
 * Sets up EGL10 offscreen rendering in a fixed order in the constructor: display, then config,
 * then context. Surfaces come from the stored config, and makeCurrent binds a surface to the
 * stored context. releaseCurrent unbinds, destroys and terminates. Surfaces must be created and
 * destroyed while the display is still open.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl10;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglContextHandle;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglCore;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.EglSurface;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.exception.MTEglCheckRuntimeException;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EglCore over EGL10, for devices below API 17: one display, one RGBA8888 config and one GLES2
 * context, shared with the handle's context when it holds one. Only releaseCurrent frees them.
 */
public class Egl10Core extends EglCore {
    // EGL_CONTEXT_CLIENT_VERSION and EGL_OPENGL_ES2_BIT, which EGL10 does not name
    private static final int CLIENT_VERSION = 0x3098;
    private static final int OPENGL_ES2_BIT = 4;
    // EGL_RECORDABLE_ANDROID, asked for with flag bit 1 as in Egl14Core
    private static final int RECORDABLE = 0x3142;

    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    /**
     * Starts as and is reset to the no-display value. releaseCurrent uses that value to skip EGL
     * calls.
     */
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLConfig config;
    /**
     * Holder for the created context. Other cores can receive it as their shared handle.
     */
    private Egl10Context context = new Egl10Context();

    /**
     * The handle must be an Egl10Context or null; any other EglContextHandle subclass throws
     * ClassCastException.
     */
    public Egl10Core(EglContextHandle sharedContextHandle, int flags) {
        // Resolved before any EGL call, so a bad handle fails before a display is opened.
        EGLContext shared = sharedContextHandle == null ? EGL10.EGL_NO_CONTEXT
                : ((Egl10Context) sharedContextHandle).getContext();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL10 display");
        }
        // The version numbers written into the array are thrown away. On failure the display is
        // reset, so a later releaseCurrent does not terminate it.
        if (!egl.eglInitialize(display, new int[2])) {
            display = EGL10.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL10:" + egl.eglGetError());
        }
        // Five pairs, then a spare pair, then the terminator: 13 entries in all. Without the flag,
        // the EGL_NONE at index 10 ends the list early and the spare pair is ignored.
        int[] attribList = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, OPENGL_ES2_BIT,
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };
        if ((flags & 1) != 0) {
            // Indexes 10 and 11 become the recordable attribute and its value 1, and the final
            // EGL_NONE still ends the list.
            attribList[attribList.length - 3] = RECORDABLE;
            attribList[attribList.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        // At most one config is asked for, and the first match is used.
        if (!egl.eglChooseConfig(display, attribList, configs, 1, new int[1]) || configs[0] == null) {
            throw new RuntimeException("Unable to find a suitable EGLConfig");
        }
        config = configs[0];
        // The created context shares objects with the handle's context, or with none when no
        // handle was given.
        EGLContext created = egl.eglCreateContext(display, config, shared,
                new int[]{CLIENT_VERSION, 2, EGL10.EGL_NONE});
        // Throws before the context is stored, so a failed creation leaves the holder unchanged.
        checkEglError("eglCreateContext");
        context.setContext(created);
        if (GlLog.isEnabled()) {
            GlLog.debug("EglCore10Impl", "EGLContext created, client version 2");
        }
    }

    public void checkEglError(String msg) {
        // eglGetError returns the last error on this thread and clears it, so each check sees only
        // errors since the previous one.
        int error = egl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            throw new MTEglCheckRuntimeException(error, msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    @Override
    public boolean makeCurrent(EglSurface surface) {
        // The surface must come from createSurface of an EGL10 core; any other EglSurface throws
        // ClassCastException.
        EGLSurface eglSurface = ((Egl10Surface) surface).getSurface();
        // The same surface is bound for both drawing and reading.
        return egl.eglMakeCurrent(display, eglSurface, eglSurface, context.getContext());
    }

    @Override
    public void releaseCurrent() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            // The context is unbound before it is destroyed and the display terminated.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context.getContext());
            egl.eglTerminate(display);
        }
        // The fields are reset even when the display was already closed, so a second call makes no
        // EGL calls and only clears fields.
        display = EGL10.EGL_NO_DISPLAY;
        context.clearContext();
        config = null;
    }

    @Override
    public EglSurface createSurface(int width, int height) {
        // An offscreen pbuffer of width by height pixels, built with the config chosen in the
        // constructor. It must be created before releaseCurrent clears that config.
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        checkEglError("eglCreatePbufferSurface");
        if (surface == null) {
            throw new RuntimeException("surface was null");
        }
        return new Egl10Surface(surface);
    }

    @Override
    public boolean destroySurface(EglSurface surface) {
        // Returns EGL's own success flag and does not check the EGL error.
        return egl.eglDestroySurface(display, ((Egl10Surface) surface).getSurface());
    }
}
