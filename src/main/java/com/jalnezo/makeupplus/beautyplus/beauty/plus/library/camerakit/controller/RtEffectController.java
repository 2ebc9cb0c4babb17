/*
 * Has the same shape as FilterController, but for RtEffectRenderer: RtEffectBaseController
 * forwards camera events to it, and getRenderer returns the single node built with the controller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;

public class RtEffectController extends RtEffectBaseController {

  private RtEffectRenderer rtEffectRenderer;
  private final RtRenderNode renderNode = new RtRenderNode();


  public RtEffectController(@NonNull RtEffectRenderer rtRenderer) {
    super(rtRenderer);
    this.rtEffectRenderer = rtRenderer;
  }

  public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderer() {
    return renderNode;
  }

  /**
   * a passes its six arguments unchanged to rtEffectRenderer.process and returns the result. b()
   * and toString() name the node BeautyRenderer, and a() follows isRendererEnabled.
   */
  public final class RtRenderNode implements com.renvozo.library.renderarch.arch.b.a_2.b_2 {

    @Override
    public int a(int sourceTexture, int width, int height,
        int metaRawFrameData, int orientation, int effectId) {
      return rtEffectRenderer.process(sourceTexture, width, height, metaRawFrameData,
          orientation, effectId);
    }

    @Override
    public boolean a() {
      return isRendererEnabled();
    }

    @Override
    public String b() {
      return "BeautyRenderer";
    }

    @Override
    public String toString() {
      return "BeautyRenderer";
    }
  }
}
