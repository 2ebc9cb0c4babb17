package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face.ARRenderer;

/**
 * Forwards camera, frame and face events to an ARRenderer and exposes a render node that runs it.
 */
public class ArCameraController extends BaseCameraController {

  private ARRenderer arRenderer;

  /**
   * Created with the controller, so getRenderer always returns the same node.
   */
  private ArRenderNode renderNode = new ArRenderNode();

  public ArCameraController(@NonNull ARRenderer arRenderer){
    super(arRenderer);
    this.arRenderer = arRenderer;
  }

  /**
   * Set from the opened camera's facing; frames are passed on with it.
   */
  private boolean backFacing;

  /**
   * Any ratio other than 1:1, 4:3 or full screen falls back to 9:16; full screen sends no ratio.
   */
  private void updateRenderRatio(MTCamera.b_2 ratio){
    ARRenderer.AspectRatio ra = ARRenderer.AspectRatio.RATIO_9_16;
    if (ratio == MTCamera.c_2.f) {
      ra = ARRenderer.AspectRatio.RATIO_1_1;
    } else if (ratio == MTCamera.c_2.e) {
      ra = ARRenderer.AspectRatio.RATIO_3_4;
    } else if (ratio == MTCamera.c_2.a) {
      ra = ARRenderer.AspectRatio.NONE;
    }
    arRenderer.setAspectRatio(ra);
  }

  @Override
  public boolean a() {
    return arRenderer.isKernelReady();
  }

  @Override
  public void a(int previewWidth, int previewHeight, int orientation) {
    arRenderer.onRotationChanged(orientation, previewWidth, previewHeight);
  }

  @Override
  public void a(RectF cameraPreviewRect, boolean horizontalFlip, Rect textureDrawRect,
      boolean isCropUpdate, Rect cropRect) {
    arRenderer.setRects(textureDrawRect, cropRect);
  }

  @Override
  public void a(MTFaceData faceData) {
    super.a(faceData);
    arRenderer.setFaceData(faceData);
  }

  @Override
  public void a(@NonNull MTCamera.b_2 ratio) {
    updateRenderRatio(ratio);
  }

  /**
   * A null config leaves the current ratio and facing in place. Unlike the base method, this does
   * not store the config.
   */
  @Override
  public void a(MTCamera camera, MTCamera.f config) {
    if(config!=null){
      backFacing = !"FRONT_FACING".equals(config.c());
      updateRenderRatio(config.s());
    }
  }

  /**
   * The host's start and stop drive the rotation sensor; the renderer itself starts and stops with
   * the GL context in the base class.
   */
  @Override
  public void a(com.renvozo.library.camera.a_2 camera) {
    arRenderer.registerSensor();
  }

  @Override
  public void a(com.renvozo.library.camera.a_2 camera, Bundle savedInstanceState) {
    arRenderer.initSensor();
  }

  /**
   * The base call runs first, then the renderer gets this frame's luminance plane, whose rows are
   * one byte a pixel.
   */
  @Override
  public void a(com.renvozo.library.renderarch.arch.d.a.d meteFrame) {
    super.a(meteFrame);
    arRenderer.updateFrame(meteFrame.a, meteFrame.c, backFacing, meteFrame.e.a, meteFrame.e.b,
        meteFrame.e.c,  meteFrame.e.b);
  }

  @Override
  public void b(int previewWidth, int previewHeight, int orientation) {
    arRenderer.onSizeChanged(previewWidth, previewHeight, orientation);
  }

  @Override
  public void c(int previewWidth, int previewHeight, int orientation) {
    arRenderer.setOutputSize(previewWidth, previewHeight, orientation);
  }

  @Override
  public void d(com.renvozo.library.camera.a_2 camera) {
    arRenderer.unregisterSensor();
  }

  @Override
  public boolean n() {
    return arRenderer.isSegmentEnabled();
  }

  @Override
  public boolean o() {
    return arRenderer.isHairEnabled();
  }

  @Override
  public boolean p() {
    return arRenderer.isBodyEnabled();
  }

  public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderer() {
    return renderNode;
  }

  /**
   * Skips processing while the renderer is disabled. Name and toString are both fixed to
   * "ARRenderer".
   */
  private class ArRenderNode implements com.renvozo.library.renderarch.arch.b.a_2.b_2 {

    private String name = defaultName();

    @Override
    public int a(int textureId, int surfaceWidth, int surfaceHeight, int faceCount, int sensorDegree,
        int cameraId) {
      return arRenderer.process(textureId, surfaceWidth, surfaceHeight, faceCount, sensorDegree,
          cameraId);
    }

    @Override
    public boolean a() {
      return isRendererEnabled();
    }

    @Override
    public String b() {
      return name;
    }

    public String defaultName() {
      return "ARRenderer";
    }

    @Override
    public String toString() {
      return "ARRenderer";
    }
  }
}
