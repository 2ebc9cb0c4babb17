/*
 * Builds an AR face renderer, wraps it in an ArCameraController that is passed to ar.a, and
 * exposes the renderer's ARScene for sticker editing. GL work the renderer posts goes through the
 * controller: post uses its event queue and postDirect uses its shared-context thread.
 * applyStickers sends a clear-then-apply batch to that scene. Render toggling and the render
 * result are both reached through the controller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter.LayerOrder;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face.ARRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller.ArCameraController;

import java.util.List;

/**
 * 集成ArCameraKit
 */
public class ArCameraKit
{
    private ARRenderer renderer;
    private ArCameraController arCameraController;
    private ARScene arEditor;

    /**
     * Defaults to segmentation off and no scene callback.
     */
    public ArCameraKit(@NonNull MTCamera.d ar, @NonNull Context context)
    {
        this(ar, context, false, null);
    }

    public ArCameraKit(@NonNull MTCamera.d ar, @NonNull Context context, boolean is3DFlow, ARScene.UpdateCallback cb)
    {
        // The poster reads arCameraController only when a task is posted. That field is assigned
        // only after the renderer has been built, so it must be set before the renderer posts
        // anything.
        renderer = new ARRenderer(context, true, new GLThreadPoster()
        {
            @Override
            public void post(final Runnable task)
            {
                arCameraController.queueEvent(task);
            }

            @Override
            public void postDirect(final Runnable task) {
                arCameraController.queueInSharedContextThread(task);
            }
        }, LayerOrder.DEFAULT);
        // Segmentation is switched on only for the 3D flow; the short constructor passes false.
        renderer.setSegmentEnabled(is3DFlow);
        arCameraController = new ArCameraController(renderer);
        ar.a(arCameraController);
        //获取editor，通过该editor进行AR编辑
        arEditor = renderer.getScene();
        //设置事件回调
        arEditor.setCallback(cb);
    }

    public ARScene getArEditor()
    {
        return arEditor;
    }

    /**
     * Replaces what the scene shows with the whole list (null or empty clears it): one batch that
     * clears the scene, then applies the list; entries kept from before are not reloaded.
     */
    public void applyStickers(List<ARPlistDataBase> plistDatas)
    {
        PlistDataActions actions =
                new PlistDataActions.Builder().addClear().addApply(plistDatas).build();
        arEditor.dispatch(actions);
    }

    public void setRenderEnabled(boolean enabled)
    {
        arCameraController.setRendererEnabled(enabled);
    }

    public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderResult()
    {
        return arCameraController.getRenderer();
    }
}
