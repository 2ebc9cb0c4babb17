/*
 * Holds one GL texture name and its size. The ids array also serves as a liveness flag: it becomes
 * null once the texture is deleted, so the texture is deleted only once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.opengl.GLES20;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

/**
 * Texture的封装
 */
public class Texture {
    private int[] ids = new int[1];
    private int width, height;

    /**
     * Package-private, so instances come from TextureFactory.
     */
    Texture(int id, int width, int height) {
        ids[0] = id;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return ids != null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * After release, ids is null, so this throws NullPointerException.
     */
    public int getId() {
        return ids[0];
    }

    public void release() {
        GlLog.debug("GLTexture", "release");
        if (isValid()) {
            GLES20.glDeleteTextures(ids.length, ids, 0);
            ids = null;
        } else {
            GlLog.error("GLTexture", "error! it has been released");
        }
    }
}
