/*
 * Opens the selfie camera set to a single face part, reacting to the material lookup outcomes of
 * MaterialHandler. A ready material passes both its part position and its material id. A material
 * that is not ready keeps its part but sends id -1. Missing or invalid materials fall back to
 * PartPosition.UNKNOWN with id -1. Each override ends in startCameraWithPart, which calls
 * onCameraStarted once the camera has been started.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

/*
    进相机选择特定部位
 */
public class PartMakeupHandler extends MaterialHandler {

  private static final String logTag = "Debug_" + PartMakeupHandler.class.getSimpleName();

  /**
   * setUseForPart is called before the part fields are filled. The part is stored as its raw
   * getValue number, and mWhat is 7, the same value MakeupUseHandler uses for its camera launch.
   */
  private void startCameraWithPart(final Activity activity, final PartPosition sPartPosition, final long sMakeupId) {
    final CameraExtra sExtra = new CameraExtra();
    sExtra.mWhat = 7;
    sExtra.mStatisticFrom = statisticFrom;
    sExtra.mThemeMakeupExtra.setUseForPart();
    sExtra.mThemeMakeupExtra.mPartPosition = sPartPosition.getValue();
    sExtra.mThemeMakeupExtra.mMaterialId = sMakeupId;
    SelfieBridge.startSelfieCamera(activity, sExtra);

    onCameraStarted(activity);
  }

  private void startCameraDefault(final Activity activity) {
    startCameraWithPart(activity, PartPosition.UNKNOWN, -1);
  }

  @Override
  protected void onMaterialNotReady(Activity activity, ThemeMakeupMaterial sMaterial) {
    // The material's native position is mapped to a PartPosition, so the camera still opens on the
    // right part even without a usable material id.
    final PartPosition sPartPosition = PartPosition.getByNativeValue(sMaterial.getNativePosition());
    startCameraWithPart(activity, sPartPosition, -1);
  }

  @Override
  protected void onMaterialMissing(Activity activity) {
    startCameraDefault(activity);
  }

  @Override
  protected void onMaterialInvalid(Activity activity, ThemeMakeupMaterial sMaterial) {
    startCameraDefault(activity);
  }

  @Override
  protected void onMaterialReady(Activity activity, ThemeMakeupMaterial sMaterial) {
    final PartPosition sPartPosition = PartPosition.getByNativeValue(sMaterial.getNativePosition());
    startCameraWithPart(activity, sPartPosition, sMaterial.getMaterialId());
  }

}
