/*
 * Runs a two-step capture on the back camera: first a face frame taken from the render output,
 * then a skin photo, after which the activity finishes with RESULT_OK. faceListener feeds face
 * states to faceAnalyzer, and FacialPromptController calls onCaptureReady, which schedules
 * captureRunnable after 500 ms; the runnable picks the path by actionMode. Both paths save through
 * the presenter, whose async result returns in onCaptureRequested, which either switches
 * actionMode from FaceAnalysis to SkinDetect or finishes. The shared capturing flag blocks a
 * second capture and pauses face dispatch until a result, a failure, a cancel or onResume clears
 * it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.util.g;
import com.renvozo.library.util.b.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraCaptureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceRectComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceStateDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper.FacialPromptController;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio.AudioMessage;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio.AudioPromptManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.util.List;

public class AssistantCameraFragment extends BaseCameraFragment
        implements AssistantCameraContract.ResultListener {

    /**
     * Action for camera.
     */
    private enum CameraActionMode {
        /** 脸部识别. */
        FaceAnalysis,
        /** 肤色识别. */
        SkinDetect
    }

    /** Delegate handler. */
    private Handler handler = new Handler();

    /** Current mode. */
    private CameraActionMode actionMode = CameraActionMode.FaceAnalysis;

    /** Fragment for business. */
    private AssistantCameraBusinessFragment businessFragment;

    /** Presenter. */
    private AssistantCameraPresenter presenter;

    /** Audio Message Player. */
    private AudioPromptManager audioPlayer;

    /** Face analyzer. */
    private FaceStateDetector faceAnalyzer;

    /** Current preview ratio. */
    private CamProperty.PreviewRatio previewRatio;

    /** Flag for captruing. */
    private boolean capturing;

    /** Delay capture. */
    private boolean delayedCapture;

    /**
     * Listener for face detecting.
     */
    private FaceRectComponent.FaceDataListener faceListener = new FaceRectComponent.FaceDataListener() {
        @Override
        public void onFaceDetected(@Nullable MTFaceData data, @Nullable List<RectF> faceRect) {
            // While a capture is running, face data is dropped; during the 500 ms wait before
            // captureRunnable fires, delayedCapture is true, so frames still reach the analyzer
            // while the capture is pending.
            if (capturing && !delayedCapture) {
                return;
            }
            // The third argument is true only in skin mode.
            faceAnalyzer.dispatchFaceState(data, faceRect, !isFaceAnalysisMode());
        }
    };

    /**
     * 接收原图回调.
     */
    private CameraCaptureListener captureCallback = new CameraCaptureListener() {

        @Override
        public void b(@NonNull MTCamera camera, final MTCamera.h output) {
            // 获取原图
            Bitmap bitmap = null;
            try {
                // Any exception here is only printed and leaves bitmap null.
                bitmap = g.a(output.a, 1280, output.f, output.h, output.c);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 如果图片为空，则直接丢弃
            if (!a_2.a(bitmap)) {
                // On failure, capturing is cleared and the preview reset so the prompts can
                // trigger a new attempt; actionMode stays SkinDetect, so the retry is again a skin
                // capture.
                capturing = false;
                cameraPreviewHelper.reset();
                ToastUtils.show(R.string.take_picture_fail);
                return;
            }

            // The completion prompt plays first and the save waits 1500 ms on handler; onDestroy
            // clears handler, so a fragment destroyed in that window never saves.
            audioPlayer.play(AudioMessage.MSG_SKIN_COMPLETE, true);
            final Bitmap captured = bitmap;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Audio is switched off before saving, so no prompt plays while the image is
                    // written and the activity finishes.
                    audioPlayer.setEnabled(false);
                    presenter.saveSkinImage(captured);
                    AnalyticsEvents.SkinAnalysisEvent.logEvent();
                }
            }, 1500);
        }
    };

    /**
     * Listener for Render.
     */
    private CameraInputController.BitmapCallbackAdapter renderListener = new CameraInputController.BitmapCallbackAdapter() {
        @Override
        public void onBitmapRendered(@Nullable Bitmap bitmap, int authCode, com.renvozo.library.renderarch.arch.h.a_2.a_3 combinedEffectInfo) {
            // Face data is looked up in the render info under the detector's name; a missing entry
            // becomes null and fails the capture below.
            Object result = combinedEffectInfo.a.get(faceDetectorHelper.getDetectorName());
            MTFaceData data = result != null ? (MTFaceData)result : null;
            // The face step fails when the bitmap check fails, no face data exists or
            // getFaceCounts() is 0; capturing is cleared so a new attempt can start, and
            // actionMode stays FaceAnalysis.
            if (!a_2.a(bitmap) || data == null || data.getFaceCounts() <= 0) {
                capturing = false;
                cameraPreviewHelper.reset();
                ToastUtils.show(R.string.take_picture_fail);
                return;
            }

            // On success capturing stays true, blocking further captures until the presenter's
            // async save reports back in onCaptureRequested.
            presenter.saveFaceImage(bitmap);
            AnalyticsEvents.FaceAnalysisEvent.logEvent();
        }
    };

    /**
     * Delegate for capture.
     */
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing delayedCapture while capturing is still true makes faceListener drop face
            // data from here on.
            delayedCapture = false;
            // Face mode takes its image through cameraPreviewHelper and renderListener; skin mode
            // calls createSecurityListener, and the skin image is saved in captureCallback,
            // registered in configureCamera.
            if (isFaceAnalysisMode()) {
                showFaceAnalysisResult();
            } else {
                createSecurityListener();
            }
        }
    };

    /**
     * 结束子模块，并返回结果
     */
    private void finishWithResult(boolean success) {
        // Returns quietly when detached or already finishing, so a second call, such as a home
        // click after a finished capture, does nothing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * 拍照.
     */
    private void startCapture(boolean delay) {
        // handleBackPressed is true while capturing is set, so a running or pending capture blocks
        // a new one.
        if (handleBackPressed()) {
            return;
        }

        capturing = true;

        // With delay, captureRunnable runs after 500 ms and face data keeps flowing meanwhile;
        // without it, createSecurityListener is called at once, whatever the mode.
        if (delay) {
            delayedCapture = true;
            handler.postDelayed(captureRunnable, 500);
        } else {
            delayedCapture = false;
            createSecurityListener();
        }
    }

    /**
     * 初始化业务Fragment并设置监听
     */
    private void createMTCamera() {
        // The cast and setListener assume the layout holds an AssistantCameraBusinessFragment
        // under this id; home clicks end with RESULT_CANCELED and the audio toggle goes straight
        // to audioPlayer.
        businessFragment = (AssistantCameraBusinessFragment) getChildFragmentManager().findFragmentById(R.id.assistant_camera_bussiness_frag);
        businessFragment.setListener(new AssistantCameraBusinessFragment.Listener() {
            @Override
            public void onHomeClicked() {
                finishWithResult(false);
            }

            @Override
            public void onAudioToggled(boolean enabled) {
                audioPlayer.setEnabled(enabled);
            }
        });
    }

    /**
     * 相机拍照
     */
    private void createSecurityListener() {
        // Does nothing while camera is null, leaving capturing true until a later onResume clears
        // it.
        if (camera != null) {
            camera.a(true);
        }
    }

    /**
     * 取消拍照
     */
    private void tryShowPendingPermissionDialog() {
        // Cancels a capture only while it is still pending; once captureRunnable has run,
        // removeCallbacks has no effect, although capturing is still cleared.
        capturing = false;
        handler.removeCallbacks(captureRunnable);
    }

    /**
     * 延迟拍照
     */
    private void dismissPermissionDialogs() {
        // Same delayed path as startCapture(true), including the guard, without the delay switch.
        if (handleBackPressed()) {
            return;
        }

        capturing = true;
        delayedCapture = true;
        handler.postDelayed(captureRunnable, 500);
    }

    /**
     * 获取渲染画面
     */
    private void showFaceAnalysisResult() {
        // Mirroring is turned off for this capture; nothing happens while camera is null, leaving
        // capturing true.
        if (camera != null) {
            cameraPreviewHelper.onCaptureStart();
            cameraPreviewHelper.setMirror(false);
        }
    }

    // Mode handler.

    private boolean isFaceAnalysisMode() {
        return actionMode == CameraActionMode.FaceAnalysis;
    }

    // Overrides.

    @Override
    protected void onExtraReady() {
        // This is set before super because createCameraConfig dereferences previewRatio, and this
        // is its only assignment.
        previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
        super.onExtraReady();
    }

    @Override
    protected void configureCamera(MTCamera.d builder) {
        // Registers captureCallback on the builder and attaches faceListener through a
        // FaceRectComponent built on the same builder.
        builder.a(captureCallback);
        new FaceRectComponent(builder).addListener(faceListener);

        cameraPreviewHelper.setMirror(false);
    }

    /**
     * 打开权限设置引导页
     */
    @Override
    protected void openPermissionGuide(String url) {
        // Opens url in the shared web view titled with the permission-settings string.
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        extra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.openCommonWebView(getActivity(), extra);
    }

    @Override
    public void onCaptureRequested(boolean finished) {
        // A face result moves to the skin step by switching actionMode and clearing capturing, so
        // the next onCaptureReady starts a skin capture; a skin result closes the activity with
        // RESULT_OK.
        if (isFaceAnalysisMode()) {
            // Switch to skin detection.
            capturing = false;
            actionMode = CameraActionMode.SkinDetect;
            cameraPreviewHelper.reset();
        } else {
            finishWithResult(true);
        }
    }

    @Override
    protected boolean interceptKeyEvent(KeyEvent event) {
        return true;
    }

    @NonNull
    @Override
    protected MTCamera.e createCameraConfig() {
        CameraKit kit = new CameraKit("BACK_FACING", previewRatio.getCameraSizeConfig());
        kit.setPreviewSizeListener(new CameraKit.PreviewSizeListener() {
            @Override
            public void onPreviewSizeChanged(@Nullable MTCamera.k previewSize) {

                float scale = 1f;
                if (previewSize != null) {
                    // The scale caps render size: a max b of 1080 against a preview b of 1440
                    // gives 0.75, a preview b of 720 gives 1.5 clamped to 1, and a b of 0 gives
                    // infinity, also clamped; a null preview size keeps 1.
                    scale = Math.min(1f, (float) previewRatio.getMaxRenderSize().b / previewSize.b);
                }

                cameraPreviewHelper.setScale(scale);
            }
        });
        kit.setFlashMode("on");

        return kit;
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{
                beautyEffect.getRenderResult()
        };
    }

    @Override
    protected boolean shouldCheckPermission() {
        return true;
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
        return R.layout.assistant_camera_fragment;
    }

    @Override
    protected boolean handleBackPressed() {
        // Reports the key as handled while a capture runs, which is also what makes the capture
        // methods return early.
        return super.handleBackPressed() || capturing;
    }

    @Override
    protected void onBackAction() {
        // Face mode takes the delayed path; skin mode captures at once, without the 500 ms wait.
        if (isFaceAnalysisMode()) {
            dismissPermissionDialogs();
        } else {
            startCapture(false);
        }
    }

    @Override
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return renderListener;
    }

    // Life Cycles...

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This fragment is the presenter's ResultListener, so save results come back through
        // onCaptureRequested.
        presenter = new AssistantCameraPresenter(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pending captureRunnable and the delayed skin save are removed first, so neither runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        faceAnalyzer.cancelPending();

        audioPlayer.stopAll();

        ToastUtils.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio focus is released here and requested again in onResume.
        audioPlayer.abandonAudioFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the preview and clearing capturing lets a capture interrupted by a pause be
        // retried.
        cameraPreviewHelper.reset();

        audioPlayer.requestAudioFocus();
        capturing = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Audio player.
        audioPlayer = new AudioPromptManager(view.getContext());
        // Prompts start enabled or muted according to AudioConfigs.isAudioState().
        audioPlayer.setEnabled(AudioConfigs.isAudioState());

        faceAnalyzer = new FaceStateDetector(view.getContext());
        // The controller is kept in no field; it reaches the fragment only through this callback,
        // which reads actionMode and capturing each time it is asked.
        new FacialPromptController(audioPlayer, faceAnalyzer).setCallback(new FacialPromptController.PromptCallback() {
            @Override
            public void onCaptureReady() {
                // Both branches schedule the same 500 ms delayed capture; captureRunnable later
                // picks the face or skin path by mode.
                if (!isFaceAnalysisMode()) {
                    startCapture(true);
                } else {
                    dismissPermissionDialogs();
                }
            }

            @Override
            public void speak(String text) {
                if (businessFragment != null) {
                    businessFragment.setStepText(text);
                }
            }

            @Override
            public void stopPrompt() {
                // Cancels a capture that is still waiting on its delay.
                tryShowPendingPermissionDialog();
            }

            @Override
            public boolean isFacialMode() {
                return AssistantCameraFragment.this.isFaceAnalysisMode();
            }

            @Override
            public boolean isCapturing() {
                return capturing;
            }
        });

        // Runs after audioPlayer exists, since the business fragment's audio toggle calls into it.
        createMTCamera();

        // Skin detection start prompt.
        audioPlayer.play(AudioMessage.MSG_SKIN_START, true);
    }
}
