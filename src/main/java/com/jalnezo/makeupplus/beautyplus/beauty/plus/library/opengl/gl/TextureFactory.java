/*
 * Creates Texture objects on the current GL context. A texture is either allocated empty at a
 * given size, in one batch of any count, or uploaded from a bitmap whose width and height it takes
 * on.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.graphics.Bitmap;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

import java.util.ArrayList;
import java.util.List;

public class TextureFactory {
    /***
     * 创建OpenGL纹理
     */
    public static Texture createTexture(int width, int height) {
        GlLog.debug("GLTextureFactory", "createTexture" + " thread:" + Thread.currentThread().getName() + " width: " + width + " height:" + height);
        // A single texture is simply a batch of one.
        return createTextures(1, width, height).get(0);
    }

    public static Texture createTexture(Bitmap bitmap) {
        int textureId = GlUtil.createTexture(bitmap);
        return new Texture(textureId, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * GlUtil.allocateTextures fills the id array in place. Every texture in the batch shares the
     * same width and height, and the list keeps the order of the allocated ids.
     */
    public static List<Texture> createTextures(int number, int width, int height) {
        GlLog.debug("GLTextureFactory", "createTextures");
        List<Texture> textures = new ArrayList<>(number);
        int[] texturesId = new int[number];
        GlUtil.allocateTextures(texturesId, width, height);
        for (int i = 0; i < number; i++) {
            GlLog.debug("GLTextureFactory", "createTexture id:" + texturesId[i]);
            textures.add(new Texture(texturesId[i],width,height));
        }
        return textures;
    }

}
