/*
 * Runs a camera capture screen. It builds the camera configuration from saved preferences,
 * registers touch, state, face and capture listeners on the camera config builder, and sends a
 * captured frame either back to the calling activity or on to a makeup editor. Shutter taps,
 * confirmed screen touches and the back action all go through takePicture, which does nothing
 * while handleBackPressed reports busy. The settings popup calls setTorch, setPreviewRatio and
 * setFlashMode, and each of these mirrors a value into cameraKitWrapper only after the live camera
 * accepts it. cameraExtra.mWhat selects the mode: 1 opens the makeup editor after a shot, and 8
 * returns the saved file as the activity result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obtelio.usercenter.setting.activity.CameraSettingActivity;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.util.g;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview.CommonWebViewActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraCaptureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraStateAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.GestureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraDelayedShotComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceAttributeController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.OverlayView2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.CameraTopFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.ShutterComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.popup.CameraSettingPopupWindow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics.CameraStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.PreviewMarginHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.widget.CameraAnimationView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.analytics.event.AnalyticsEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class NormalCameraFragment extends BaseCameraFragment {
    public static final String TAG = "Debug_" + NormalCameraFragment.class.getSimpleName();

    /**
     * Face data from the most recent onFaceBrightness call. Capture logging reads it, and null
     * counts as zero faces.
     */
    private MTFaceData faceData;

    /**
     * Remembered torch choice. onExtraReady seeds it from the front fill light preference, and
     * setTorch updates it.
     */
    private boolean torchOn;
    /**
     * Becomes true once setTorch reaches a camera whose callback reports e(). After that,
     * showFocusIndicator no longer shows the overlay.
     */
    private boolean torchSetManually;

    private ShutterComponent shutterComponent;

    private CameraDelayedShotComponent timingAnimView;
    private OverlayView2 focusController;
    /**
     * Busy flag read by handleBackPressed. It is set when a shot starts and cleared only by
     * tryShowPendingPermissionDialog, which runs on resume and on capture failure.
     */
    private boolean takingPicture;
    /**
     * Set by takePicture so that onCaptureDelayed logs what triggered the shot.
     */
    private CameraStatistics.TakeType takeType = CameraStatistics.TakeType.MAKEUP_BUTTON;
    private CameraSettingPopupWindow settingsPopup;
    /**
     * Created in createCameraConfig and returned as the camera config. The setters later push
     * accepted changes into it so it matches the live camera.
     */
    private CameraKit cameraKitWrapper;

    /**
     * Null until onExtraReady reads the saved ratio. createCameraConfig dereferences it, so it
     * must be set before the config is built.
     */
    private CamProperty.PreviewRatio previewRatio;

    /**
     * Shared singleton that receives the captured frame's data. It is fetched again in onResume.
     */
    private AppConfigManager pictureSaver;
    private RelativeLayout bottomLayout;
    private RelativeLayout centerLayout;
    /**
     * Its pending callbacks and messages are removed in onDestroy.
     */
    private Handler handler = new Handler();
    private CameraTopFragment topFragment;
    private CameraAnimationView.Listener animationListener = new CameraAnimationView.Listener() {
        @Override
        public void onClick() {
            // Clicks that MTBaseActivity.isFastClick flags within a 300 ms window are dropped, so
            // a quick double tap does not start two countdowns.
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            takePicture(CameraStatistics.TakeType.MAKEUP_BUTTON);
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
        }
    };
    private boolean touchShutterEnabled;
    private GestureListener touchListener = new GestureListener() {
        @Override
        public void a(MotionEvent downEvent, MotionEvent upEvent, boolean confirmed) {
            // Unconfirmed gestures are ignored. A true result from handleBackPressed means a shot
            // or animation is in progress, so the touch is dropped.
            if (!confirmed) return;
            if (handleBackPressed()) {
                return;
            }

            // touchShutterEnabled comes from the popup's touch-shot toggle through
            // setShutterEnabled.
            if (touchShutterEnabled) {
                takePicture(CameraStatistics.TakeType.TOUCH_SCREEN);
            }
        }
    };

    /**
     * Marks the fragment busy in every mode, so outside beauty mode the flag stays set until
     * resume or a failure. The request code is -1 unless the caller needs a result, in which case
     * it is 8. Only beauty mode clears mFromAlbum and mIsModel and then starts the editor.
     */
    private void openBeautyMakeup() {
        takingPicture = true;
        int resultCode = -1;
        if (cameraExtra.mFromOtherAppExtra.mFromOtherAppNeedResult) {
            resultCode = 8;
        }
        if (isBeautyMode()) {
            cameraExtra.mBeautyMakeupExtra.mFromAlbum = false;
            cameraExtra.mBeautyMakeupExtra.mIsModel = false;

            SeniorMakeupBridge.start(getActivity(), cameraExtra.mBeautyMakeupExtra, resultCode);
        }
    }

    private boolean isBeautyMode() {
        // Mode 1 chains a capture into the makeup editor.
        return cameraExtra.mWhat == 1;
    }

    private boolean isPickMode() {
        // Mode 8 returns the picture to the caller. See saveBitmapAndFinish.
        return cameraExtra.mWhat == 8;
    }

    /**
     * Packs the extra into the fragment's argument bundle through createArguments, so the fragment
     * can be recreated with the same extra.
     */
    public static NormalCameraFragment newInstance(CameraExtra cameraExtra) {
        NormalCameraFragment fragment = new NormalCameraFragment();
        Bundle bundle = createArguments(cameraExtra);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Each setter reports whether it was applied. Delay mode needs no handling here because
     * takePicture reads it from CameraPrefs at shot time.
     */
    private CameraSettingPopupWindow.Listener popupWindowListener = new CameraSettingPopupWindow.Listener() {
        @Override
        public boolean onTorchChanged(boolean isOpen) {
            return NormalCameraFragment.this.setTorch(isOpen);
        }

        @Override
        public boolean onPreviewRatioChanged(CamProperty.PreviewRatio ratio) {
            return setPreviewRatio(ratio);
        }

        @Override
        public boolean onFlashModeChanged(CamProperty.FlashMode flashMode) {
            return setFlashMode(flashMode);
        }

        @Override
        public void onDelayModeChanged(CamProperty.DelayMode mode) {
            // DO nothing
        }

        @Override
        public void onTouchShotChanged(boolean mShutterEnable) {
            setShutterEnabled(mShutterEnable);
        }

        @Override
        public void onMoreSettingClick() {
            // The fragment may be detached when the popup calls back, so the activity is checked
            // before starting settings.
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), CameraSettingActivity.class);
                getActivity().startActivity(intent);
            }
        }
    };
    private PreviewMarginHelper cameraHelper = new PreviewMarginHelper();
    private CameraStateAdapter cameraStateListener = new CameraStateAdapter() {
        @Override
        public void b(@NonNull MTCamera.b_2 state) {
            // When camera.m() is true, the remembered torchOn is applied again. The preview
            // margins are then recomputed for the current ratio.
            if (camera.m()) {
                //reset previous camera's torch state.
                setTorch(torchOn);
            }
            cameraHelper.applyPreviewMargin(cameraLayout, previewRatio, getContext());
        }

        @Override
        public void a() {
            // Keeps the center overlay aligned with the camera layout's display area.
            updateCenterMargin();
        }

        @Override
        public void a(@NonNull MTCamera camera, @NonNull MTCamera.f cameraCallback) {
            super.a(camera, cameraCallback);
            // Stores the callback that setTorch and showSettingsPopup query through e(). Until
            // this runs, setTorch only records the choice.
            NormalCameraFragment.this.cameraCallback = cameraCallback;
        }

        @Override
        public void b(@NonNull MTCamera.b_2 old, @NonNull MTCamera.b_2 current) {
            // Refreshes the shutter and top bar from the stored previewRatio. setPreviewRatio
            // changes the field before the camera reports the change.
            onPreviewRatioChanged(previewRatio);
        }
    };
    /**
     * Pick mode path. It writes the bitmap as a JPEG to a new name under the save directory,
     * passes the bitmap to b, registers the file with the media scanner, and returns the path
     * under "FILE_PATH" with RESULT_OK. If the fragment is detached, the file is still written but
     * no result is set.
     */
    private void saveBitmapAndFinish(Bitmap b) {
        String file = AppSettings.getSaveDirectory() + FileNameUtil.createPhotoName();
        com.renvozo.library.util.b.a_2.a(b, file, Bitmap.CompressFormat.JPEG);
        com.renvozo.library.util.b.a_2.b(b);
        Intent intent = new Intent();
        intent.putExtra("FILE_PATH", file);
        MediaScanUtil.insertImage(file, CameraApplication.getApplication());
        MediaScanUtil.scanFile(file, CameraApplication.getApplication());
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
    private FaceAttributeController.FaceCallback faceListener = new FaceAttributeController.FaceCallback() {
        @Override
        public boolean isReady() {
            // Always ready. Only the brightness callback below does any work.
            return true;
        }

        @Override
        public void onFaceDetected(@Nullable MTFaceData faceData, int brightness) {
            //ignore
        }

        @Override
        public void onFaceBrightness(@Nullable MTFaceData faceData, int brightness) {
            // Stored even when null, so a frame with no face resets the count logged at capture to
            // zero.
            NormalCameraFragment.this.faceData = faceData;
            checkLowLight(faceData, brightness);
        }
    };
    private boolean darkLightTipShown;
    /**
     * Shows the low-light tip at most once per fragment instance, and only when at least one face
     * is present. For example, brightness 65 with camera.m() true and the front fill light off
     * shows the tip. A brightness of exactly 70 does not.
     */
    private void checkLowLight(@Nullable MTFaceData armData, int aperture) {
        if (darkLightTipShown) {
            return;
        }
        if (armData == null || armData.getFaceCounts() <= 0) {
            return;
        }
        int lightValue = aperture;
        if (lightValue < 70 && camera.m() && !CameraPrefs.isFrontFillLightOn()) {
            darkLightTipShown = true;
            showToastRes(R.string.front_dark_fill_light);
        }
    }

    /**
     * Refuses while busy or when camera.n() is false, and in both cases leaves takingPicture
     * unchanged. Otherwise it records the trigger and starts a countdown of delayMode.delayedMode.
     * The second flag passed is the countdown-sound preference. When the countdown finishes,
     * onCaptureDelayed runs with the same delay mode.
     */
    private void takePicture(CameraStatistics.TakeType takeType) {
        if (handleBackPressed()) {
            return;
        }
        if (!camera.n()) {
            return;
        }
        takingPicture = true;

        this.takeType = takeType;
        final CamProperty.DelayMode delayMode = CameraPrefs.getDelayMode();
        final boolean isDelayMode = CameraPrefs.isCountdownSoundOn();

        timingAnimView.startCountdown(delayMode.delayedMode, isDelayMode, new CameraDelayedShotComponent.CountdownCallback() {
            @Override
            public void onCountdownFinished(int seconds) {
                onCaptureDelayed(delayMode);
            }
        });
    }
    private void onCaptureDelayed(CamProperty.DelayMode delayMode) {
        // Passes the shutter-sound preference to camera.a. The picture data arrives later through
        // pictureCallback.
        camera.a(CameraPrefs.isShutterSoundEnabled());
        // Read before the mode check, but it is used only in the beauty-mode logging below.
        int autoFlashMode = cameraComponent.n();
        if (isBeautyMode()) {
            int faceCount = faceData == null ? 0 : faceData.getFaceCounts();
            CameraStatistics.PhotoTakenStatistics.logPhotoTaken(
                    camera.l(), takeType, delayMode, autoFlashMode, previewRatio);
            CameraStatistics.FaceCountStatistics.logFaceCount(faceCount);
        }
    }


    /**
     * Loads every capture detail into the shared pictureSaver: original bitmap, a new path,
     * rotation, raw data, camera.m() and crop area. A separate full-size copy is written only when
     * the save-original preference is on, and that copy uses its own newly generated name.
     */
    private void handlePictureData(final byte[] data, Bitmap originBitmap,
            final RectF adjustingArea, final int rotation) {
        String path = AppSettings.getSaveDirectory() + FileNameUtil.createPhotoName();

        pictureSaver.setOriginalBitmap(originBitmap);
        pictureSaver.setImagePath(path);
        pictureSaver.setOrientation(rotation);
        pictureSaver.setImageData(data);
        pictureSaver.setCameraFrontOpen(camera.m());
        pictureSaver.setCropRect(adjustingArea);

        if (CameraPrefs.isSaveOriginalPhoto()) {
            savePictureAsync(data, adjustingArea, rotation);
        }
    }
    private void savePictureAsync(final byte[] data,
            final RectF adjustingArea, final int rotation) {
        // Runs off the UI thread. It decodes with Integer.MAX_VALUE as the size limit, applies the
        // front-flip preference and the crop area, and registers the file with the media scanner
        // only if the write returns true. The bitmap is passed to b whether or not the write
        // succeeded.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String path = AppSettings.getSaveDirectory() + FileNameUtil.createPhotoName();
                Bitmap bitmap = g
                        .a(data, Integer.MAX_VALUE, rotation, CameraPrefs.isFrontFlipEnabled(),
                                adjustingArea);
                if (com.renvozo.library.util.b.a_2.a(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                    MediaScanUtil.insertImage(path, BaseApplication.getApplication());
                    MediaScanUtil.scanFile(path, BaseApplication.getApplication());
                }

                com.renvozo.library.util.b.a_2.b(bitmap);
            }
        });
    }
    private CameraCaptureListener pictureCallback = new CameraCaptureListener() {
        @Override
        public void b(@NonNull MTCamera camera,
                MTCamera.h pictureResult) {
            // Any exception is printed and handed to e(camera), so a failed decode or save does
            // not leave the callback unhandled.
            try {
                int maxPictureSize;
                // In pick mode the caller's limit applies, and a zero or negative value falls back
                // to 1280. For example, 0 gives 1280 and 2000 stays 2000. Other modes use
                // BitmapSizeUtil.getMaxSize().
                if (isPickMode()) {
                    maxPictureSize = cameraExtra.mSelectMaxPictureSize;
                    if (maxPictureSize <= 0) {
                        maxPictureSize = 1280;
                    }
                } else {
                    maxPictureSize = BitmapSizeUtil.getMaxSize();
                }

                Bitmap bitmap = g.a(pictureResult.a,
                        maxPictureSize, pictureResult.f,
                        pictureResult.h, pictureResult.c);

                // Pick mode returns here, so it skips pictureSaver, the optional original copy and
                // the makeup editor.
                if (isPickMode()) {
                    saveBitmapAndFinish(bitmap);
                    return;
                }

                handlePictureData(pictureResult.a, bitmap,
                        pictureResult.c, pictureResult.f);

                openBeautyMakeup();
            } catch (Exception e) {
                // Any exception is routed to the failure path, which resets the busy flag so the
                // next shot is allowed.
                e.printStackTrace();
                e(camera);
            }
        }

        @Override
        public void d(@NonNull MTCamera camera) {
            // Shows the overlay only under the torch conditions in showFocusIndicator.
            showFocusIndicator();
        }

        @Override
        public void e(@NonNull MTCamera camera) {
            // Failure path: it clears takingPicture and hides the overlay, then shows a toast and
            // logs the failure.
            tryShowPendingPermissionDialog();
            ToastUtils.show(R.string.take_picture_fail);
            StatisticsLogger.logTakePictureFail("普通相机");
        }

        @Override
        public void f(@NonNull MTCamera camera) {
            hideFocusIndicator();
        }
    };

    /**
     * The camera is asked first. cameraKitWrapper is updated only when camera.a accepts the mode,
     * so the config never records a rejected value.
     */
    private boolean setFlashMode(CamProperty.FlashMode flashMode) {
        boolean result = camera.a(flashMode.sdkFlashMode);
        if (result) {
            cameraKitWrapper.setFlashMode(flashMode.sdkFlashMode);
        }
        return result;
    }
    /**
     * Returns false when camera.c() is true or camera.j() is false. Otherwise it stores the ratio
     * in the field, the kit and the preferences, then copies the aspect ratio and preview
     * alignment into the parameters from camera.r() and applies them with camera.a. The UI follows
     * when the state listener reports the change.
     */
    private boolean setPreviewRatio(CamProperty.PreviewRatio pr) {
        if (camera.c() || !camera.j()) {
            return false;
        }
        previewRatio = pr;
        CameraKit.CameraConfigBuilder ccBuilder = previewRatio.getCameraSizeConfig();
        cameraKitWrapper.setCameraSizeConfig(ccBuilder);
        CameraPrefs.setPreviewRatio(previewRatio);
        MTCamera.j params = camera.r();
        params.d = ccBuilder.getAspectRatio();
        params.i = ccBuilder.getPreviewAlign();
        camera.a(params);
        return true;
    }

    private boolean setTorch(boolean enable) {
        // without torch support the choice is only remembered
        if (cameraCallback == null || !cameraCallback.e()) {
            torchOn = enable;
            return true;
        }
        torchSetManually = true;
        // Uses the standard android.hardware.Camera flash constants. torchOn changes only if the
        // camera accepts the mode.
        String torchMode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        boolean result = camera.a(torchMode);
        if (result) {
            torchOn = enable;
            cameraKitWrapper.setTorchMode(torchMode);
        }
        return result;
    }
    /**
     * Centers the shutter vertically in the bar. For example, a 480 px bar with a 200 px shutter
     * gives an offset of (480 - 200) / 2 = 140. The icon is 1.5 times the selfie button size.
     */
    private void updateShutterSize(int height) {
        int shutterHeight = getResources().getDimensionPixelSize(R.dimen.camera_take_photo_ibtn_size);
        int shutterOffset = (height - shutterHeight) / 2;
        int iconHeight = (int) (1.5f * getResources().getDimensionPixelSize(R.dimen.home_selfie_btn_size));
        shutterComponent.configureShutter(R.drawable.home_icon_selfie_x1_5, iconHeight,
                R.color.color383838, shutterHeight, shutterOffset);
    }

    private void onPreviewRatioChanged(CamProperty.PreviewRatio ratio) {
        // FULL_SCREEN is the only ratio that turns on the shutter's full-screen style.
        switch (ratio) {
            case FULL_SCREEN:
                shutterComponent.setFullScreen(true);
                break;
            case _4_3:
            case _1_1:
                shutterComponent.setFullScreen(false);
                break;
        }
        // topFragment is null until createMTCamera runs. Note that the top bar receives the field
        // previewRatio, not the argument.
        if (topFragment != null) {
            topFragment.setPreviewRatio(previewRatio);
        }
    }
    private void showToast(String content) {
        // Places the toast just below the top bar, offset by the bar height plus a margin.
        ToastUtils.showAtTop(content,
                getResources().getDimensionPixelSize(R.dimen.camera_top_height)
                        + getResources().getDimensionPixelSize(R.dimen.camera_toast_top_margin));
    }
    /**
     * Touch-to-shoot and tap focus are mutually exclusive. Enabling one disables the other in the
     * renderer and in cameraComponent.a.
     */
    private void setShutterEnabled(boolean isTouchEnabled) {
        touchShutterEnabled = isTouchEnabled;
        renderHelper.setFocusEnabled(!isTouchEnabled);
        cameraComponent.a(!isTouchEnabled);
    }
    private void showToastRes(@StringRes int resId) {
        showToast(getString(resId));
    }
    /**
     * Wires up the top bar child fragment, so it must run after the view exists, as it does in
     * onViewCreated. The album button is hidden in pick mode, and isBusy uses the same busy test
     * as the shutter.
     */
    private void createMTCamera() {
        topFragment = (CameraTopFragment) getChildFragmentManager().findFragmentById(R.id.camera_top_frag);
        topFragment.setAlbumVisible(!isPickMode());
        topFragment.setListener(new CameraTopFragment.TopBarListener() {
            @Override
            public boolean isBusy() {
                return handleBackPressed();
            }

            @Override
            public void onHomeClick() {
                closeActivity();
            }

            @Override
            public void onAlbumClick() {
                openAlbum();
            }

            @Override
            public void onSwitchCameraClick() {
                dismissPermissionDialogs();
            }

            @Override
            public void onMoreClick() {
                showSettingsPopup();
            }
        });
    }

    /**
     * Runs from onViewCreated and again from onWidthChanged. The final bar height also sets the
     * shutter offset through updateShutterSize.
     */
    private void createSecurityListener() {
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.camera_bottom_height);
        // Extra space beyond the 4:3 preview goes to the bottom bar, e.g. width 1080, height 1920,
        // bottom 200: 1920 - 1440 - 200 = 280, giving a 480 px bar; a negative result is clamped
        // to 0.
        int moreSpace = screenHeight - (screenWidth * 4) / 3 - bottomHeight;
        if (moreSpace < 0) {
            moreSpace = 0;
        }
        bottomHeight += moreSpace;
        ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
        lp.height = bottomHeight;
        bottomLayout.setLayoutParams(lp);
        updateShutterSize(bottomHeight);
    }
    /**
     * Allows the next shot again. It runs on resume and on capture failure.
     */
    private void tryShowPendingPermissionDialog() {
        hideFocusIndicator();
        takingPicture = false;
    }
    /**
     * Chooses the facing string from camera.m(), stores it in cameraKitWrapper, then calls
     * camera.i(). The switch-camera button uses it.
     */
    private void dismissPermissionDialogs() {
        String type = camera.m() ? "BACK_FACING" : "FRONT_FACING";
        cameraKitWrapper.setCameraFacing(type);
        camera.i();
    }
    private void closeActivity() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }
    /**
     * In beauty mode this only finishes the activity. Otherwise it opens the album with mFrom 2
     * and the camera's extras, using request code 8 when the caller needs a result and -1
     * otherwise.
     */
    private void openAlbum() {
        if (getActivity() == null) {
            return;
        }
        if (isBeautyMode()) {
            getActivity().finish();
        } else {
            AlbumExtra albumExtra = new AlbumExtra();
            albumExtra.mFrom = 2;
            albumExtra.mIsCameraFrontOpen = camera.m();
            albumExtra.mFromOtherAppExtra = cameraExtra.mFromOtherAppExtra;
            albumExtra.mBeautyMakeupExtra = cameraExtra.mBeautyMakeupExtra;
            int requestCode = -1;
            if (cameraExtra.mFromOtherAppExtra.mFromOtherAppNeedResult) {
                requestCode = 8;
            }
            AlbumModuleBridge.startAlbumForResult(getActivity(), albumExtra, requestCode);
        }
    }
    /**
     * The popup is built once with the ratio current at that moment and then reused. Its dismiss
     * listener clears the more button's selected state. Exceptions while showing are printed, and
     * the button stays unselected if showAt throws.
     */
    private void showSettingsPopup() {
        final View moreButton = topFragment.getMoreButton();
        if (settingsPopup == null) {
            settingsPopup = new CameraSettingPopupWindow(moreButton, previewRatio, popupWindowListener);
            settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    moreButton.setSelected(false);
                }
            });
        }
        if (!settingsPopup.isShowing()) {
            try {
                settingsPopup.showAt(camera.l(), cameraCallback.e());
                moreButton.setSelected(true);

                settingsPopup.setFocusable(true);
                settingsPopup.getContentView().setFocusableInTouchMode(true);
                // Any key press dismisses the popup and is consumed, so a key event does not also
                // reach the fragment.
                settingsPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        settingsPopup.dismissWithAnimation();
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissSettingsPopup() {
        // Safe to call before the popup exists or while it is hidden. onPause relies on this.
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismissWithAnimation();
        }
    }
    private void showFocusIndicator() {
        // The overlay appears only when camera.m() is true, torchOn is on, and the torch was never
        // set through setTorch against a capable camera.
        if (camera.m() && torchOn && !torchSetManually) {
            focusController.show();
        }
    }
    private void hideFocusIndicator() {
        focusController.hide();
    }
    private void updateCenterMargin() {
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        // Mirrors the camera layout's display-area margins so the center layout covers exactly the
        // visible preview.
        lp.topMargin = cameraLayout.getMarginTopOfDisplayArea();
        lp.bottomMargin = cameraLayout.getMarginBottomOfDisplayArea();

        centerLayout.setLayoutParams(lp);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.normal_camera_fragment;
    }

    @Override
    protected boolean shouldCheckPermission() {
        return true;
    }

    @Override
    protected void onExtraReady() {
        // Both are read before super runs, because createCameraConfig needs previewRatio.
        torchOn = CameraPrefs.isFrontFillLightOn();
        previewRatio = CameraPrefs.getSavedPreviewRatio();
        super.onExtraReady();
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
    protected void onWidthChanged(int newWidth) {
        super.onWidthChanged(newWidth);
        // The bottom bar height depends on the screen size, so it is recomputed here.
        createSecurityListener();
    }
    @Override
    protected boolean handleBackPressed() {
        // Busy if the base class is busy, a shot is in progress, or the shutter animation is
        // running. Every shot trigger checks this.
        return super.handleBackPressed() || takingPicture
                || shutterComponent.isAnimating();
    }
    @Override
    protected void onBackAction() {
        // The back action takes a picture, logged with the volume-key trigger.
        takePicture(CameraStatistics.TakeType.VOLUME_KEY);
    }
    @Override
    protected void configureCamera(MTCamera.d configBuilder) {
        // The listeners must be registered on the builder before the camera is built from it. The
        // shutter and countdown components attach to the same builder.
        configBuilder.a(touchListener);
        configBuilder.a(cameraStateListener);
        configBuilder.a(pictureCallback);
        faceDetectorHelper.setCallback(faceListener);

        shutterComponent = new ShutterComponent(configBuilder,
                !cameraExtra.mForbidCameraAnim, R.id.camera_cav, permissionChecker);
        shutterComponent.setAnimListener(animationListener);

        timingAnimView = new CameraDelayedShotComponent(configBuilder,
                R.id.camera_timing_anim_iv);

        // topFragment is not set at this point, so only the shutter picks up the saved ratio here.
        onPreviewRatioChanged(CameraPrefs.getSavedPreviewRatio());
    }

    @Override
    protected void openPermissionGuide(String url) {
        // Opens the permission guide URL in the app's web view with a fixed title.
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        extra.mTitle = getString(R.string.set_permission_title);
        startActivity(CommonWebViewActivity.createIntent(getActivity(), extra));
    }

    @NonNull
    @Override
    protected MTCamera.e createCameraConfig() {
        // Facing comes from CameraFacing, size from the current previewRatio, and flash from the
        // saved preference. The returned object is the same cameraKitWrapper that the setters
        // update later.
        String cameraFacing = CameraFacing.isFrontFacing() ? "FRONT_FACING"
                : "BACK_FACING";
        cameraKitWrapper = new CameraKit(cameraFacing, previewRatio.getCameraSizeConfig());
        cameraKitWrapper.setFlashMode(CameraPrefs.getFlashMode().sdkFlashMode);
        return cameraKitWrapper;
    }

    @Override
    public void setCameraExtra(CameraExtra cameraExtra) {
        super.setCameraExtra(cameraExtra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run before getInstance returns the shared saver.
        AppConfigManager.init();
        pictureSaver = AppConfigManager.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera session is tracked only in beauty mode. It stops in onStop before super.
        if (isBeautyMode()) {
            AnalyticsEvents.CameraPage.CameraSessionTracker.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        centerLayout = view.findViewById(R.id.camera_center_rl);
        bottomLayout = view.findViewById(R.id.camera_bottom_rl);

        focusController = new OverlayView2((ViewGroup) view);
        createMTCamera();

        createSecurityListener();
        onPreviewRatioChanged(previewRatio);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched again in case the shared instance changed while the fragment was in the
        // background.
        pictureSaver = AppConfigManager.getInstance();

        // Returning to the fragment clears any busy state left by an editor launch.
        tryShowPendingPermissionDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the settings popup when the fragment leaves the foreground.
        dismissSettingsPopup();
    }

    @Override
    public void onStop() {
        if (isBeautyMode()) {
            AnalyticsEvents.CameraPage.CameraSessionTracker.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending handler work, releases the popup if it was ever created, and cancels
        // the current toast.
        handler.removeCallbacksAndMessages(null);
        if (settingsPopup != null) {
            settingsPopup.release();
        }
        ToastUtils.cancel();
    }


    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        // Renders a single module: the beauty effect's render result.
        return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{beautyEffect.getRenderResult()};
    }
}
