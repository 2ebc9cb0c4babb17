/*
 * A face for which accept returns true is skipped by CameraKitFrameSource and gets no skin
 * analysis.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor;

import android.support.annotation.NonNull;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

public interface FaceFilter {

  boolean accept(@NonNull MTFaceData mtFaceData, @NonNull MTFaceFeature mtFaceFeature);
}
