/*
 * Runs an offscreen OpenGL effect chain over one image and hands the result to a display Renderer.
 * Most operations go through postRunnable, so they run on the GL thread under one lock, serialised
 * with stop(false) and runSynchronized. Nothing is drawn until start has run and loadImage has
 * built a pair of image-sized FBOs and a texture of the source. requestRender draws the source
 * into the front FBO, lets each enabled ArRenderer process front into back, swaps through
 * DoubleFbo.selectResult, and passes the final buffer to the display target. Face data and the
 * hair and eraser masks are stored state handed to every renderer on each render.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.ArRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer2.Renderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.DoubleFbo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Fbo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.FboFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.ShaderDrawer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Texture;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.TextureFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlUtil;

import java.util.ArrayList;
import java.util.List;

public class GLOffscreenRenderEngine {

    /**
     * Applied in insertion order on each render; addRenderer skips one already present by equals
     * and, unlike the other setters, changes the list directly on the calling thread.
     */
    private List<ArRenderer> renderers = new ArrayList<>();

    private Renderer mDisplayTarget;//渲染最终结果的Renderer

    /**
     * Held by every posted runnable, by runSynchronized and by stop(false), so GL state changes
     * from those paths never overlap.
     */
    private final Object lock = new Object();

    private GLThreadHandler glThread;

    private ShaderDrawer mProgram;//用于将原图绘制到显存上
    private DoubleFbo doubleFbo;
    private Bitmap sourceBitmap;
    /**
     * Texture of sourceBitmap; with mProgram and doubleFbo it must be non-null for requestRender
     * to draw.
     */
    private Texture bitmapTexture;

    /**
     * Set on the GL thread by setFaceData and passed to each enabled renderer on every render;
     * neither loadImage nor stop clears it.
     */
    private MTFaceData faceData;
    /**
     * Owned by the engine: a replaced mask texture is released, and releaseTextures releases both
     * masks.
     */
    private Texture hairMaskTexture;
    private Texture eraserMaskTexture;

    /**
     * @param target 用于最终渲染到屏幕上
     */
    public GLOffscreenRenderEngine(@NonNull Renderer target, @NonNull GLThreadHandler glThread) {
        this.glThread = glThread;
        mDisplayTarget = target;
    }

    public void addRenderer(ArRenderer renderer) {
        if (renderers.contains(renderer)) {
            return;
        }
        renderers.add(renderer);
    }

    /**
     * Fields are nulled so requestRender skips until a new image is loaded. This also drops the
     * hair and eraser masks.
     */
    private void releaseTextures() {
        if (doubleFbo != null) {
            doubleFbo.release();
            doubleFbo = null;
        }
        if (bitmapTexture != null) {
            bitmapTexture.release();
            bitmapTexture = null;
        }
        if (hairMaskTexture != null) {
            hairMaskTexture.release();
            hairMaskTexture = null;
        }
        if (eraserMaskTexture != null) {
            eraserMaskTexture.release();
            eraserMaskTexture = null;
        }
    }

    /**
     * 初始化OpenGL 和特效处理
     */

    public void start() {
        // mProgram is created here on the GL thread; renderers get onStart in list order, and ones
        // added after this runnable runs do not get it from the engine.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                ARCoreKitLog.debug("GLOffscreenRenderEngine", "start()...");
                mProgram = new ShaderDrawer();
                for (ArRenderer renderer : renderers) {
                    renderer.onStart();
                }
            }
        });

    }

    /**
     * 停止并且释放OpenGL相关资源
     */

    public void stop(boolean async) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ARCoreKitLog.debug("GLOffscreenRenderEngine", "stop()...");


                // Renderers stop first, then glFinish blocks until queued GL commands complete,
                // before anything they may still use is released.
                for (ArRenderer renderer : renderers) {
                    renderer.onStop();
                }
                GLES20.glFinish();
                if (mProgram != null) {
                    mProgram.release();
                    mProgram = null;
                }
                releaseTextures();
                // The engine owns the bitmap given to loadImage and recycles it here. Anything
                // from getSourceBitmap is unusable afterwards.
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
            }
        };
        // stop(false) runs the release on the calling thread while holding the lock, so that
        // thread needs the GL context current; stop(true) queues it like other work.
        if (async) {
            postRunnable(r);
        } else {
            synchronized (lock) {
                r.run();
            }
        }
    }


    /**
     * 加载背景
     */
    public void loadImage(final Bitmap bitmap, final LoadCallback callback) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    // An early return still reaches finally, which reports false; so does an
                    // exception while building the FBOs or texture.
                    if (bitmap == null || bitmap.isRecycled()) {
                        ARCoreKitLog.error("GLOffscreenRenderEngine", "loadImage()... bitmap invalidate");
                        return;
                    }
                    // Stored first, so getSourceBitmap reports the new image even if texture
                    // creation below fails.
                    sourceBitmap = bitmap;

                    // 释放之前的FBO资源
                    releaseTextures();

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Both FBOs match the image size, so a 1080x1440 bitmap gives two 1080x1440
                    // targets, and requestRender later uses that size as the viewport.
                    Fbo inputFbo = FboFactory.createWithTexture(width, height);
                    Fbo outputFbo = FboFactory.createWithTexture(width, height);
                    doubleFbo = new DoubleFbo(inputFbo, outputFbo);

                    // 将输入的图片转换为GLES会话中的纹理
                    bitmapTexture = TextureFactory.createTexture(bitmap);
                    result = true;
                } finally {
                    // The callback runs on the GL thread with the lock held.
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                }
            }
        });
    }

    public void setFaceData(MTFaceData faceData) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Replaced on the GL thread so a render posted afterwards sees it; null is passed
                // on to renderers as is.
                GLOffscreenRenderEngine.this.faceData = faceData;
            }
        });
    }

    /**
     * Inner wrapper handed to the display target with the buffer holding the final image.
     */
    public class RenderResult {
        private Fbo output;

        RenderResult(Fbo output) {
            this.output = output;
        }

        public Fbo getOutput() {
            return output;
        }
    }

    public interface RenderCallback {
        void onRendered();
    }

    public void requestRender(@Nullable final RenderCallback callback) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is drawn until both start and loadImage have run.
                    if (mProgram == null || doubleFbo == null || bitmapTexture == null) {
                        ARCoreKitLog.error("GLOffscreenRenderEngine", "requestRender()... mProgram == null || mDoubleFbo == null || mBitmapTexture == null");
                        return;
                    }
                    // Front is the input and back the output for each pass; once the source is
                    // drawn, front holds the image the first renderer reads.
                    Fbo renderInput = doubleFbo.getFront();
                    Fbo renderOutput = doubleFbo.getBack();
                    int viewportWidth = renderInput.getTextureWidth();
                    int viewportHeight = renderInput.getTextureHeight();
                    // Viewport matches the FBO texture, that is the loaded image size, not any
                    // screen size.
                    GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
                    // A failed bind ends the frame early: the display target is not called, but
                    // the callback still is.
                    if (!renderInput.bind()) {
                        ARCoreKitLog.error("GLOffscreenRenderEngine", "requestRender()... inputFbo.bindToCurrentGL() failed.");
                        return;
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    // 最初的纹理是原图
                    mProgram.draw(bitmapTexture.getId());

                    for (ArRenderer renderer : renderers) {
                        // Disabled renderers are skipped entirely, including face data and mask
                        // dispatch.
                        if (!renderer.isEnabled()) {
                            continue;
                        }

                        int result;
                        // Face data and masks are re-sent before every pass; the hair mask goes
                        // through onSizeChanged and the eraser mask through onRotationChanged,
                        // each with texture id and size, and a missing mask is not sent.
                        renderer.setFaceData(faceData);
                        GlUtil.checkGlError("[" + renderer + "].dispatchFaceData");
                        if (hairMaskTexture != null) {
                            renderer.onSizeChanged(hairMaskTexture.getId(), hairMaskTexture.getWidth(), hairMaskTexture.getHeight());
                            GlUtil.checkGlError("[" + renderer + "].dispatchHairMaskTexture");
                        }
                        if (eraserMaskTexture != null) {
                            renderer.onRotationChanged(eraserMaskTexture.getId(), eraserMaskTexture.getWidth(), eraserMaskTexture.getHeight());
                            GlUtil.checkGlError("[" + renderer + "].dispatchEraserMaskTexture");
                        }


                        //将结果回传给DoubleFbo选择，doubleFbo处理完fbo交换工作，并返回
                        result = renderer.process(renderInput.getId(), renderOutput.getId(), renderInput.getTexture().getId(), renderOutput.getTexture().getId(), viewportWidth, viewportHeight);
                        GlUtil.checkGlError("[" + renderer + "].render");
                        // Front and back are re-read after selectResult, since it may have swapped
                        // them, so the next renderer reads the latest image.
                        doubleFbo.selectResult(result);

                        renderInput = doubleFbo.getFront();
                        renderOutput = doubleFbo.getBack();
                    }

                    // Without a display target the frame still renders offscreen and the result
                    // stays in doubleFbo.
                    if (mDisplayTarget != null) {
                        // 绘制到屏幕上
                        mDisplayTarget.render(mProgram, new RenderResult(doubleFbo.getResult()));
                        GlUtil.checkGlError("[" + mDisplayTarget + "].display");
                    }
                } finally {
                    // Runs on every path inside the runnable, including early returns, so a caller
                    // waiting on it is released.
                    if (callback != null) {
                        callback.onRendered();
                    }
                }
            }
        });
    }

    /**
     * 设置hair mask
     */
    public void setHairMask(final Texture hairMask) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Takes ownership: the texture held before is released here, and the new one is
                // released on reload, stop or the next replacement; null clears the mask.
                if (hairMaskTexture != null) {
                    hairMaskTexture.release();
                }
                hairMaskTexture = hairMask;
            }
        });
    }

    public void runSynchronized(final Runnable r) {
        // Posts with postDirect instead of post, but holds the same lock as postRunnable.
        glThread.postDirect(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    r.run();
                }
            }
        });
    }

    /**
     * 在GL线程上加锁执行runnable
     *
     * @param r runnable
     */
    public void postRunnable(final Runnable r) {
        // Every GL change goes through here, so runnables are serialised with each other and with
        // stop(false).
        glThread.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    r.run();
                }
            }
        });
    }

    public void setHairMaskFromPath(final String path) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Decodes on the GL thread; an unreadable path leaves the current mask in place.
                // The swap is posted as a separate runnable through setHairMask, so a render
                // posted earlier may still use the old mask.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                Texture hairMask = TextureFactory.createTexture(bitmap);
                setHairMask(hairMask);
            }
        });
    }

    /**
     * Read without the lock. May be null, or recycled after stop.
     */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /**
     * 设置橡皮擦时用到的maskTexture
     */
    public void setEraserMaskTexture(final Texture eraserMask) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Same ownership rule as setHairMask: the previous eraser texture is released and
                // the engine keeps the new one until reload, stop or replacement.
                if (eraserMaskTexture != null) {
                    eraserMaskTexture.release();
                }
                eraserMaskTexture = eraserMask;
            }
        });
    }

    public void setEraserMask(final Bitmap eraserMaskBitmap) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // The bitmap stays with the caller; a texture is made from it, and, as in
                // setHairMaskFromPath, the swap is posted as a separate runnable.
                if (eraserMaskBitmap == null || eraserMaskBitmap.isRecycled()) {
                    ARCoreKitLog.error("GLOffscreenRenderEngine", "setEraserMask()... eraserMask invalidate");
                    return;
                }
                Texture eraserTexture = TextureFactory.createTexture(eraserMaskBitmap);
                setEraserMaskTexture(eraserTexture);
            }
        });
    }

    public interface LoadCallback {
        /**
         * Called on the GL thread with the engine lock held; false means the bitmap was null or
         * recycled, or texture setup did not complete.
         */
        void onLoaded(boolean success);
    }

}
