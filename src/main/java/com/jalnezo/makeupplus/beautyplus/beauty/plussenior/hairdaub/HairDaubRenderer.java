/*
 * Drives hair painting on an offscreen GL engine. initialize builds a background renderer that
 * draws into the hairTexture viewport and an AR renderer for the hair layer, then starts the
 * engine on the given GL thread handler. Image, face data, masks and touch points go straight to
 * the engine or the AR renderer, so initialize must run before any of those calls. Changes to the
 * background renderer and to the daub controller are wrapped in postRunnable so they run on the
 * engine's thread. The controller is created lazily inside applyHair, and setters that need it
 * return early until then.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub;

import android.graphics.Bitmap;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairDaubController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairDaubPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARHairPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter.LayerOrder;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face.ARRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl2.BackgroundRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.Rect2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.ShaderDrawer;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.ExtraPartResolver;

public class HairDaubRenderer {
    /**
     * Assigned in initialize; methods here without a null check throw if called before it.
     */
    private GLOffscreenRenderEngine arView;

    private BackgroundRenderer sceneRenderer;

    /**
     * Renders the hair layer and takes raw touch points; its scene is what the daub controller
     * edits.
     */
    private ARRenderer hairRenderer;
    /**
     * Stays null until the first applyHair job has run on the GL thread.
     */
    private HairDaubController hairEditor;
    private Rect2 hairTexture = new Rect2();

    public interface HairActionCallback {

        void onRemoved(String text);
    }

    public void pauseRendering() {
        if (arView != null) {
            arView.stop(false);
        }
    }

    /**
     * Truncates the value to an int and passes it as the controller's brush size; ignored before
     * the controller exists.
     */
    public void setHairAlpha(float value) {
        if (hairEditor == null) {
            return;
        }
        hairEditor.setBrushSize((int) value);
    }

    public void moveHair(final float x, final float y) {
        // This check also guards arView, since both are assigned together in initialize.
        if (sceneRenderer == null) {
            return;
        }
        arView.postRunnable(new Runnable() {
            @Override
            public void run() {
                sceneRenderer.setOffset(x, y);
            }
        });
    }

    /**
     * Forwarded unchanged; x, y and the index are not mapped or checked here.
     */
    public void onTouchDown(float x, float y, int i) {
        hairRenderer.onTouchDown(x, y, i);
    }

    public void setHairColor(int mode) {
        if (hairEditor == null) {
            return;
        }
        hairEditor.setDaubMode(mode);
    }


    public void setSize(int w, int h) {
        hairTexture.setWidth(w);
        hairTexture.setHeight(h);
    }


    public void setSourceImage(Bitmap pBitmap) {
        arView.loadImage(pBitmap, null);
    }

    public void setFaceData(MTFaceData pFaceData) {
        arView.setFaceData(pFaceData);
    }


    /**
     * Hands the callback to a render request on the engine.
     */
    public void setCallback(GLOffscreenRenderEngine.RenderCallback callback) {
        arView.requestRender(callback);
    }

    /**
     * sceneRenderer must exist before the engine, which takes it in its constructor, and the hair
     * renderer is added before start. Both post and postDirect queue on the handler, so nothing
     * runs inline.
     */
    public void initialize(final GLThreadHandler handler) {
        hairRenderer = new ARRenderer(BaseApplication.getApplication(), true, new GLThreadPoster() {
            @Override
            public void post(Runnable r) {
                handler.post(r);
            }

            @Override
            public void postDirect(Runnable r) {
                handler.post(r);
            }
        }, LayerOrder.DEFAULT);
        hairRenderer.setEnabled(true);
        sceneRenderer = new BackgroundRenderer() {
            @Override
            public void render(ShaderDrawer drawer, GLOffscreenRenderEngine.RenderResult renderResult) {
                // The viewport is reapplied from hairTexture before every draw, so a setSize call
                // shows on the next frame without rebuilding the renderer.
                setViewport(hairTexture);
                super.render(drawer, renderResult);
            }
        };
        sceneRenderer.setClearColor(1.0f, 0.94f, 0.94f, 0.94f);
        arView = new GLOffscreenRenderEngine(sceneRenderer, handler);
        arView.addRenderer(hairRenderer);
        arView.start();
    }

    public void setResourcePath(String path) {
        arView.setHairMaskFromPath(path);
    }

    public void setPreviewImage(Bitmap bitmap) {
        arView.setEraserMask(bitmap);
    }

    public void onTouchMove(float x, float y, int i) {
        hairRenderer.onTouchMove(x, y, i);
    }

    public void onTouchUp(float x, float y, int i) {
        hairRenderer.onTouchUp(x, y, i);
    }

    /**
     * The whole load runs later on the GL thread. strength is divided by 100 to give the part's
     * alpha, so 60 becomes 0.6; rgb sets the hair color and color goes to the controller.
     */
    public void applyHair(final String path, final int strength, final int color, final float[] rgb) {
        arView.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (hairEditor == null) {
                    hairEditor = new HairDaubController(hairRenderer.getScene());
                }
                // Stops silently if the plist at path cannot be loaded as a hair part.
                ARHairPart arHairPart = (ARHairPart) PlistLoader.loadPlist(ARPlistDataType.HAIR, path);
                if (arHairPart == null) {
                    return;
                }
                arHairPart.setAlpha(strength / 100.0f);
                arHairPart.setHairColor(rgb);
                ExtraPartResolver extraPartResolver = new ExtraPartResolver();
                // The first material of the result is applied as the daub part and daub mode is
                // set to 1, but only when the resolver returns a result; otherwise the loaded part
                // is never applied.
                ResolveResult resolveResult = extraPartResolver.resolve(null);
                if (resolveResult != null) {
                    ARHairDaubPart arHairDaubPart = (ARHairDaubPart) resolveResult.getMaterials().get(0);
                    hairEditor.applyHairDaub(arHairPart, arHairDaubPart, color);
                    hairEditor.setDaubMode(1);
                }
            }
        });
    }

    public void removeHair(final String str, final HairActionCallback callback) {
        // Checked on the caller's thread, so a call made before the first applyHair job has run
        // does nothing and never calls back.
        if (hairEditor == null) {
            return;
        }
        arView.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the GL thread after the mask is saved, and receives the
                // same string.
                hairEditor.saveDaubMask(str);
                if (callback != null) {
                    callback.onRemoved(str);
                }
            }
        });
    }

    /**
     * Posts the value to the background renderer's scale on the GL thread.
     */
    public void setBackgroundRotation(final float scale) {
        if (sceneRenderer == null) {
            return;
        }
        arView.postRunnable(new Runnable() {
            @Override
            public void run() {
                sceneRenderer.setScale(scale);
            }
        });
    }

}
