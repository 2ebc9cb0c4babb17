/*
 * Wraps an RtEffectFilterRenderer in a render node, while RtEffectBaseController forwards camera
 * events to the same renderer.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectFilterRenderer;

/**
 * Filter controller; its render node runs the RtEffectFilterRenderer.
 */
public class FilterController extends RtEffectBaseController {

  private RtEffectFilterRenderer filterRenderer;
  private final FilterRenderNode renderNode = new FilterRenderNode();

  public FilterController(@NonNull RtEffectFilterRenderer rtEffectRenderer) {
    super(rtEffectRenderer);
    this.filterRenderer = rtEffectRenderer;
  }

  public com.renvozo.library.renderarch.arch.b.a_2.b_2 getRenderer() {
    return renderNode;
  }

  /**
   * There is one node per controller, held in a final field, so getRenderer returns the same
   * instance every time. Its six-int a passes every argument unchanged to filterRenderer.process
   * and returns that result. Its a() follows the controller's isRendererEnabled.
   */
  public final class FilterRenderNode implements com.renvozo.library.renderarch.arch.b.a_2.b_2 {

    @Override
    public int a(int sourceTexture, int width, int height,
        int metaRawFrameData, int orientation, int effectId) {
      return filterRenderer.process(sourceTexture, width, height, metaRawFrameData,
          orientation, effectId);
    }

    @Override
    public boolean a() {
      return isRendererEnabled();
    }

    @Override
    public String b() {
      return "FilterRenderer";
    }

    @Override
    public String toString() {
      return "FilterRenderer";
    }
  }
}
