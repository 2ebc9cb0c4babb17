/*
 * Receives the skin batches that CameraKitFrameSource dispatches, but only while isEnabled returns
 * true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor;

import com.renvozo.library.camera.b.f;

public interface BeautyDataListener extends f {

  void onSkinData(SkinDataBatch skinDataArray);

  boolean isEnabled();
}
