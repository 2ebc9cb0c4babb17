/*
 * Reads the render result's output framebuffer back for a Bitmap set by the caller. Each render
 * binds that framebuffer and passes the bitmap and a reused direct pixel buffer to
 * GlUtil.readPixels. It does nothing if there is no bitmap, the bitmap is recycled or the bind
 * fails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl2;

import android.graphics.Bitmap;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer2.Renderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Fbo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.ShaderDrawer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapRenderer implements Renderer {
    private static final String TAG = "a";

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the bitmap also drops the buffer, so a later bitmap gets a fresh allocation.
        if (bitmap == null) {
            pixelBuffer = null;
        }
    }

    private Bitmap bitmap;
    private ByteBuffer pixelBuffer;

    @Override
    public void render(ShaderDrawer shaderDrawer, GLOffscreenRenderEngine.RenderResult result) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Four bytes per pixel, so a 100x50 bitmap needs 20000 bytes. The buffer is reallocated
        // only when that size changes.
        int bitMapSize = bitmap.getWidth() * bitmap.getHeight() * 4;
        if (pixelBuffer == null || pixelBuffer.capacity() != bitMapSize) {
            pixelBuffer = ByteBuffer.allocateDirect(bitMapSize).order(ByteOrder.LITTLE_ENDIAN);
            pixelBuffer.rewind();
        }

        Fbo resultFbo = result.getOutput();
        if (!resultFbo.bind()) {
            ARCoreKitLog.error(TAG, "display()... resultFbo.bindToCurrentGL() failed.");
            return;
        }

        GlUtil.readPixels(bitmap, pixelBuffer);
    }
}
