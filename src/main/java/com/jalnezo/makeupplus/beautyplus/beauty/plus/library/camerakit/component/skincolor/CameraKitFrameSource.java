/*
 * Turns each frame's face data into a SkinDataBatch and hands batches to enabled
 * BeautyDataListener components. a(frameData, frameParams) reads the face data from the frame
 * params and asks the FaceTracker for a track state. Only on APPEARED_OR_CHANGED does it run the
 * LiperTone and SkinTone analyses on each face no FaceFilter rejects; on UNCHANGED it returns the
 * previous batch, and otherwise null. The two-argument a(Object, renderFrame) casts its object to
 * a SkinDataBatch and dispatches it. c() reports whether any listener is enabled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor;

import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.renvozo.core.skin.MTSkinData;
import com.renvozo.core.skin.MteSkinAnalysisRealtime;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.b.f;
import com.renvozo.library.camera.b.g;
import com.renvozo.library.renderarch.arch.d.a.e;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facetracker.FaceTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facetracker.impl.FaceCountTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CameraKitFrameSource extends com.renvozo.library.camera.b.a_2 {

  private g componentManager;
  // 人脸追踪方式
  private FaceTracker faceTracker = new FaceCountTracker();
  /**
   * Holds the result of the previous call to a and is reused on UNCHANGED. It is overwritten on
   * every call, so a frame that hits the default case sets it to null and a following UNCHANGED
   * returns null.
   */
  private SkinDataBatch lastBatch;
  /**
   * Stays null until the first addFilter; isFiltered treats null as having no filters.
   */
  private List<FaceFilter> filters;

  public CameraKitFrameSource(com.renvozo.library.camera.component.fdmanager.a_2 fdManager) {
    fdManager.a(this);
  }

  /**
   * Both analyses write into the same MTSkinData. Because of &&, SkinTone runs only after
   * LiperTone returns true. If either returns false, the face yields null and is left out of the
   * batch; otherwise the item carries mtFaceFeature.ID.
   */
  private SkinDataBatch.SkinDataItem buildSkinItem(com.renvozo.library.renderarch.arch.d.a.c_2 frameData,
      MTFaceFeature mtFaceFeature) {
    MTSkinData mtSkinData = new MTSkinData();
    e metaRawFrameData = frameData.b;
    // The facePoints array is copied into an ArrayList because analyze takes an ArrayList.
    ArrayList<PointF> faceLandmark = new ArrayList<>(Arrays.asList(mtFaceFeature.facePoints));
    if (analyze(MteSkinAnalysisRealtime.TaskType.LiperTone, metaRawFrameData, faceLandmark, mtSkinData)
        && analyze(MteSkinAnalysisRealtime.TaskType.SkinTone, metaRawFrameData, faceLandmark, mtSkinData)) {
      SkinDataBatch.SkinDataItem mtSkinDataArray = new SkinDataBatch.SkinDataItem();
      mtSkinDataArray.setId(mtFaceFeature.ID);
      mtSkinDataArray.setSkinData(mtSkinData);
      return mtSkinDataArray;
    } else {
      return null;
    }
  }

  public static String tag() {
    return "MTSkinColorDetectManager";
  }

  /**
   * Entries that are not a BeautyDataListener, or are disabled, are skipped. A null batch is still
   * passed to enabled listeners.
   */
  private void dispatchBatch(@Nullable SkinDataBatch skinDataBatch) {
    ArrayList<f> mComponentArray = getComponentManager().a();
    for (int i = 0; i < mComponentArray.size(); i++) {
      if (mComponentArray.get(i) instanceof BeautyDataListener) {
        BeautyDataListener listener = (BeautyDataListener) mComponentArray.get(i);
        if (listener.isEnabled() ) {
          listener.onSkinData(skinDataBatch);
        }
      }
    }
  }

  private boolean analyze(MteSkinAnalysisRealtime.TaskType taskType, e metaRawFrameData,
      ArrayList<PointF> faceLandmark, MTSkinData mtSkinData) {
    return MteSkinAnalysisRealtime
        .analysis(taskType, metaRawFrameData.a,
            metaRawFrameData.b, metaRawFrameData.c,
            metaRawFrameData.d, MteSkinAnalysisRealtime.PIXEL_FORMAT.RGBA, metaRawFrameData.e,
            faceLandmark, mtSkinData);
  }

  /**
   * A face is skipped as soon as one filter's accept returns true, and later filters are not
   * asked.
   */
  private boolean isFiltered(MTFaceData mtFaceData, MTFaceFeature mtFaceFeature){
    if(filters == null){
      return false;
    }
    for (FaceFilter filter : filters) {
      if(filter.accept(mtFaceData, mtFaceFeature)){
        return true;
      }
    }
    return false;
  }

  @Override
  public String F_() {
    return "MTSkinColorDetectManager";
  }

  @Override
  public String G_() {
    return tag();
  }

  @Override
  public Object a(com.renvozo.library.renderarch.arch.d.a.c_2 frameData, Map<String, Object> frameParams) {

    MTFaceData mtFaceData = (MTFaceData) frameParams.get(com.renvozo.library.camera.component.fdmanager.a_2.f());
    FaceTracker.TrackState trackState = faceTracker.track(mtFaceData);

    SkinDataBatch skinDataBatch = null;
    // Example: with two faces, where the first is rejected by a filter and the second passes both
    // analyses, the batch has one item with the second face's ID. If every face is filtered or
    // fails, skinDataArrays stays null and no batch is made, so a batch built here never holds an
    // empty list.
    switch (trackState) {
      case APPEARED_OR_CHANGED:
        assert mtFaceData != null;
        List<SkinDataBatch.SkinDataItem> skinDataArrays = null;
        for (MTFaceFeature mtFaceFeature : mtFaceData.getFaceFeaturesOriginal()) {
          if(isFiltered(mtFaceData, mtFaceFeature)){
            continue;
          }
          SkinDataBatch.SkinDataItem patchSkinData = buildSkinItem(frameData, mtFaceFeature);
          if (patchSkinData != null) {
            if (skinDataArrays == null) {
              skinDataArrays = new ArrayList<>();
            }
            skinDataArrays.add(patchSkinData);
          }
        }
        if (skinDataArrays != null) {
          skinDataBatch = new SkinDataBatch();
          skinDataBatch.setItems(skinDataArrays);
        }
        break;
      case UNCHANGED:
        skinDataBatch = lastBatch;
        break;
      default:
        break;
    }
    lastBatch = skinDataBatch;
    return skinDataBatch;
  }

  /**
   * dispatchBatch and c() read componentManager through getComponentManager, so this call has to
   * come before either runs.
   */
  @Override public void a(g manager) {
    super.a(manager);
    componentManager = manager;
  }

  /**
   * Creates the list lazily and ignores a filter that is already present by equals.
   */
  public void addFilter(FaceFilter faceFilter){
    if(filters == null){
      filters = new ArrayList<>();
    }
    if(!filters.contains(faceFilter)){
      filters.add(faceFilter);
    }
  }

  @Override public void a(Object o) {

  }

  @Override public void a(@Nullable Object o, com.renvozo.library.renderarch.arch.d.a.g renderFrame) {
    dispatchBatch((SkinDataBatch) o);
  }

  @Override public int b() {
    return 2;
  }

  /**
   * Uses the same scan as dispatchBatch and returns true at the first enabled BeautyDataListener;
   * with none, it returns false.
   */
  @Override
  public boolean c() {
    ArrayList<f> mComponentArray = getComponentManager().a();
    for (int i = 0; i < mComponentArray.size(); i++) {
      if (mComponentArray.get(i) instanceof BeautyDataListener) {
        BeautyDataListener listener = (BeautyDataListener) mComponentArray.get(i);
        if (listener.isEnabled()) {
          return true;
        }
      }
    }
    return false;
  }

  public g getComponentManager() {
    return componentManager;
  }
}
