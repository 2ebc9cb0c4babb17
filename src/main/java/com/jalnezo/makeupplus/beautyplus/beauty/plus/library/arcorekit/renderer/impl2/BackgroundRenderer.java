/*
 * Draws the output texture of a render result onto the default framebuffer, id 0. Each render
 * clears that framebuffer with the stored colour. When a viewport is set, it also sets the GL
 * viewport and recomputes the quad vertices from the texture size, scale and pixel offset before
 * drawing through ShaderDrawer. Setters only store values, which take effect on the next render.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl2;

import android.opengl.GLES20;
import android.support.annotation.FloatRange;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer2.Renderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Fbo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Rect2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.ShaderDrawer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

import java.nio.FloatBuffer;

/**
 * 用于将结果纹理渲染到默认的framebuffer上
 */

public class BackgroundRenderer implements Renderer {
    private static final String TAG = "b";
    private static final float[] VERTICES = {
            -1.0f, +1.0f,
            -1.0f, -1.0f,
            +1.0f, +1.0f,
            +1.0f, -1.0f
    };
    /**
     * Texture v = 0 sits on the quad's top vertices and v = 1 on its bottom ones, matching the
     * vertex order of VERTICES.
     */
    private static final float[] TEX_COORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    private FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(VERTICES);
    private FloatBuffer texCoordBuffer = GlUtil.createFloatBuffer(TEX_COORDS);
    private Rect2 viewport;
    private volatile float[] clearColor = new float[4];
    /**
     * 在不同的viewport比例下,贴图的缩放值
     */
    private volatile float scale = 1.0f;

    /**
     * 在不同的viewport比例下,贴图的偏移
     */
    private volatile float offsetX = 0, offsetY = 0;

    /**
     * Maps a baseWidth x baseHeight texture into a dstWidth x dstHeight viewport in clip space,
     * anchored at the bottom-left and shifted by offsets in viewport pixels. Example: 1080x1920
     * viewport, 1080x1080 texture, scale 1, offsetY 420. That gives left -1, right 1, bottom -1 +
     * 420/1920*2 = -0.5625 and top -0.5625 + 1080/1920*2 = 0.5625, a centred square.
     */
    private void updateVertices(int dstWidth, int dstHeight, int baseWidth, int baseHeight) {
        float right = ((baseWidth * 1.0F / dstWidth) * 2 * scale);
        float top = ((baseHeight * 1.0F / dstHeight) * 2 * scale);

        final float left = -1.0F + (offsetX / dstWidth) * 2;
        final float bottom = -1.0F + (offsetY / dstHeight) * 2;

        right += left;
        top += bottom;

        vertexBuffer.position(0);
        vertexBuffer.put(VERTICES);

        // Writes the four corners in the same order as VERTICES: top-left, bottom-left, top-right,
        // bottom-right.
        vertexBuffer.put(0, left);
        vertexBuffer.put(1, top);

        vertexBuffer.put(2, left);
        vertexBuffer.put(3, bottom);

        vertexBuffer.put(4, right);
        vertexBuffer.put(5, top);

        vertexBuffer.put(6, right);
        vertexBuffer.put(7, bottom);
    }

    /**
     * 设置这个layer贴图整体的缩放大小
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 整体贴图的偏移
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 按ARGB顺序设置清屏颜色
     */
    public void setClearColor(@FloatRange(from = 0D, to = 1D) float alpha,
                              @FloatRange(from = 0D, to = 1D) float red,
                              @FloatRange(from = 0D, to = 1D) float green,
                              @FloatRange(from = 0D, to = 1D) float blue) {
        // Stored as ARGB; render reorders it to the RGBA order that glClearColor takes.
        this.clearColor[0] = alpha;
        this.clearColor[1] = red;
        this.clearColor[2] = green;
        this.clearColor[3] = blue;
    }

    public void setViewport(Rect2 viewport) {
        this.viewport = viewport;
    }

    @Override
    public void render(ShaderDrawer shaderDrawer, GLOffscreenRenderEngine.RenderResult result) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(clearColor[1], clearColor[2], clearColor[3], clearColor[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        Fbo resultFbo = result.getOutput();
        int texWidth = resultFbo.getTextureWidth();
        int texHeight = resultFbo.getTextureHeight();

        // Without a viewport, neither the GL viewport nor the vertices are touched. Scale and
        // offset are then ignored and the quad keeps its last values, which start as the full
        // -1..1 screen.
        if (viewport != null) {
            int glWidth = viewport.getWidth();
            int glHeight = viewport.getHeight();
            GLES20.glViewport(viewport.getX(), viewport.getY(), glWidth, glHeight);
            updateVertices(glWidth, glHeight, texWidth, texHeight);
        }

        shaderDrawer.draw(resultFbo.getTexture().getId(), null,
                this.vertexBuffer, 2, this.texCoordBuffer, 2);
    }
}
