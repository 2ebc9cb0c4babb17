/*
 * Drives a selfie camera screen that takes photos on a tap, a screen touch or onBackAction, and
 * records short videos while the shutter is held, with an optional real-time makeup mode that adds
 * beauty, theme and per-part makeup panels. configureCamera builds the shutter, countdown, makeup
 * presenter, panels and recorder on the camera config builder, and onViewCreated binds them to
 * views and wires the top and bottom child fragments. A photo flows from takePhoto through the
 * countdown and captureWithDelay to the picture callback, then saveCaptureResult and either the
 * share screen or SaveImageTask. A video flows from startRecording through the recorder callbacks
 * to saveVideo and the same saveCaptureResult. The flags isCapturing, recordStarted, captureLocked
 * and panelState are shared by these paths, and resetCaptureState and resumePanelAfterSave clear
 * them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.videorecorder.e;
import com.renvozo.library.camera.util.g;
import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;
import com.renvozo.library.renderarch.arch.input.camerainput.f;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraDelayedShotComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceAttributeController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.SkinToneAdjuster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.OverlayView2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.RenderEffectController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.OverlayView;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.VideoRecorderController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.CameraKitFrameSource;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraStateAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.GestureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.RenderStateAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.CameraTopFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.ShutterComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.popup.CameraSettingPopupWindow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics.CameraStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics.FpsMonitor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.PreviewMarginHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.widget.CameraAnimationView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller.GuideController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.DismissListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMaterialLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.CloudPictureCollectionUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.hardware.HardwareRecordUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.guide.SelfieCameraModeGuide;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup.MakeupPresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfiePartMaterialFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.ThemeMakeupFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.MakeupAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SelfieSaveState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SfShareActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SavePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * camera, cameraLayout, cameraExtra, beautyEffect, faceDetectorHelper, renderHelper,
 * cameraComponent, cameraPreviewHelper, cameraFeatureHelper, permissionChecker, screenWidth and
 * screenHeight come from BaseCameraFragment.
 */
public class SelfieCameraFragment extends BaseCameraFragment {
    private static final String TAG = "Debug_" + SelfieCameraFragment.class.getSimpleName();

    private BeautyFilterPanel beautyPanel;
    private SelfieMakeupPanel partMaterialPanel;
    private LocalMaterialLoader localMaterialManager;
    private MakeupPresenter captureController;
    private OverlayView countdownHelper;
    private CameraKit cameraKit;
    private CamProperty.PreviewRatio previewRatio;
    private RelativeLayout centerLayout;
    private CameraTopFragment topFragment;
    private SelfieCameraBottomFragment bottomFragment;
    private CameraSettingPopupWindow settingsPopup;
    private Dialog loadingDialog;
    private MTFaceData faceData;
    /**
     * Set when a shot starts and cleared by resetCaptureState; while it is true isBusy reports
     * busy, so clicks, gestures and long presses are ignored.
     */
    private boolean isCapturing;
    /**
     * Returned by isOrientationLocked; set in captureWithDelay and cleared on a failed render, in
     * onSaveFinished and in onResume.
     */
    private boolean captureLocked;
    /**
     * Saved in onCameraOpened; switchTorch and the settings popup read cameraInfo.e(), and it
     * stays null until a camera has opened.
     */
    private MTCamera.f cameraInfo;
    private boolean touchShotEnabled;
    private boolean darkTipShown;
    /**
     * Requested fill-light state, seeded from the front fill light preference; switchTorch records
     * it even when the camera cannot take it yet, so onPreviewStarted can apply it later.
     */
    private boolean torchOn;
    /**
     * Set once switchTorch reaches the camera; from then on enableTorchIfNeeded no longer shows
     * the torch overlay.
     */
    private boolean torchUsed;
    private boolean makeupEnabled;
    private boolean needUserGuide;
    private GuideController userGuideController;
    /**
     * Number of open show requests for the loading dialog; show and dismiss calls come in pairs
     * from the panels, the presenter and the material loader.
     */
    private int loadingRequestCount;
    /**
     * Set by onPause before stopping a recording; the recorder callbacks then restore the panels
     * without saving the clip or showing the failure toast.
     */
    private boolean recordStopPending;
    private String tempVideoPath;
    /**
     * Set when the press ends before the recorder reports progress; the next progress callback
     * stops the recorder.
     */
    private boolean pendingRecordStop;
    /**
     * Recorded length in whole seconds, rounded by the progress callback and passed to the saved
     * image info and the save statistics.
     */
    private int recordDurationSec;
    /**
     * Blocks takePhoto and re-entry into startRecording; only resumePanelAfterSave clears it.
     */
    private boolean recordStarted;
    /**
     * Panel state saved when recording hides the panels in makeup mode; resumePanelAfterSave
     * restores it and sets it back to null.
     */
    private SelfieCameraPanelState pendingPanelState;
    private boolean isMirrorPreview;
    private ShutterComponent shutterComponent;
    private CameraDelayedShotComponent timingAnimator;
    private OverlayView2 torchController;
    private RenderEffectController faceDetectRenderer;
    private VideoRecorderController videoRecorder;
    private WatermarkHelper watermarkHelper;
    private ThemeMakeupPanel themePanel;
    /**
     * Entry that started the current shot, read by recordCaptureStats.
     */
    private CameraStatistics.TakeType takeType = CameraStatistics.TakeType.MAKEUP_BUTTON;
    private Handler mainHandler = new Handler();
    /**
     * Panel currently open; only switchPanelState changes it.
     */
    private SelfieCameraPanelState panelState = SelfieCameraPanelState.NONE;
    private PreviewMarginHelper previewMarginHelper = new PreviewMarginHelper();

    /**
     * Shutter panel callbacks: opening a panel shows the theme or part panel, closing restores the
     * camera state.
     */
    private ShutterComponent.Listener panelListener = new ShutterComponent.Listener() {
        @Override
        public void onPanelOpened() {
            // With makeup on and that check on the application returning false, the theme makeup
            // error toast is shown before the panel opens anyway.
            if (makeupEnabled && !com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                showToastRes(R.string.ar_theme_makeup_net_error_tip);
            }
            showThemeOrPartPanel();
        }

        @Override
        public void onPanelClosed() {
            restoreCameraState();
        }
    };

    /**
     * Shutter button callbacks: a click takes a photo, a press starts a video and its release
     * stops it.
     */
    private CameraAnimationView.Listener animViewListener = new CameraAnimationView.Listener() {
        @Override
        public void onClick() {
            // A second click within 300 ms is dropped so one tap cannot take two photos.
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            // The take type records whether the shot came while a makeup panel was open.
            boolean inPanel = isAnyPanelShowing();
            takePhoto(inPanel ? CameraStatistics.TakeType.MAKEUP_PANEL_BUTTON : CameraStatistics.TakeType.MAKEUP_BUTTON);
        }

        @Override
        public void onPressStart() {
            // A long press records only when the screen is idle and recording is supported;
            // otherwise the toast explains that recording is not available.
            if (SelfieCameraFragment.this.isBusy()) {
                return;
            }
            if (!isArSupported()) {
                showToastRes(R.string.ar_camera_nonsupport_record_tip);
                return;
            }
            // pendingRecordStop is cleared after starting so a stop request left from an earlier
            // press cannot cut the new recording short.
            startRecording();
            pendingRecordStop = false;
        }

        @Override
        public void onPressEnd() {
            if (SelfieCameraFragment.this.isBusy()) {
                return;
            }
            if (!isArSupported()) {
                return;
            }
            // If the recorder has not begun yet, the stop waits for the first progress report,
            // which checks pendingRecordStop; when the fragment is not resumed no stop is queued.
            if (isRecording()) {
                videoRecorder.stopRecording();
            } else if (isResumed()) {
                // Recording has not started yet; stop it as soon as it reports progress
                pendingRecordStop = true;
            }
        }
    };

    /**
     * Recorder callbacks update the shutter ring, honour deferred stops and send the finished clip
     * either to saving or to panel restoration.
     */
    private VideoRecorderController.RecorderCallbackAdapter videoRecordCallback = new VideoRecorderController.RecorderCallbackAdapter() {
        @Override
        public void onRecordingStart() {
            Debug.c(TAG, "onRecordStart()...");
            // Passes 1000, the same scale as the per mille progress values sent below.
            shutterComponent.startProgress(1000);
        }

        @Override
        public void onRecordingProgress(long time) {
            // progress in per mille of the 10300 ms recording limit
            int progress = (int) (time * 1000L / 10300L);
            Debug.c(TAG, "onRecordUpdate()...time = [" + time + "][" + progress + "\u2030]");
            // For example 5150 ms gives 5150 * 1000 / 10300 = 500, half the ring; 10300 ms, the
            // limit set in startRecording, gives 1000.
            shutterComponent.updateProgress(progress);
            // A stop deferred by onPressEnd takes effect here, on the first progress report after
            // recording began.
            if (pendingRecordStop) {
                pendingRecordStop = false;
                videoRecorder.stopRecording();
            }
            // Adding 500 ms before the integer division rounds to the nearest second: 1499 ms
            // gives 1, 1500 ms gives 2.
            recordDurationSec = (int) ((time + 500L) / 1000L);
        }

        @Override
        public void onRecordingEvent(e result) {
            super.onRecordingEvent(result);
            Debug.c(TAG, "onRecordFinish()... isMaxRecordTime = [" + result.b() + "]");
            // When onPause caused the stop, the clip is dropped and only the panels come back;
            // otherwise the value of result.a() goes to saveVideo as the file path.
            if (recordStopPending) {
                resumePanelAfterSave(false);
            } else {
                saveVideo(result.a());
            }
        }

        @Override
        public void onRecordingFile(String errorCode) {
            Debug.e(TAG, "onRecordError()...errorCode=" + errorCode);
            // Only the not-started error shows the failure toast, and never after a pause-driven
            // stop; every error restores the panels in their failed form.
            if (!recordStopPending && "STOP_ERROR_RECORD_NOT_START".equals(errorCode)) {
                showToastRes(R.string.camera_record_fail_tip);
            }
            resumePanelAfterSave(true);
        }
    };

    private GestureListener gestureListener = new GestureListener() {
        @Override
        public void onGestureEnd(MotionEvent down, MotionEvent up, boolean confirmed) {
            // Unconfirmed gestures and busy states never shoot, and a tap with a panel open only
            // closes the panel; a photo is taken only with touch shot on.
            if (!confirmed) {
                return;
            }
            if (SelfieCameraFragment.this.isBusy()) {
                return;
            }
            if (isAnyPanelShowing()) {
                switchPanelState(SelfieCameraPanelState.NONE);
                return;
            }
            if (!touchShotEnabled) {
                return;
            }
            takePhoto(CameraStatistics.TakeType.TOUCH_SCREEN);
        }
    };

    private CameraStateAdapter cameraStateListener = new CameraStateAdapter() {
        @Override
        public void onCameraReady() {
            // Aligns the center layout with the camera display area once the camera is ready.
            updateDisplayMargins();
        }

        @Override
        public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.f info) {
            super.onCameraOpened(camera, info);
            cameraInfo = info;
        }

        @Override
        public void onPreviewStarted(@NonNull MTCamera.b_2 property) {
            // Re-applies the stored torch request at each preview start when camera.m() is true,
            // then sets the preview margins for the current ratio.
            if (camera.m()) {
                switchTorch(torchOn);
            }
            previewMarginHelper.applyPreviewMargin(cameraLayout, previewRatio, getContext());
        }

        @Override
        public void onPreviewSizeChanged(@NonNull MTCamera.b_2 property, @NonNull MTCamera.b_2 old) {
            // A new preview size re-applies the current ratio to the shutter, bars and panels.
            applyPreviewRatio(previewRatio);
        }
    };

    private FaceAttributeController.FaceCallback faceCallback = new FaceAttributeController.FaceCallback() {
        @Override
        public void onFaceDetected(@Nullable MTFaceData data, int role) {
            // Do nothing
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onFaceBrightness(@Nullable MTFaceData data, int role) {
            // The last face data is kept for the face count logged in recordCaptureStats, and both
            // values feed the dark light check.
            faceData = data;
            checkFrontDarkLight(data, role);
        }
    };

    private f.b_2 fpsCallback = new f.b_2() {
        @Override
        public void a(long frameTime, @Nullable Map<String, FpsSampler.AnalysisEntity> entityMap) {
            // Each frame sample goes to the FPS monitor and to the feature helper's analysis.
            FpsMonitor.getInstance().recordFrame(frameTime, entityMap);
            cameraFeatureHelper.updateAnalysis(entityMap);
        }
    };

    private RenderStateAdapter renderStateListener = new RenderStateAdapter() {
        @Override
        public void onRenderResult(com.renvozo.library.renderarch.arch.d.a.d result) {
            super.onRenderResult(result);
            // When the render result's a flag is set, auto spot removal follows beauty
            // availability and the mirror switch; onBitmapRendered turns it off again after a
            // shot.
            if (result.a) {
                captureController.setAutoRemoveSpots(beautyPanel.isBeautyAvailable(), isMirrorPreview);
            }
        }
    };

    private CameraInputController.BitmapCallbackAdapter pictureCallback = new CameraInputController.BitmapCallbackAdapter() {
        // Bitmap from the last onBitmapProcessed call that passed the bitmap check;
        // onBitmapRendered passes it to saveCapture as the original image.
        private Bitmap lastBitmap;

        @Override
        public void onBitmapProcessed(@Nullable Bitmap bitmap, int role, com.renvozo.library.renderarch.arch.h.a_2.a_3 info) {
            super.onBitmapProcessed(bitmap, role, info);
            // When camera.m() is true and g.d returns false for the context, the bitmap is
            // replaced by g.a(bitmap, true); onBitmapRendered repeats the same step.
            if (camera.m() && !g.d(getContext())) {
                bitmap = g.a(bitmap, true);
            }
            // A bitmap failing the check leaves lastBitmap unchanged and skips the original-photo
            // save.
            if (!com.renvozo.library.util.b.a_2.a(bitmap)) {
                return;
            }
            lastBitmap = bitmap;
            // With the save-original preference on, the processed bitmap is written as JPEG to the
            // save directory and added to the media store only when the write succeeded.
            if (CameraPrefs.isSaveOriginalPhoto()) {
                String path = AppSettings.getSaveDirectory() + FileNameUtil.createOriginalName();
                if (com.renvozo.library.util.b.a_2.a(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                    MediaScanUtil.insertImage(path, BaseApplication.getApplication());
                    MediaScanUtil.scanFile(path, BaseApplication.getApplication());
                }
            }
        }

        @Override
        public void onBitmapRendered(@Nullable Bitmap bitmap, int role, com.renvozo.library.renderarch.arch.h.a_2.a_3 info) {
            // Torch overlay and auto spot removal are turned off as soon as the rendered bitmap
            // arrives, before any check, so they do not outlast the shot.
            hideTorchOverlay();
            captureController.setAutoRemoveSpots(false, false);
            if (camera.m() && !g.d(getContext())) {
                bitmap = g.a(bitmap, true);
            }
            // The watermark is added only in makeup mode; applyWatermark also needs the preference
            // and a watermark from the presenter.
            if (makeupEnabled) {
                bitmap = applyWatermark(bitmap);
            }
            // On a failed render the orientation lock and the capture flag are released so the
            // user can shoot again, and panels are resumed when recording is supported.
            if (!com.renvozo.library.util.b.a_2.a(bitmap)) {
                captureLocked = false;
                ToastUtils.show(R.string.take_picture_fail);
                StatisticsLogger.logTakePictureFail("\u7f8e\u5986\u81ea\u62cd\u62cd\u7167");
                resetCaptureState();
                return;
            }

            // Face data captured with the frame is looked up in info.a by the detector's name; a
            // missing entry gives null and the save goes on without it.
            Object facesData = info.a.get(faceDetectorHelper.getDetectorName());
            MTFaceData capturedFaceData = facesData != null ? (MTFaceData) facesData : null;
            saveCapture(lastBitmap, bitmap, capturedFaceData);
        }
    };

    private boolean isUserGuideShowing() {
        return userGuideController != null && userGuideController.isShowing();
    }

    /**
     * Renders face lift alone when neither a part makeup is selected nor theme tips are shown,
     * then closes the theme panel and refreshes the part panel.
     */
    private void restoreCameraState() {
        if (!partMaterialPanel.hasSelectedMakeup() && !themePanel.hasTips()) {
            captureController.tryRenderFaceLift();
        }
        themePanel.dismissPanel();
        partMaterialPanel.refreshPanel();
    }

    /**
     * Clears capture state after a shot or on resume; with recording support it also runs
     * resumePanelAfterSave(false), which clears recordStarted and brings back any hidden panel.
     */
    private void resetCaptureState() {
        hideTorchOverlay();
        isCapturing = false;
        if (isArSupported()) {
            resumePanelAfterSave(false);
        }
    }

    private void switchCameraFacing() {
        // Picks BACK_FACING when camera.m() is true and FRONT_FACING otherwise, stores it in
        // cameraKit, then calls camera.i().
        String cameraFacing = camera.m() ? "BACK_FACING" : "FRONT_FACING";
        cameraKit.setCameraFacing(cameraFacing);
        camera.i();
    }

    private void finishActivity() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    private void openAlbum() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CameraActionCenter.AlbumEntry.log();
        AlbumExtra albumExtra = new AlbumExtra();
        albumExtra.mFrom = 2;
        // camera.m() is passed as the album's front-open flag.
        albumExtra.mIsCameraFrontOpen = camera.m();
        albumExtra.mBeautyMakeupExtra.mEntrance = 0;
        albumExtra.mFromOtherAppExtra = cameraExtra.mFromOtherAppExtra;
        // Request code 8 is used only when the calling app asked for a result; otherwise -1 is
        // passed.
        int requestCode = cameraExtra.mFromOtherAppExtra.mFromOtherAppNeedResult ? 8 : -1;
        AlbumModuleBridge.startAlbumForResult(activity, albumExtra, requestCode);
    }

    private void showSettingsPopup() {
        final View anchor = topFragment.getMoreButton();
        // The popup is built once and reused; its listener routes flash, ratio, torch and
        // touch-shot changes to the methods below and returns their boolean results.
        if (settingsPopup == null) {
            settingsPopup = new CameraSettingPopupWindow(anchor, previewRatio, new CameraSettingPopupWindow.Listener() {
                @Override
                public void onLoginClick() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Request code 1, also used by the more-settings entry, brings the result back
                    // to onActivityResult, which re-reads the real-time makeup preference.
                    AccountUtil.login(SelfieCameraFragment.this, 1);
                }

                @Override
                public void onMoreSettingClick() {
                    AccountUtil.openSelfieCameraSetting(SelfieCameraFragment.this, 1);
                }

                // Nothing is stored here because takePhoto reads the delay mode from CameraPrefs
                // at each shot.
                @Override
                public void onDelayModeChanged(CamProperty.DelayMode delay) {

                }

                @Override
                public boolean onFlashModeChanged(CamProperty.FlashMode flash) {
                    return setFlashMode(flash);
                }

                @Override
                public boolean onPreviewRatioChanged(CamProperty.PreviewRatio ratio) {
                    return setPreviewRatio(ratio);
                }

                @Override
                public boolean onTorchChanged(boolean open) {
                    return switchTorch(open);
                }

                @Override
                public void onTouchShotChanged(boolean on) {
                    setTouchShotEnabled(on);
                }
            });
            // Dismissal clears the More button's selected state that is set when the popup opens.
            settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    anchor.setSelected(false);
                }
            });
            settingsPopup.setTouchDismissEnabled(true);
        }

        // Shown at camera.l() and cameraInfo.e(); an exception while showing is printed and not
        // rethrown.
        if (!settingsPopup.isShowing()) {
            try {
                settingsPopup.showAt(camera.l(), cameraInfo.e());
                anchor.setSelected(true);
                settingsPopup.setFocusable(true);
                settingsPopup.getContentView().setFocusableInTouchMode(true);
                // Every key reaching the popup's content view dismisses it with animation and is
                // consumed.
                settingsPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        SelfieCameraFragment.this.settingsPopup.dismissWithAnimation();
                        return true;
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void dismissSettingsPopup() {
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismissWithAnimation();
        }
    }

    /**
     * Shows the countdown overlay and hides it 150 ms later through mainHandler, whose pending
     * posts onDestroy removes.
     */
    private void restartTimingAnim() {
        countdownHelper.show();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownHelper.hide();
            }
        }, 150L);
    }

    /**
     * The torch overlay appears only when camera.m() is true, fill light is requested and
     * switchTorch has not yet reached the camera.
     */
    private void enableTorchIfNeeded() {
        if (camera.m() && torchOn && !torchUsed) {
            torchController.show();
        }
    }

    private void hideTorchOverlay() {
        torchController.hide();
    }

    private void updateDisplayMargins() {
        // Copies the display area's top and bottom margins from cameraLayout onto the center
        // layout so its content lines up with the visible preview.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        layoutParams.topMargin = cameraLayout.getMarginTopOfDisplayArea();
        layoutParams.bottomMargin = cameraLayout.getMarginBottomOfDisplayArea();
        centerLayout.setLayoutParams(layoutParams);
    }

    private boolean isAnyPanelShowing() {
        // With makeup off this returns false without asking the panels.
        if (!makeupEnabled) return false;
        if (themePanel.isPanelVisible() || beautyPanel.isShowing() || partMaterialPanel.isPanelVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isArSupported() {
        // Recording support comes from the hardware record switch; the recorder is created and the
        // shutter's record mode enabled only when it is on.
        return HardwareRecordUtil.getSwitchHardwareRecord();
    }

    private void stopRecordingOnPause() {
        // The flag is set before stopping so the finish or error callback knows the stop came from
        // onPause.
        recordStopPending = true;
        videoRecorder.stopRecording();
    }

    private boolean isRecording() {
        return videoRecorder.isRecording();
    }

    private void startRecording() {
        // A second press before resumePanelAfterSave runs does nothing.
        if (recordStarted) {
            return;
        }
        recordStarted = true;
        // Panels and bars are hidden before the recorder starts so they are out of the way for the
        // whole clip.
        prepareRecording();
        // Output goes to tempVideoPath as temp.mp4 with a 10300 ms limit, the same figure the
        // progress callback divides by.
        com.renvozo.library.camera.component.videorecorder.b_2.d videoConfig = new com.renvozo.library.camera.component.videorecorder.b_2.d(tempVideoPath)
                .a("temp.mp4")
                .a(10300L)
                .a(true)
                .b(true)
                .b(-1)
                .a(-1);
        // The watermark is built into the video only in makeup mode with the watermark preference
        // on, sized to the current render size.
        if (makeupEnabled && CameraPrefs.isWatermarkEnabled()) {
            watermarkHelper.configure(videoConfig, captureController.getWatermark(), cameraPreviewHelper.getRenderSize());
        }
        videoRecorder.setOutputConfig(videoConfig);
        videoRecorder.startRecording();
    }

    private void prepareRecording() {
        shutterComponent.setRecording(true);
        shutterComponent.enterRecordMode();
        if (makeupEnabled) {
            // The open panel is remembered so resumePanelAfterSave can bring it back after the
            // clip.
            pendingPanelState = panelState;
            bottomFragment.hide();
            switch (panelState) {
                case BEAUTY:
                    beautyPanel.hide();
                    break;
                case PART_MATERIAL:
                    partMaterialPanel.hidePanelWithAnimation();
                    break;
                case THEME:
                    themePanel.hidePanelAnimated();
                    break;
                default:
                    break;
            }
        }
        topFragment.setVisible(false);
    }

    private void showLoadingDialog() {
        if (getContext() == null) {
            return;
        }
        // The count is raised before the makeup check so that dismissLoadingDialog, which
        // decrements unconditionally, stays balanced when makeup is off.
        loadingRequestCount++;
        if (!makeupEnabled) return;

        Debug.c(TAG, "showLoadingDialog()...mLoadingDialogShowRequestCount=" + loadingRequestCount);
        // The dialog is created once, not cancelable, and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(getContext())
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        loadingRequestCount--;
        Debug.c(TAG, "dismissLoadingDialog()...mLoadingDialogShowRequestCount=" + loadingRequestCount);
        // The dialog closes only when the last request ends, and extra dismisses clamp at zero:
        // two shows then one dismiss keep it open, the second dismiss closes it, a third leaves
        // the count at 0.
        if (loadingRequestCount <= 0) {
            loadingRequestCount = 0;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void logSaveStatistics() {
        SelfieSaveEvents.PhotoSaveEvents.logPhotoSave();
        SelfieSaveEvents.PhotoSaveEvents.logSlideBarValues();
        SelfieSaveEvents.PhotoSaveEvents.logFilterSlideBar();
        // Makeup statistics are logged only when saveCaptureResult stored makeup params, which it
        // does in makeup mode.
        SelfieSaveState.MakeupParams makeupParams = SelfieSaveState.getInstance().getMakeupParams();
        if (makeupParams != null) {
            SelfieSaveEvents.SelfieEvents.logMaterialAll(makeupParams.getConcrete(), makeupParams.getMouthType(),
                    makeupParams.getPartTimes(), false, makeupParams.isRecorded());
            SelfieSaveEvents.SelfieEvents.logAdjustNum(makeupParams.getConcrete(), makeupParams.getPartIntensities());
            SelfieSaveEvents.SelfieEvents.logMaterialUsage(makeupParams.getPartTimes());
        }
    }

    private Bitmap applyWatermark(Bitmap bitmap) {
        final ARWatermark watermark = captureController.getWatermark();
        // Returns the input unchanged when the preference is off or the presenter has no
        // watermark.
        return CameraPrefs.isWatermarkEnabled() && (watermark != null) ? watermarkHelper.drawWatermark(watermark, bitmap) : bitmap;
    }

    public static SelfieCameraFragment newInstance(CameraExtra extra) {
        SelfieCameraFragment cameraFragment = new SelfieCameraFragment();
        // The extra goes into the arguments bundle built by createArguments.
        cameraFragment.setArguments(createArguments(extra));
        return cameraFragment;
    }

    private void saveImagesAsync(Bitmap originalBitmap, Bitmap renderedBitmap) {
        // Without storage permission or available storage the save ends through
        // onSaveFinished(null), which still resets the capture state but logs nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show(R.string.permission_alert_message);
            onSaveFinished(null);
            return;
        }
        if (!AppPaths.isStorageAvailable()) {
            onSaveFinished(null);
            return;
        }
        // The task writes the bitmaps off the main thread on the shared executor; SaveImageTask
        // stores the original as faceBitmap and the rendered one as bitmap.
        new SaveImageTask(this, originalBitmap, renderedBitmap).executeOnExecutor(ThreadPools.getExecutor());
    }

    private void saveCapture(Bitmap originalBitmap, Bitmap renderedBitmap, MTFaceData faceData) {
        saveCaptureResult(false, null, originalBitmap, renderedBitmap, faceData);
    }

    private void checkFrontDarkLight(@Nullable MTFaceData data, int role) {
        // The dark-light toast appears at most once per fragment, and only with at least one face,
        // a role below 70, camera.m() true and the front fill light preference off.
        if (!darkTipShown && data != null) {
            if (data.getFaceCounts() > 0) {
                if (role < 70) {
                    if (camera.m()) {
                        if (!CameraPrefs.isFrontFillLightOn()) {
                            darkTipShown = true;
                            showToastRes(R.string.front_dark_fill_light);
                        }
                    }
                }
            }
        }
    }

    private void takePhoto(CameraStatistics.TakeType type) {
        // Checks run in order: a showing guide is dismissed and the tap consumed; then being busy,
        // an active recording or camera.n() returning false each cancel the shot.
        if (dismissUserGuideIfShowing()) {
            return;
        }
        if (isBusy()) {
            return;
        }
        if (recordStarted) {
            return;
        }
        if (!camera.n()) {
            return;
        }
        // isCapturing is set before the countdown so further taps see the fragment as busy until
        // the shot resolves.
        isCapturing = true;
        takeType = type;
        // Delay and countdown sound are read from preferences at each shot; the delay mode is kept
        // final for the callback and for the statistics.
        final CamProperty.DelayMode delayMode = CameraPrefs.getDelayMode();
        boolean toneOn = CameraPrefs.isCountdownSoundOn();
        timingAnimator.startCountdown(delayMode.delayedMode, toneOn, new CameraDelayedShotComponent.CountdownCallback() {
            @Override
            public void onCountdownFinished(int role) {
                captureWithDelay(delayMode);
            }
        });
    }

    private void captureWithDelay(CamProperty.DelayMode delayMode) {
        // The torch overlay and the brief countdown flash come before camera.a, which gets the
        // shutter sound preference; captureLocked keeps orientation fixed until the result is
        // handled.
        enableTorchIfNeeded();
        restartTimingAnim();
        captureLocked = true;
        camera.a(CameraPrefs.isShutterSoundEnabled());
        recordCaptureStats(delayMode);
    }

    /**
     * Moves between NONE and the three panels by hiding the current panel and showing the new one.
     * Leaving NONE switches the shutter to its panel style and hides the bottom bar; returning to
     * NONE reverses both. When coming from BEAUTY the tab is selected with false, from the other
     * states with true, and moving to BEAUTY selects no tab. A request for the current state does
     * nothing.
     */
    private void switchPanelState(SelfieCameraPanelState newPanelState) {
        if (panelState == newPanelState) {
            return;
        }

        switch (panelState) {
            case BEAUTY:
                beautyPanel.hide();
                switch (newPanelState) {
                    case PART_MATERIAL:
                        partMaterialPanel.showPanelWithAnimation();
                        bottomFragment.selectCustomMakeupTab(false);
                        break;
                    case THEME:
                        themePanel.showPanelAnimated();
                        bottomFragment.selectThemeTab(false);
                        break;
                    case NONE:
                        setBottomPanelVisible(true);
                        setAnimViewEnabled(false);
                        break;
                    default:
                        break;
                }
                break;
            case PART_MATERIAL:
                partMaterialPanel.hidePanelWithAnimation();
                switch (newPanelState) {
                    case BEAUTY:
                        beautyPanel.show();
                        break;
                    case THEME:
                        themePanel.showPanelAnimated();
                        bottomFragment.selectThemeTab(true);
                        break;
                    case NONE:
                        setAnimViewEnabled(false);
                        setBottomPanelVisible(true);
                        break;
                    default:
                        break;
                }
                break;
            case THEME:
                themePanel.hidePanelAnimated();
                switch (newPanelState) {
                    case NONE:
                        setAnimViewEnabled(false);
                        setBottomPanelVisible(true);
                        break;
                    case BEAUTY:
                        beautyPanel.show();
                        break;
                    case PART_MATERIAL:
                        partMaterialPanel.showPanelWithAnimation();
                        bottomFragment.selectCustomMakeupTab(true);
                        break;
                    default:
                        break;
                }
                break;
            case NONE:
                setAnimViewEnabled(true);
                setBottomPanelVisible(false);
                switch (newPanelState) {
                    case BEAUTY:
                        beautyPanel.show();
                        break;
                    case PART_MATERIAL:
                        partMaterialPanel.showPanelWithAnimation();
                        bottomFragment.selectCustomMakeupTab(true);
                        break;
                    case THEME:
                        themePanel.showPanelAnimated();
                        bottomFragment.selectThemeTab(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        panelState = newPanelState;
        // Sensors are on only in NONE; setSensorsEnabled does nothing while touch shot is on.
        setSensorsEnabled(newPanelState == SelfieCameraPanelState.NONE);
    }

    private void applyThemeFromExtra(final boolean applyExtra) {
        MTBaseActivity.isFastClick(300L);
        // Posted so the panel switch runs after the current call returns; onDestroy removes it if
        // still pending.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final ThemeMakeupExtra extra = cameraExtra.mThemeMakeupExtra;
                // Theme requests are checked before part requests; an invalid request resets the
                // matching panel instead of opening it, and applyExtra decides whether the request
                // is also pushed into the panel.
                if (extra.useForTheme()) {
                    if (ThemeMakeupFragment.isValidMakeup(extra.mCategoryId, extra.mMakeupId)) {
                        switchPanelState(SelfieCameraPanelState.THEME);
                        if (applyExtra) {
                            themePanel.updateExtra(extra);
                        }
                    } else {
                        themePanel.stopFragment();
                    }
                } else if (extra.useForPart()) {
                    if (SelfiePartMaterialFragment.isValidMakeupRequest(
                            extra.mPartPosition, extra.mMaterialId)) {
                        switchPanelState(SelfieCameraPanelState.PART_MATERIAL);
                        if (applyExtra) {
                            partMaterialPanel.updateExtra(extra);
                        }
                    } else {
                        partMaterialPanel.resetMaterialFragment();
                    }
                }
            }
        });
    }

    /**
     * Shared by photos and videos: records face options, beauty values and makeup params in
     * SelfieSaveState, then opens the share screen or saves the photo in place. saveFilePath is
     * used only for videos, and the bitmaps and face data only for photos.
     */
    private void saveCaptureResult(final boolean isRecord, final String saveFilePath, Bitmap originalBitmap, Bitmap renderedBitmap, MTFaceData faceData) {
        SelfieSaveState.FaceOptions faceOptions = new SelfieSaveState.FaceOptions();
        faceOptions.setFaceDetected(camera.l());
        faceOptions.setFilterEnabled(CameraPrefs.isRealTimeEnabled());
        // setSkipSave receives true for photos and false for videos.
        faceOptions.setSkipSave(!isRecord);
        int[] beautyRange;
        // In makeup mode the values come from the beauty panel; otherwise each face lift part is
        // read from preferences into an array indexed by ordinal, so any part not set here keeps
        // 0.
        if (makeupEnabled) {
            beautyRange = beautyPanel.getBeautyRange();
            faceOptions.setFacePoints(beautyRange);
            faceOptions.setMakeupFilter(beautyPanel.getCurrentFilter());
        } else {
            beautyRange = new int[CameraRealTimeMakeupManager.FaceLiftPart.values().length];
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.WHITEN.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.WHITEN);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.CHIN.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.CHIN);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.NOSE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.NOSE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.MOUTH.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.MOUTH);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE);
            beautyRange[CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE);
            faceOptions.setFacePoints(beautyRange);
        }

        if (makeupEnabled) {
            SelfieSaveState.MakeupParams makeupParams = new SelfieSaveState.MakeupParams();
            // Theme mode stores the concrete and a favorite flag that is true only for a non-none,
            // non-null favorite concrete; custom mode stores material ids, alphas, mouth type and
            // whether a makeup set concrete is selected.
            if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.THEME) {
                makeupParams.setConcrete(themePanel.getMakeupTracker().getConcrete());
                ThemeMakeupConcrete themeData = themePanel.getMakeupTracker().getConcrete();
                boolean isFavorite = !ThemeMakeupManager.isNoneMakeup(themeData)
                        && themeData != null
                        && themeData.getIsFavorite();
                makeupParams.setRecorded(isFavorite);
            } else if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
                makeupParams.setPartTimes(partMaterialPanel.getMakeupRecord().getMaterialIds());
                makeupParams.setPartIntensities(partMaterialPanel.getMakeupRecord().getAlphas());
                makeupParams.setMouthType(partMaterialPanel.getMakeupRecord().getMouthType());
                boolean isFavorite = partMaterialPanel.getMakeupSet().getSelectedConcrete() != null;
                makeupParams.setRecorded(isFavorite);
            }
            SelfieSaveState.getInstance().setMakeupParams(makeupParams);
        }

        // Face data is attached only to photos.
        if (!isRecord) {
            faceOptions.setFaceData(faceData);
        }
        SelfieSaveState.getInstance().setFaceOptions(faceOptions);

        if (isRecord) {
            // A video sets recordStarted, which keeps takePhoto blocked until
            // resumePanelAfterSave; a photo sets isCapturing.
            recordStarted = true;
            SelfieSaveState.ImageInfo videoInfo = new SelfieSaveState.ImageInfo();
            videoInfo.setImagePath(saveFilePath);
            // The rounded recording duration is stored through setFaceCount on the image info.
            videoInfo.setFaceCount(recordDurationSec);
            SelfieSaveState.getInstance().setInfo(videoInfo);
        } else {
            isCapturing = true;
            SelfieSaveState.ResultBitmaps resultBitmaps = new SelfieSaveState.ResultBitmaps();
            resultBitmaps.setPreviewBitmap(renderedBitmap);
            resultBitmaps.setResultBitmap(originalBitmap);
            resultBitmaps.setValid(beautyPanel.isBeautyAvailable());
            SelfieSaveState.getInstance().setBitmaps(resultBitmaps);
        }

        // Save statistics with face lift values are reported here only for videos; photos are
        // logged by recordCaptureStats at capture time.
        if (isRecord) {
            reportFaceLiftStats(beautyRange);
        }
        setMakeupStateReport(isRecord);

        // Videos and photos without quick save open the share activity and hand the current
        // activity to ActivityFinisher; quick save writes the files and stays on the camera.
        if (isRecord || !CameraPrefs.isQuickSaveOn()) {
            SfShareActivity.start(getActivity(), -1);
            ActivityFinisher.afterStart(getActivity());
        } else {
            saveImagesAsync(originalBitmap, renderedBitmap);
        }
    }

    /**
     * Logs a saved video with its duration, beauty values, whether makeup was in use, the theme
     * makeup id when theme mode has one, and the face detected flag.
     */
    private void reportFaceLiftStats(int[] params) {
        String themeMakeupId = null;
        if (makeupEnabled && bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.THEME) {
            ThemeMakeupConcrete themeData = themePanel.getSelection().getConcrete();
            if (themeData != null) {
                themeMakeupId = themeData.getMakeupId();
            }
        }

        boolean hasMakeup = false;
        if (makeupEnabled) {
            if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.THEME) {
                hasMakeup = themePanel.hasTips();
            } else if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
                hasMakeup = partMaterialPanel.hasSelectedMakeup();
            }
        }
        // The ready flag mirrors whether makeup was active: theme tips in theme mode, a selected
        // part makeup in custom mode, false otherwise.
        SelfieSaveState.getInstance().setReady(hasMakeup);

        CameraActionCenter.SavePhoto.log(
                recordDurationSec,
                params,
                hasMakeup,
                themeMakeupId,
                SelfieSaveState.getInstance().isFaceDetected()
        );
    }

    private boolean setFlashMode(CamProperty.FlashMode flashMode) {
        // cameraKit is updated only when the camera accepted the new flash mode, so the two stay
        // in step.
        boolean changed = camera.a(flashMode.sdkFlashMode);
        if (changed) {
            cameraKit.setFlashMode(flashMode.sdkFlashMode);
        }
        return changed;
    }

    private boolean setPreviewRatio(CamProperty.PreviewRatio ratio) {
        // The ratio changes only when camera.c() is false and camera.j() is true; otherwise false
        // is returned and nothing is stored.
        if (!camera.c() && camera.j()) {
            previewRatio = ratio;
            CameraKit.CameraConfigBuilder cameraSizeConfig = previewRatio.getCameraSizeConfig();
            cameraKit.setCameraSizeConfig(cameraSizeConfig);
            CameraPrefs.setPreviewRatio(previewRatio);
            // Aspect values are copied into the camera's parameters and applied with camera.a
            // after the kit config and preference are saved.
            MTCamera.j cameraParams = camera.r();
            cameraParams.d = cameraSizeConfig.getPreviewAspect();
            cameraParams.i = cameraSizeConfig.getPictureAspect();
            camera.a(cameraParams);
            return true;
        }
        return false;
    }

    private boolean showUserGuide(final Runnable afterDismiss) {
        // When no guide is due it returns false, first marking the custom mode guide as shown if
        // the app guide page flag is off.
        if (!needUserGuide) {
            if (!AppModuleBridge.getIsShowGuidePage()) {
                CameraPreferences.markCustomModeGuideShown();
            }
            return false;
        }
        // Cleared before showing so the guide appears at most once per fragment instance.
        needUserGuide = false;
        CameraPreferences.markCustomModeGuideShown();

        GuideController.Builder builder = new GuideController.Builder(getActivity())
                .setContainer(android.R.id.content)
                .setEnabled(true)
                .setReuseLayout(false)
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Tabs hidden while the guide is up come back on dismissal, then the
                        // caller's follow-up runs.
                        bottomFragment.showTabs();
                        if (afterDismiss != null) {
                            afterDismiss.run();
                        }
                    }
                });

        builder.addTargets(new GuideTarget[]{new SelfieCameraModeGuide(R.id.selfie_mode_dot_view)});
        userGuideController = builder.build();
        userGuideController.show();
        bottomFragment.hideTabs();
        return true;
    }

    private void showToastRes(@StringRes int resId) {
        if (getActivity() == null) {
            return;
        }
        showToast(getActivity().getString(resId));
    }

    private void showPreviewBitmap(Bitmap bitmap) {
        topFragment.setAlbumImage(bitmap);
    }

    /**
     * Creates the makeup presenter that renders theme makeup, part makeup and face lift; its
     * callbacks drive the loading dialog and report missing makeup or materials back to the
     * panels. Without an activity it returns early and captureController stays null.
     */
    private void initMakeupPresenter(MTCamera.d configBuilder) {
        if (getActivity() == null) {
            return;
        }
        captureController = new MakeupPresenter(getActivity(), configBuilder, new MakeupPresenter.Callback() {
            @Override
            public void onLoadStart() {
                showLoadingDialog();
            }

            @Override
            public void onMakeupMissing(MakeupSelection selection) {
                themePanel.refreshFragment();
            }

            @Override
            public void onMakeupApplied(MakeupSelection selection, boolean success) {
                if (success) {
                    themePanel.showTips();
                }
            }

            @Override
            public void onMaterialMissing(SelfieMaterialSelector selector) {
                partMaterialPanel.applyMaterials(selector.getLastResult().getLostMaterials());
            }

            @Override
            public void onLoadEnd() {
                dismissLoadingDialog();
            }

            // The presenter treats a loading local material manager as busy, so
            // initLocalMaterialManager must run before this.
            @Override
            public boolean isBusy() {
                return localMaterialManager.isLoading();
            }
        });
        // Starts with the inner filter off; the beauty panel's no-filter switch changes it.
        captureController.enableInnerFilter(false);
        CameraKitFrameSource frameSource = new CameraKitFrameSource(faceDetectorHelper.getFdManager());
        // A skin tone adjuster is attached to the config with frames from the face detector
        // manager and the presenter's AR controller; no reference to it is kept here.
        new SkinToneAdjuster(configBuilder, frameSource, captureController.getArController());
    }

    /**
     * Logs the shot with its entry, delay, ratio and makeup state, plus the face count from the
     * last brightness callback, or 0 when none arrived.
     */
    private void recordCaptureStats(CamProperty.DelayMode delayMode) {
        boolean hasMakeup;
        if (makeupEnabled) {
            if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.THEME) {
                hasMakeup = themePanel.hasTips();
            } else if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
                hasMakeup = partMaterialPanel.hasSelectedMakeup();
            } else {
                hasMakeup = false;
            }
        } else {
            hasMakeup = false;
        }
        SelfieSaveState.getInstance().setReady(hasMakeup);
        // The flag passed to the logger is the negation of hasMakeup.
        CameraStatistics.PhotoTakenStatistics.logPhotoTakenFromEntry(camera.l(), takeType, delayMode, cameraComponent.n(), previewRatio,
                !hasMakeup, makeupEnabled, cameraExtra.mStatisticFrom);
        CameraStatistics.FaceCountStatistics.logFaceCount(faceData != null ? faceData.getFaceCounts() : 0);
    }

    /**
     * The argument only picks the shutter layout: FULL_SCREEN turns full screen on, 1:1 and 4:3
     * turn it off. The bars and panels get the previewRatio field, which every caller here passes,
     * and null checks cover panels not created without an activity.
     */
    private void applyPreviewRatio(CamProperty.PreviewRatio ratio) {
        switch (ratio) {
            case FULL_SCREEN:
                shutterComponent.setFullScreen(true);
                break;
            case _1_1:
            case _4_3:
                shutterComponent.setFullScreen(false);
                break;
            default:
                break;
        }
        if (topFragment != null) {
            topFragment.setPreviewRatio(previewRatio);
        }
        if (bottomFragment != null) {
            bottomFragment.setPreviewRatio(previewRatio);
        }
        if (beautyPanel != null) {
            beautyPanel.applyRatio(previewRatio);
        }
        if (themePanel != null) {
            themePanel.onRatioChanged(previewRatio);
        }
        if (partMaterialPanel != null) {
            partMaterialPanel.setPreviewRatio(previewRatio);
        }
    }

    private void showToast(String text) {
        // Toasts appear below the top bar, offset by its height plus the toast margin.
        ToastUtils.showAtTop(text,
                getResources().getDimensionPixelSize(R.dimen.camera_top_height)
                        + getResources().getDimensionPixelSize(R.dimen.camera_toast_top_margin));
    }

    private void setBottomPanelVisible(boolean visible) {
        if (visible) {
            bottomFragment.show();
        } else {
            bottomFragment.hide();
        }
    }

    private void initBeautyPanel(MTCamera.d configBuilder) {
        if (getActivity() == null) {
            return;
        }
        // The face-detect renderer is created with the beauty panel; panel callbacks feed the
        // beauty effect and the presenter, and a reset opens and closes a loading dialog request.
        faceDetectRenderer = new RenderEffectController(configBuilder, getContext());
        beautyPanel = new BeautyFilterPanel(getActivity(), faceDetectRenderer, new BeautyFilterPanel.PanelListener() {
            @Override
            public void onReset() {
                showLoadingDialog();
            }

            @Override
            public void onAlphaChanged(float value) {
                // Blur strength is 80% of the slider value, so 1.0 becomes 0.8 and 0.5 becomes
                // 0.4; face color takes the value unchanged.
                beautyEffect.setBeautyPartStrength(RtEffectBeautyPart.BLUR, value * 0.8F);
            }

            @Override
            public void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, float value) {
                captureController.adjustFaceLift(part, value);
            }

            @Override
            public void onNoFilterChanged(boolean on) {
                captureController.enableInnerFilter(on);
            }

            @Override
            public void onBeautyReset() {
                dismissLoadingDialog();
            }

            @Override
            public void onBeautyIntensityChanged(float value) {
                beautyEffect.setBeautyPartStrength(RtEffectBeautyPart.FACE_COLOR, value);
            }
        });
    }

    private void saveVideo(String path) {
        saveCaptureResult(true, path, null, null, null);
    }

    /**
     * true switches the shutter to its panel style, false to its normal style.
     */
    private void setAnimViewEnabled(boolean panelShown) {
        if (panelShown) {
            shutterComponent.showPanelStyle();
        } else {
            shutterComponent.showNormalStyle();
        }
    }

    private void initRecorder(MTCamera.d configBuilder) {
        // Without recording support videoRecorder stays null; every path that uses it passes an
        // isArSupported check or is a callback of the recorder itself.
        if (isArSupported()) {
            videoRecorder = new VideoRecorderController(configBuilder, videoRecordCallback);
        }
    }

    /**
     * Runs after a quick save or an abandoned one; statistics are logged only for a non-empty
     * path, then the album thumbnail is cleared, the save state released and the capture state
     * reset.
     */
    private void onSaveFinished(String path) {
        if (!TextUtils.isEmpty(path)) {
            logSaveStatistics();
        }
        topFragment.setAlbumImage((Bitmap) null);
        captureLocked = false;
        SelfieSaveState.getInstance().release();
        resetCaptureState();
    }

    private void setSensorsEnabled(boolean enabled) {
        // While touch shot is on, setTouchShotEnabled has already turned focus and the camera
        // component off, and this keeps them so.
        if (touchShotEnabled) {
            return;
        }
        renderHelper.setFocusEnabled(enabled);
        cameraComponent.a(enabled);
    }

    private boolean switchTorch(boolean open) {
        // The torch is driven only after a camera opened and cameraInfo.e() is true; the stored
        // request and the kit's torch mode change only when the camera accepted it.
        if (cameraInfo != null && cameraInfo.e()) {
            torchUsed = true;
            String torchMode;
            if (open) {
                torchMode = "torch";
            } else {
                torchMode = "off";
            }
            boolean changed = camera.a(torchMode);
            if (changed) {
                torchOn = open;
                cameraKit.setTorchMode(torchMode);
            }
            return changed;
        }
        // Before that, the request is stored and reported as accepted; onPreviewStarted applies it
        // later.
        torchOn = open;
        return true;
    }

    private void setTouchShotEnabled(boolean enabled) {
        // Touch shot and tap handling exclude each other: turning touch shot on turns focus and
        // the camera component off, and the reverse.
        touchShotEnabled = enabled;
        renderHelper.setFocusEnabled(!enabled);
        cameraComponent.a(!enabled);
    }

    /**
     * Turns makeup mode on or off at runtime. Turning on reopens the panel in panelState with the
     * SUNSET animation, or the bottom bar and the guide when none is open; turning off hides every
     * panel and the bar, playing SUNRISE and re-enabling sensors when a panel was open. panelState
     * itself is kept, so re-enabling brings back the same panel, and render modules are
     * re-registered since getRenderModules depends on the mode.
     */
    private void switchMakeupMode(boolean enabled) {
        makeupEnabled = enabled;
        if (makeupEnabled) {
            if (panelState != SelfieCameraPanelState.NONE) {
                shutterComponent.playAnimation(CameraAnimationView.AnimSection.SUNSET);
            }
            switch (panelState) {
                case BEAUTY:
                    beautyPanel.showPanel(true);
                    break;
                case PART_MATERIAL:
                    partMaterialPanel.showPanel(true);
                    break;
                case THEME:
                    themePanel.showPanel(true);
                    break;
                default:
                    bottomFragment.showPanel(true);
                    showUserGuide((Runnable) null);
                    break;
            }
        } else {
            bottomFragment.hidePanel(false);
            beautyPanel.hidePanel(false);
            partMaterialPanel.hidePanel(false);
            themePanel.hidePanel(false);
            if (panelState != SelfieCameraPanelState.NONE) {
                shutterComponent.playAnimation(CameraAnimationView.AnimSection.SUNRISE);
                setSensorsEnabled(true);
            }
        }
        cameraPreviewHelper.addInputListeners(getRenderModules());
        FpsMonitor.getInstance().setCollecting(makeupEnabled);
    }

    private void setMakeupStateReport(boolean isRecord) {
        // Makeup use is logged only in makeup mode; theme mode reports the concrete and favorite
        // flag, custom mode the mouth type, material ids and favorite flag.
        if (!makeupEnabled) {
            return;
        }
        SelfieCameraBottomFragment.Mode mode = bottomFragment.getMode();
        boolean isFavorite = false;
        MouthType mouthType = null;
        ThemeMakeupConcrete concrete;
        HashMap<PartPosition, Long> materialIds;
        if (mode == SelfieCameraBottomFragment.Mode.THEME) {
            concrete = themePanel.getMakeupTracker().getConcrete();
            if (!ThemeMakeupManager.isNoneMakeup(concrete) && concrete != null) {
                isFavorite = concrete.getIsFavorite();
            }
            materialIds = null;
        } else if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
            mouthType = partMaterialPanel.getMakeupRecord().getMouthType();
            materialIds = partMaterialPanel.getMakeupRecord().getMaterialIds();
            isFavorite = partMaterialPanel.getMakeupSet().getSelectedConcrete() != null;
            concrete = null;
        } else {
            concrete = null;
            materialIds = null;
        }
        CameraActionCenter.MakeupUse.log(concrete, mouthType, materialIds, isRecord, isFavorite);
    }

    /**
     * Ends a recording cycle: clears recordStarted and recordStopPending, leaves the shutter's
     * recording state, brings back the panel hidden by prepareRecording and shows the top bar.
     * failed selects the non-animated shutter reset and passes false to the panel's showPanel.
     */
    private void resumePanelAfterSave(boolean failed) {
        recordStarted = false;
        recordStopPending = false;
        shutterComponent.setRecording(false);
        // pendingPanelState is null when no recording in makeup mode hid the panels; then only the
        // shutter record state is reset.
        if (pendingPanelState != null) {
            switch (pendingPanelState) {
                case BEAUTY:
                    beautyPanel.showPanel(!failed);
                    break;
                case PART_MATERIAL:
                    partMaterialPanel.showPanel(!failed);
                    break;
                case THEME:
                    themePanel.showPanel(!failed);
                    break;
                default:
                    break;
            }
            // NONE brings back the bottom bar and resets the shutter; an open panel puts the
            // shutter in panel style, with the SUNSET animation unless recording failed.
            if (pendingPanelState == SelfieCameraPanelState.NONE) {
                bottomFragment.showPanel(!failed);
                if (failed) {
                    shutterComponent.resetRecordState();
                } else {
                    shutterComponent.animateRecordStateReset();
                }
            } else if (failed) {
                shutterComponent.showPanelStyle();
            } else {
                shutterComponent.playAnimation(CameraAnimationView.AnimSection.SUNSET);
            }
            pendingPanelState = null;
        } else if (failed) {
            shutterComponent.resetRecordState();
        } else {
            shutterComponent.animateRecordStateReset();
        }
        topFragment.setVisible(true);
    }

    /**
     * When local materials finish loading, the current theme or part selection is re-applied; with
     * nothing selected the presenter renders face lift only.
     */
    private void initLocalMaterialManager() {
        localMaterialManager = new LocalMaterialLoader(new LocalMaterialLoader.Listener() {
            @Override
            public void onLoadStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadEnd(boolean isDefaultMakeUp) {
                dismissLoadingDialog();
                // The check follows the bottom mode: theme tips in theme mode, a selected part
                // makeup in any other mode.
                if (bottomFragment.getMode() == SelfieCameraBottomFragment.Mode.THEME) {
                    if (themePanel.hasTips()) {
                        captureController.setCurrentMakeup(themePanel.getSelection());
                        return;
                    }
                } else {
                    if (partMaterialPanel.hasSelectedMakeup()) {
                        captureController.setCurrentMaterial(partMaterialPanel.getMakeupSet());
                        return;
                    }
                }
                captureController.tryRenderFaceLift();
            }
        });
    }

    private void initThemeMakeup() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Theme panel callbacks: opening and closing start and end a loading dialog request, and
        // alpha or selection changes go to the presenter.
        themePanel = new ThemeMakeupPanel(activity, new ThemeMakeupPanel.PanelListener() {
            @Override
            public void onPanelOpened() {
                showLoadingDialog();
            }

            @Override
            public void onAlphaChanged(int alpha) {
                captureController.adjustMakeupAlpha(alpha);
            }

            @Override
            public void onSelectionChanged(MakeupSelection selection) {
                captureController.setCurrentMakeup(selection);
            }

            @Override
            public void onPanelClosed() {
                dismissLoadingDialog();
            }
        });
    }

    private void initPartMakeup() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Same pattern as the theme panel, with alpha set per part position.
        partMaterialPanel = new SelfieMakeupPanel(activity, new SelfieMakeupPanel.PanelCallback() {
            @Override
            public void onPanelShown() {
                showLoadingDialog();
            }

            @Override
            public void onAlphaChanged(PartPosition position, int alpha) {
                captureController.adjustPartAlpha(position, alpha);
            }

            @Override
            public void onMakeupChanged(SelfieMaterialSelector selector) {
                captureController.setCurrentMaterial(selector);
            }

            @Override
            public void onPanelHidden() {
                dismissLoadingDialog();
            }
        });
    }

    private void initTopFragment() {
        // The child fragment is looked up in the inflated layout, so this runs from onViewCreated.
        topFragment = (CameraTopFragment) getChildFragmentManager().findFragmentById(R.id.camera_top_frag);
        topFragment.setListener(new CameraTopFragment.TopBarListener() {
            @Override
            public boolean isBusy() {
                return SelfieCameraFragment.this.isBusy();
            }

            @Override
            public void onHomeClick() {
                finishActivity();
            }

            @Override
            public void onAlbumClick() {
                openAlbum();
            }

            @Override
            public void onSwitchCameraClick() {
                switchCameraFacing();
                CameraActionCenter.SwitchCamera.log();
            }

            @Override
            public void onMoreClick() {
                CameraActionCenter.MoreMenu.log();
                showSettingsPopup();
            }
        });
    }

    private void initBottomFragment() {
        bottomFragment = (SelfieCameraBottomFragment) getChildFragmentManager().findFragmentById(
                R.id.camera_bottom_frag);
        bottomFragment.setListener(new SelfieCameraBottomFragment.BottomPanelListener() {
            @Override
            public void onModeChanged(SelfieCameraBottomFragment.Mode newMode) {
                // Switching mode resumes the saved theme or material in the presenter when that
                // panel's fragment is active or visible, and resets the fragment otherwise.
                switch (newMode) {
                    case THEME:
                        if (themePanel.isFragmentActive()) {
                            captureController.resumeMakeup(themePanel.getSelection());
                        } else {
                            themePanel.stopFragment();
                        }
                        break;
                    case CUSTOM_MAKEUP:
                        if (partMaterialPanel.isMaterialFragmentVisible()) {
                            captureController.resumeMaterial(partMaterialPanel.getMakeupSet());
                        } else {
                            partMaterialPanel.resetMaterialFragment();
                        }
                        break;
                    default:
                        break;
                }

                CameraActionCenter.ModeSwitch.log(newMode);
            }

            @Override
            public boolean isBusy() {
                return SelfieCameraFragment.this.isBusy();
            }

            @Override
            public void onBeautyToggle() {
                switchPanelState(SelfieCameraPanelState.BEAUTY);
                CameraActionCenter.BeautyTab.log(bottomFragment.getMode());
            }

            @Override
            public void onThemeToggle() {
                switchPanelState(SelfieCameraPanelState.THEME);
                CameraActionCenter.ThemeTab.log();
            }

            @Override
            public void onCustomToggle() {
                switchPanelState(SelfieCameraPanelState.PART_MATERIAL);
                CameraActionCenter.CustomTab.log();
            }
        });

        // With makeup off the bottom panel is hidden at once; tabs stay disabled until
        // showThemeOrPartPanel's delayed step enables them.
        if (!makeupEnabled) {
            bottomFragment.hidePanel(false);
        }
        bottomFragment.setTabsEnabled(false);
    }

    private void updateLayoutMargins() {
        // Bottom panel height is the screen height left under a full-width 4:3 preview, multiplied
        // before dividing: 1920 - 1080 * 4 / 3 = 1920 - 1440 = 480 px.
        int panelHeight = screenHeight - screenWidth * 4 / 3;
        bottomFragment.setPanelHeight(panelHeight);

        updateTakePhotoButton();

        if (themePanel != null) {
            themePanel.updateLayoutForRatio(screenHeight, previewRatio);
        }
        if (partMaterialPanel != null) {
            partMaterialPanel.setPanelSize(screenHeight, previewRatio);
        }
        if (beautyPanel != null) {
            beautyPanel.setupLayout(screenHeight, previewRatio);
        }
    }

    private void updateTakePhotoButton() {
        // The shutter is sized from the home selfie button size times its enlarge scale, styled
        // with the home icon, and its color chosen by AppModuleBridge.isHalloween().
        int size = getResources().getDimensionPixelSize(R.dimen.camera_take_photo_ibtn_size);
        int bottomMargin = (int) com.renvozo.library.util.a.b_2.b(R.dimen.selfie_camera_take_photo_btn_bottom_margin);
        int shutterSize = (int) (AppModuleBridge.getHomeSelfieButtonSize()
                * AppModuleBridge.getHomeSelfieIconEnlargeScale());
        int shutterStyle = AppModuleBridge.getHomeSelfieIconRes();
        int buttonColor = AppModuleBridge.isHalloween() ?
                R.color.color070707
                : R.color.color383838;
        shutterComponent.configureShutter(shutterStyle, shutterSize, buttonColor, size, bottomMargin);
    }

    private void showThemeOrPartPanel() {
        // With makeup on, a guide shown now delays applying the extra until it is dismissed, with
        // applyExtra true because onViewCreated withheld the extra from the panels while a guide
        // was due; without a guide the panel opens without pushing the extra again, since
        // bindViews already got it. With makeup off neither runs.
        if (makeupEnabled && !showUserGuide(new Runnable() {
            @Override
            public void run() {
                applyThemeFromExtra(true);
            }
        })) {
            applyThemeFromExtra(false);
        }
        // 300 ms later the camera state is restored and the bottom tabs enabled; onDestroy removes
        // this if still pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreCameraState();
                bottomFragment.setTabsEnabled(true);
            }
        }, 300L);
    }

    /**
     * previewRatio, read later in createCameraConfig, makeupEnabled and the other preference
     * fields are set here before super.onExtraReady() runs.
     */
    @Override
    protected void onExtraReady() {
        isMirrorPreview = FeatureSwitch.isMirrorPreviewEnabled();
        torchOn = CameraPrefs.isFrontFillLightOn();
        previewRatio = CameraPrefs.getSavedPreviewRatio();
        makeupEnabled = CameraPrefs.isRealTimeEnabled();
        FpsMonitor.getInstance().setCollecting(makeupEnabled);
        // The guide is due only when the app guide page flag is on and the custom mode guide was
        // not yet marked shown.
        needUserGuide = AppModuleBridge.getIsShowGuidePage()
                && !CameraPreferences.isCustomModeGuideShown();

        // With makeup off the requested theme and part ids in the extra are reset before anything
        // reads them.
        if (!makeupEnabled) {
            cameraExtra.mThemeMakeupExtra.mCategoryId = 0L;
            cameraExtra.mThemeMakeupExtra.mMakeupId = null;
            cameraExtra.mThemeMakeupExtra.mPartPosition = -1;
            cameraExtra.mThemeMakeupExtra.mMaterialId = 0L;
        }

        super.onExtraReady();
    }

    @Override
    protected void onWidthChanged(int width) {
        super.onWidthChanged(width);
        // Layout sizes depend on screen width, so they are recomputed on each width change.
        updateLayoutMargins();
    }

    /**
     * Registers gesture, camera and render listeners and builds each component on the config
     * builder; localMaterialManager is created before the presenter, whose isBusy callback reads
     * it.
     */
    @Override
    protected void configureCamera(MTCamera.d configBuilder) {
        configBuilder.a(gestureListener);
        configBuilder.a(cameraStateListener);
        configBuilder.a(renderStateListener);

        faceDetectorHelper.setCallback(faceCallback);

        // The shutter animation is on unless the extra forbids it.
        shutterComponent = new ShutterComponent(configBuilder, !cameraExtra.mForbidCameraAnim, R.id.camera_cav, permissionChecker);
        shutterComponent.setAnimListener(animViewListener);
        shutterComponent.setPanelListener(panelListener);

        timingAnimator = new CameraDelayedShotComponent(configBuilder, R.id.camera_timing_anim_iv);
        // Touch shot is applied from preferences here, which also sets focus and the camera
        // component.
        setTouchShotEnabled(CameraPrefs.isTouchShotOn());

        watermarkHelper = new WatermarkHelper();

        initLocalMaterialManager();
        initMakeupPresenter(configBuilder);
        initBeautyPanel(configBuilder);
        initThemeMakeup();
        initPartMakeup();
        initRecorder(configBuilder);
    }

    @Override
    protected void openPermissionGuide(String url) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        extra.mTitle = getString(R.string.set_permission_title);

        AppModuleBridge.openCommonWebView(getActivity(), extra);
    }

    @Override
    protected boolean interceptKeyEvent(KeyEvent event) {
        return super.interceptKeyEvent(event);
    }

    @Override
    @NonNull
    protected MTCamera.e createCameraConfig() {
        // Facing comes from CameraFacing; the kit is kept in cameraKit for later facing, flash,
        // torch and size changes.
        final String facing = CameraFacing.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        cameraKit = new CameraKit(facing, previewRatio.getCameraSizeConfig());
        cameraKit.setPreviewSizeListener(new CameraKit.PreviewSizeListener() {
            @Override
            public void onPreviewSizeChanged(@Nullable MTCamera.k size) {
                // The scale caps the render size at the ratio's maximum: with b values 1280 and
                // 1920 it is 1280 / 1920 ≈ 0.67, while a size at or below the maximum, or a null
                // size, gives 1.0.
                float scale = size != null
                        ? Math.min(1.0F, (float) previewRatio.getMaxRenderSize().b / size.b)
                        : 1.0F;
                cameraPreviewHelper.setScale(scale);
            }
        });
        // Initial flash mode comes from preferences.
        cameraKit.setFlashMode(CameraPrefs.getFlashMode().sdkFlashMode);
        return cameraKit;
    }

    @Override
    public void setCameraExtra(CameraExtra extra) {
        super.setCameraExtra(extra);
        // A new extra is applied at once only in makeup mode and while no user guide is showing.
        if (!makeupEnabled) {
            return;
        }
        if (isUserGuideShowing()) {
            return;
        }
        this.applyThemeFromExtra(true);
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        // Makeup mode renders the beauty, makeup and face-detect modules; otherwise only the
        // beauty module runs.
        if (makeupEnabled) {
            return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{
                    beautyEffect.getRenderResult(),
                    captureController.getRenderer(),
                    faceDetectRenderer.getRenderResult()
            };
        } else {
            return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{
                    beautyEffect.getRenderResult()
            };
        }
    }

    @Override
    protected boolean shouldCheckPermission() {
        // Camera and microphone permissions are requested in onStart.
        return false;
    }

    @Override
    protected int getCameraLayoutId() {
        return R.id.camera_layout;
    }

    @Override
    protected int getRenderViewId() {
        return R.id.camera_focus_view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.selfie_camera_fragment;
    }

    /**
     * Busy when the base back handler returns true, a shot is in progress or the shutter reports
     * busy.
     */
    protected boolean isBusy() {
        return handleBackPressed() || isCapturing || shutterComponent.isBusy();
    }

    @Override
    public boolean isOrientationLocked() {
        return captureLocked;
    }

    @Override
    protected void onBackAction() {
        // This action takes a photo with the VOLUME_KEY take type.
        takePhoto(CameraStatistics.TakeType.VOLUME_KEY);
    }

    @Override
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return pictureCallback;
    }

    @Override
    protected f.b_2 createCameraInput() {
        return fpsCallback;
    }

    /**
     * Back closes the guide first, then any open panel, and only then falls through to the base
     * handler.
     */
    public boolean onBackPressed() {
        if (dismissUserGuideIfShowing()) {
            return true;
        }
        if (isAnyPanelShowing()) {
            switchPanelState(SelfieCameraPanelState.NONE);
            return true;
        }
        return handleBackPressed();
    }

    boolean dismissUserGuideIfShowing() {
        if (isUserGuideShowing()) {
            userGuideController.dismiss();
            return true;
        }
        return false;
    }

    public void refreshBeautyPanel() {
        if (beautyPanel.isShowing()) {
            beautyPanel.updateCameraMode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // returned from the settings screen or the login started in the settings popup
        if (requestCode == 1) {
            // The real-time makeup preference may have changed on that screen; the mode is
            // switched only when it differs from the current one.
            boolean makeup = CameraPrefs.isRealTimeEnabled();
            if (makeup != makeupEnabled) {
                switchMakeupMode(makeup);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempVideoPath = SavePaths.getVideoDirectory();
        CameraActionCenter.Enter.log(cameraExtra.mStatisticFrom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown, extra and restore runnables are removed so they do not run on
        // released components.
        mainHandler.removeCallbacksAndMessages(null);
        if (settingsPopup != null) {
            settingsPopup.release();
        }
        if (captureController != null) {
            captureController.release();
        }
        if (themePanel != null) {
            themePanel.release();
        }
        if (partMaterialPanel != null) {
            partMaterialPanel.destroy();
        }
        if (localMaterialManager != null) {
            localMaterialManager.release();
        }

        ToastUtils.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Recording is stopped before the base pause runs and marked as pause-driven, so the clip
        // is dropped.
        if (isArSupported() && isRecording()) {
            stopRecordingOnPause();
        }

        super.onPause();
        dismissSettingsPopup();
        MakeupAnalytics.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen clears the orientation lock and the capture state, whatever shot
        // was in progress.
        captureLocked = false;
        resetCaptureState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runtime permissions apply from API 23; a detached fragment skips the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getContext() == null) {
            return;
        }

        // Ask only for the camera and microphone permissions that are still missing
        final int cameraPermission = ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        boolean hasCamera = cameraPermission == PackageManager.PERMISSION_GRANTED;

        final int audioPermission = ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasAudio = audioPermission == PackageManager.PERMISSION_GRANTED;

        String[] permissions = null;
        if (!hasCamera && !hasAudio) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else if (!hasCamera) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else if (!hasAudio) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        }

        if (permissions == null) {
            return;
        }

        requestPermissions(permissions, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Torch and countdown overlays are attached to the root view group, which must happen
        // before any shot.
        centerLayout = (RelativeLayout) view.findViewById(R.id.camera_center_rl);
        ViewGroup cameraGroup = (ViewGroup) view;
        torchController = new OverlayView2(cameraGroup);
        countdownHelper = new OverlayView(cameraGroup);

        // Panels created in configureCamera are bound to views here; each may be null when there
        // was no activity.
        if (beautyPanel != null) {
            beautyPanel.init(view, getChildFragmentManager());
        }

        if (themePanel != null) {
            // The extra is handed to a panel only when no guide is due and it targets that panel;
            // otherwise showThemeOrPartPanel delivers it after the guide.
            ThemeMakeupExtra extra = needUserGuide || !cameraExtra.mThemeMakeupExtra.useForTheme() ?
                    null : cameraExtra.mThemeMakeupExtra;
            themePanel.bindViews(view, getChildFragmentManager(), extra);
        }
        if (partMaterialPanel != null) {
            ThemeMakeupExtra extra = needUserGuide || !cameraExtra.mThemeMakeupExtra.useForPart() ?
                    null : cameraExtra.mThemeMakeupExtra;
            partMaterialPanel.bindViews(view, getChildFragmentManager(), extra);
        }
        // Long-press recording is allowed only with recording support; then the top and bottom
        // fragments are wired and the layout and ratio applied.
        shutterComponent.setRecordEnabled(isArSupported());
        initTopFragment();
        initBottomFragment();
        updateLayoutMargins();
        applyPreviewRatio(previewRatio);
    }

    /**
     * Writes the rendered photo as JPEG off the main thread, uploads face data, and in some cases
     * writes and analyzes the original for collection; the result is the saved path or null.
     * bitmap holds the rendered image and faceBitmap the original.
     */
    private static class SaveImageTask extends BaseAsyncTask<SelfieCameraFragment, Void, Void, String> {
        private Bitmap bitmap;
        private Bitmap faceBitmap;

        private SaveImageTask(SelfieCameraFragment fragment, Bitmap faceBitmap, Bitmap bitmap) {
            super(fragment);
            this.bitmap = bitmap;
            this.faceBitmap = faceBitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            String savePath = "";
            boolean isOk = false;
            try {
                // The rendered bitmap is saved under a new photo name in the save directory, then
                // registered with the media store.
                if (com.renvozo.library.util.b.a_2.a(bitmap)) {
                    String saveDir = AppSettings.getSaveDirectory();
                    com.renvozo.library.util.d.b_2.a(saveDir);
                    savePath = saveDir + FileNameUtil.createPhotoName();
                    isOk = com.renvozo.library.util.b.a_2.a(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                    MediaScanUtil.insertImage(savePath, BaseApplication.getApplication());
                    MediaScanUtil.scanFile(savePath, BaseApplication.getApplication());
                }
                MTFaceData data = SelfieSaveState.getInstance().getFaceData();
                // Collect type is 2 when the save state recorded a detected face, 1 otherwise.
                int collectType = SelfieSaveState.getInstance().isFaceDetected() ? 2 : 1;
                CloudPictureCollectionUtil.uploadFaceData(CloudPictureCollectionUtil.Scene.Selfie, savePath, collectType, data, 2, false);

                // Each exit returns the path when the rendered write succeeded and null otherwise;
                // the original is collected only when it passes the bitmap check, the user plan is
                // on, collection is not disabled, a user id or analytics gid exists and at least
                // one face was detected.
                if (!com.renvozo.library.util.b.a_2.a(faceBitmap)) {
                    return !isOk ? null : savePath;
                }

                if (!AppSettings.isUserPlanEnabled()) {
                    return !isOk ? null : savePath;
                }
                if (FeatureSwitch.isCollectionDisabled()) {
                    return !isOk ? null : savePath;
                }

                if (TextUtils.isEmpty(AccountUtil.getUserId()) && TextUtils.isEmpty(AnalyticsAgent.getGid())) {
                    return !isOk ? null : savePath;
                }
                if (data == null || data.getFaceCounts() == 0) {
                    return !isOk ? null : savePath;
                }

                String collectPath = FileNameUtil.createCollectPath();
                // The original is written to a collect path, run through a multi-attribute face
                // detector initialized on first use, and its detected data uploaded.
                if (com.renvozo.library.util.b.a_2.a(faceBitmap, collectPath, Bitmap.CompressFormat.JPEG)) {
                    FaceDetector detector = FaceAttributeDetectors.createMultiAttributeDetector();
                    if (!detector.isInitialized()) {
                        detector.init();
                    }
                    MTFaceData detectedData = detector.newDetectRequest().setBitmap(faceBitmap)
                            .setAttributeTypes(CloudPictureCollectionUtil.getAttributeTypes()).detect();
                    CloudPictureCollectionUtil.uploadFaceData(CloudPictureCollectionUtil.Scene.Selfie, collectPath, collectType, detectedData, 3, true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            return !isOk ? null : savePath;
        }

        @Override
        protected void onPreExecute(SelfieCameraFragment fragment) {
            // The rendered bitmap is shown as the album thumbnail while saving; onSaveFinished
            // clears it.
            if (fragment != null) {
                fragment.showPreviewBitmap(bitmap);
            }
        }

        @Override
        protected void onPostExecute(@NonNull SelfieCameraFragment fragment, String savePath) {
            fragment.onSaveFinished(savePath);
        }
    }
}
