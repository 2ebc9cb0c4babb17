/*
 * Creates framebuffers on the current GL context. A framebuffer is made either empty or with a new
 * texture of the given size attached as its color target, and the returned Fbo then owns that
 * texture.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.opengl.GLES20;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

public class FboFactory {
    /**
     * 要求：GL Context已经是当前的了
     */
    public static Fbo create() {
        GlLog.debug("GLFboFactory", "create");
        int[] fbos = new int[1];
        GLES20.glGenFramebuffers(1, fbos, 0);
        GlLog.debug("GLFboFactory", "createFbo id:" + fbos[0]);
        return new Fbo(fbos[0]);
    }

    /***
     * 要求：GL Context已经是当前的了
     */
    public static Fbo createWithTexture(int width, int height){
        Texture texture = TextureFactory.createTexture(width, height);
        Fbo fbo = create();
        // The Fbo is returned whatever the completeness check in attachTexture reports.
        fbo.attachTexture(texture);
        return fbo;
    }
}
