/*
 * Each override that takes camera data calls super first, then converts the data for the renderer.
 * A ratio becomes a filter scale type. A config sets front facing and scale. Each frame sets the
 * frame type and, when present, the image bytes. Orientation, display rect, face data and exposure
 * pass straight through. n() and a() report the renderer's detector needs in place of the base's
 * false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.renvozo.core.MTRtEffectRender;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.renderarch.arch.d.a.f;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBaseRenderer;

/**
 * Common wiring for MTRtEffectRender-based renderers: scale type, facing, orientation, exposure
 * and per-frame data.
 */
public abstract class RtEffectBaseController extends BaseCameraController {

  private RtEffectBaseRenderer rtRenderer;

  public RtEffectBaseController(@NonNull RtEffectBaseRenderer beautyRenderer) {
    super(beautyRenderer);
    this.rtRenderer = beautyRenderer;
  }

  /**
   * Example: c_2.f gives Filter_Scale_1_1, c_2.e gives Filter_Scale_4_3, and any other ratio,
   * c_2.a included, keeps Filter_Scale_16_9. ArCameraController, by contrast, maps c_2.a to NONE.
   */
  private void updateScale(MTCamera.b_2 ratio) {
    MTRtEffectRender.MTFilterScaleType type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_16_9;
    if (ratio == MTCamera.c_2.f) {
      type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_1_1;
    } else if (ratio == MTCamera.c_2.e) {
      type = MTRtEffectRender.MTFilterScaleType.Filter_Scale_4_3;
    }
    rtRenderer.setPreviewRatioType(type);
  }

  @Override
  public boolean n() {
    return rtRenderer.needsBodySegmentDetector();
  }

  @Override
  public void a(int cameraPreviewWidth, int cameraPreviewHeight, int deviceOrientation) {
    super.a(cameraPreviewWidth, cameraPreviewHeight, deviceOrientation);
    rtRenderer.setDeviceOrientation(deviceOrientation);
  }

  @Override
  public void a(RectF cameraPreviewRect, boolean horizontalFlip, Rect textureDrawRect,
      boolean isCropUpdate, Rect cropRect) {
    super.a(cameraPreviewRect, horizontalFlip, textureDrawRect, isCropUpdate, cropRect);
    rtRenderer.setDisplayRect(textureDrawRect);
  }

  @Override
  public void a(MTFaceData faceData) {
    super.a(faceData);
    rtRenderer.setFaceData(faceData);
  }

  /**
   * super runs first so the base stores the config. setFrontCamera gets true only for the exact
   * string FRONT_FACING.
   */
  @Override
  public void a(@NonNull MTCamera camera, @NonNull MTCamera.f config) {
    super.a(camera,config);
    rtRenderer.setFrontCamera("FRONT_FACING".equals(config.c()));
    updateScale(config.s());
  }

  @Override public void a(@NonNull MTCamera.b_2 ratio) {
    super.a(ratio);
    updateScale(ratio);
  }

  /**
   * meteFrame.a set to true marks a capture frame, and false a video frame. The type is set on
   * every frame before any bytes; when e.a is null, no image bytes are sent for that frame.
   */
  @Override
  public void a(com.renvozo.library.renderarch.arch.d.a.d meteFrame) {
    super.a(meteFrame);

    MTRtEffectRender.MLabRtEffectFrameType type = MTRtEffectRender.MLabRtEffectFrameType.MLabRtEffectFrameType_VideoFrame;
    if (meteFrame.a) {
      type = MTRtEffectRender.MLabRtEffectFrameType.MLabRtEffectFrameType_CaptureFrame;
    }
    rtRenderer.setFrameType(type);
    f rtEffectFrameData = meteFrame.e;
    if (rtEffectFrameData.a != null) {
      rtRenderer.setImageBytes(rtEffectFrameData.a, rtEffectFrameData.b, rtEffectFrameData.c, rtEffectFrameData.b, rtEffectFrameData.f);
    }
  }

  @Override
  public boolean a() {
    return rtRenderer.needsFaceDetector();
  }

  /**
   * Does not call super, whose version is empty.
   */
  @Override
  public void b(int expo) {
    rtRenderer.setExposure(expo);
  }
}
