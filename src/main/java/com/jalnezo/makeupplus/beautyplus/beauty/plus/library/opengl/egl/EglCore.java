/*
 * Defines what an EGL backend must do: bind and unbind a surface, and create and destroy surfaces
 * of a given size. The nested Builder chooses the concrete backend from the device's API level.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl;

import android.os.Build;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl10.Egl10Core;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.egl.egl14.Egl14Core;

public abstract class EglCore {

    int defaultVersion = 1;
    int fallbackVersion = 2;

    public abstract boolean makeCurrent(EglSurface surface);

    public abstract void releaseCurrent();

    public abstract EglSurface createSurface(int width, int height);

    public abstract boolean destroySurface(EglSurface surface);

    public static class Builder {

        private EglContextHandle contextHandle;
        private int clientVersion;

        /**
         * API 17 and above get Egl14Core and older devices get Egl10Core. Both receive the same
         * context handle and client version.
         */
        public EglCore build() {
            if (Build.VERSION.SDK_INT >= 17) {
                return new Egl14Core(contextHandle, clientVersion);
            } else {
                return new Egl10Core(contextHandle, clientVersion);
            }
        }

    }

}
