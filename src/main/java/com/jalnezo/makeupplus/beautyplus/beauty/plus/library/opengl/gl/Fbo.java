/*
 * Wraps one OpenGL framebuffer name together with the texture used as its color target. FboFactory
 * creates it, attachTexture gives it the texture, bind makes it the render target, and release
 * deletes both the framebuffer and the texture. Every GL call here needs a current context, and an
 * id of 0 marks a framebuffer that was never created or has already been released.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.opengl.GLES20;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

/**
 * 封装framebuffer相关
 */
public class Fbo {
    /**
     * 0 is the name of the default framebuffer, so here it means no framebuffer object is held.
     */
    private int id = 0;
    private Texture texture;

    /**
     * 包级可见，由FboFactory创建
     */
    Fbo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /***
     * 绑定指定的texture到这个FBO上
     * 要求：GL Context已经是当前的了
     */
    public boolean attachTexture(Texture texture) {
        // The texture is stored before the GL calls, so this Fbo owns it and release deletes it
        // even if the completeness check fails. The framebuffer is bound first because
        // glFramebufferTexture2D acts on the bound framebuffer. That framebuffer and the texture
        // both stay bound after the method returns.
        this.texture = texture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getId(), 0);
        return GlUtil.checkFramebufferStatus("attachTexture");
    }

    /***
     * 绑定当前的FBO
     */
    public boolean bind() {
        // Binding id 0 would select the default framebuffer, so the call is refused and returns
        // false.
        if (id != 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
            return GlUtil.checkFramebufferStatus("bindToCurrentGL[id=" + id + "]");
        } else {
            GlLog.error("GLFbo", "bing to a valid fbo");
            return false;
        }
    }

    /**
     * Returns 0 while no texture is attached. The same holds for the height.
     */
    public int getTextureWidth() {
        return texture != null ? texture.getWidth() : 0;
    }

    public int getTextureHeight(){
        return texture != null ? texture.getHeight() : 0;
    }

    /**
     * 要求：GL Context已经是当前的了
     */
    public void release() {
        GlLog.debug("GLFbo", "release：" + id);

        // glDeleteFramebuffers takes an array of names, so a one-element array carries the single
        // id.
        int[] fbos = new int[1];
        if (id != 0) {
            fbos[0] = id;
            GLES20.glDeleteFramebuffers(1, fbos, 0);
            id = 0;
        } else {
            GlLog.error("GLFbo", "error! it has been released");
        }

        // The texture is released even when the framebuffer id was already 0.
        if (texture != null) {
            GlLog.debug("GLFbo", "release: the texture of this binding");
            texture.release();
            texture = null;
        }
    }

    public Texture getTexture() {
        return texture;
    }
}
