/*
 * Drives a full-screen camera screen for trying lip colours: it configures the camera and
 * renderers, hosts a child fragment that supplies the user's choices, and turns captured frames
 * into a launch of the save screen. When a material and mouth type are chosen, the child
 * fragment's listener stores them and asks the presenter to load them. The result comes back
 * through onPlistLoaded, which applies stickers to the AR renderer. The takingPicture flag is
 * shared by takePhoto, back handling, the capture callback and onResume. It is what stops a second
 * capture while one is in flight.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.renderarch.arch.b.a_2.b_2;
import com.renvozo.library.renderarch.arch.h.a_2.a_3;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.SkinToneAdjuster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.CameraKitFrameSource;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.GestureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save.TryColorSaveActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save.cache.SaveDataCache;

import java.util.List;

/**
 * @desc 试妆相机ui处理界面
 */

public class TryColorCameraFragment extends BaseCameraFragment implements PlistLoadCallbackHolder.PlistLoadListener {

    /**
     * Must be set before createCameraConfig runs, because that method and its preview size
     * listener dereference it; onExtraReady assigns it.
     */
    private CamProperty.PreviewRatio previewRatio;

    /**
     * Kept so switchCamera can change the facing later and so the preview size listener belongs to
     * the same instance.
     */
    private CameraKit camera2;

    private MouthType selectedMouthType;
    private TryColorMaterial selectedMaterial;

    private TryColorPresenter presenter;
    private TryMakeupColorFragment businessFragment;
    private ArCameraKit previewRenderer;
    /**
     * True from the start of a capture until the capture fails or the fragment resumes; while
     * true, takePhoto and back presses are refused.
     */
    private boolean takingPicture;

    public static TryColorCameraFragment newInstance(final CameraExtra extra) {
        TryColorCameraFragment fragment = new TryColorCameraFragment();
        fragment.setArguments(createArguments(extra));
        return fragment;
    }

    @Override
    protected void onExtraReady() {
        // Assigned before the super call so the ratio is already in place for whatever the base
        // class does next.
        previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
        super.onExtraReady();
    }

    @Override
    protected void configureCamera(MTCamera.d builder) {
        // Registers the touch listener that collapses the child fragment's top panel on a gesture.
        builder.a(touchListener);

        // The AR renderer is created here, so previewRenderer stays null until the camera is
        // configured; updateTouchEffect and clearSelection guard against that.
        previewRenderer = new ArCameraKit(builder, getContext());
        // Frame source and skin tone adjuster feed the face detector's frames into the AR editor
        // owned by previewRenderer.
        CameraKitFrameSource frameSource = new CameraKitFrameSource(faceDetectorHelper.getFdManager());
        new SkinToneAdjuster(builder, frameSource, previewRenderer.getArEditor());
    }

    @Override
    protected void openPermissionGuide(String mUrl) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = mUrl;
        extra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.openCommonWebView(getActivity(), extra);
    }

    /**
     * Initialised with the fragment, so it exists before configureCamera hands it to the builder;
     * it assumes businessFragment has already been set by onViewCreated.
     */
    private GestureListener touchListener = new GestureListener() {
        @Override
        public boolean b(MotionEvent event) {
            businessFragment.resetTopFragment();
            return super.b(event);
        }
    };

    @Override
    public void onPlistLoaded(List<ARPlistDataBase> plistDataList, boolean canPreview) {
        // The child fragment is told the selection even when it cannot be previewed, passing
        // canPreview along.
        businessFragment.selectMaterial(selectedMaterial, selectedMouthType, canPreview);

        // Stickers are applied only when canPreview is false.
        if (!canPreview) {
            showPermissionDialog(plistDataList);
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }

    @NonNull
    @Override
    protected MTCamera.e createCameraConfig() {
        // The initial facing comes from the saved preference, as one of the two string constants
        // that switchCamera also uses.
        String initCamFacing = CameraFacing.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        camera2 = new CameraKit(initCamFacing, previewRatio.getCameraSizeConfig());
        camera2.setPreviewSizeListener(new CameraKit.PreviewSizeListener() {
            @Override
            public void onPreviewSizeChanged(@Nullable MTCamera.k size) {
                //相机比例变化时调整渲染比例
                float scale = 1f;

                if (size != null) {
                    // The render size is capped at the ratio's maximum: for example a max b of
                    // 1280 against a preview b of 1920 gives 1280 / 1920 ≈ 0.67, while a preview b
                    // of 960 would give 1.33 and is clamped to 1. A null size resets the scale to
                    // 1.
                    scale = Math.min(1f, previewRatio.getMaxRenderSize().b / (float) size.b);
                }

                cameraPreviewHelper.setScale(scale);
            }
        });
        camera2.setFlashMode(CameraPrefs.getFlashMode().sdkFlashMode);
        return camera2;
    }

    @Override
    public void setCameraExtra(CameraExtra cameraExtra) {
        super.setCameraExtra(cameraExtra);

        // The child fragment may not exist yet; onViewCreated creates it with the extra held at
        // that time.
        if (businessFragment != null) {
            businessFragment.setExtra(cameraExtra);
        }
    }

    @Override
    protected b_2[] getRenderModules() {
        b_2[] effects;
        // The order is beauty effect first, then the AR try-on result; updateTouchEffect restores
        // the same order on release.
        effects = new b_2[2];
        effects[0] = beautyEffect.getRenderResult();
        effects[1] = previewRenderer.getRenderResult();
        return effects;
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
        return R.layout.try_makeup_color_camera_fragment;
    }

    @Override
    protected boolean handleBackPressed() {
        // Returns true if the base class consumed the press or a capture is in progress, so back
        // is swallowed during capture while super still runs.
        boolean takingPic = takingPicture;
        return super.handleBackPressed() || takingPic;
    }

    @Override
    protected void onBackAction() {
        // A back action is routed to a photo capture, which takePhoto refuses while a capture is
        // already running.
        takePhoto();
    }

    private void updateTouchEffect(MotionEvent event) {
        // Events can arrive before the camera is configured, so any missing piece makes this a
        // no-op; actions other than down, up and cancel change nothing.
        if (event == null || cameraPreviewHelper == null || beautyEffect == null || previewRenderer == null) {
            return;
        }

        // while pressed only the beauty effect is shown, on release the try-on effect comes back
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cameraPreviewHelper.addInputListeners(new b_2[]{beautyEffect.getRenderResult()});
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            cameraPreviewHelper.addInputListeners(new b_2[]{beautyEffect.getRenderResult(), previewRenderer.getRenderResult()});
        }
    }

    private void showPermissionDialog(List<ARPlistDataBase> plistList) {
        // Despite the name, no dialog is shown here: the loaded plist data is applied to the AR
        // renderer and the race detector mode is set.
        previewRenderer.applyStickers(plistList);
        FaceAttributeDetectors.createRaceDetector().setDetectMode(1);
    }

    @Override
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return captureCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }

    private void loadMaterial() {
        presenter.loadMaterial(selectedMaterial, selectedMouthType);
    }

    private void takePhoto() {
        // This also blocks re-entry: once takingPicture is true, handleBackPressed returns true
        // and a second tap is ignored.
        if (handleBackPressed()) {
            return;
        }


        if (camera != null) {
            takingPicture = true;
            // Mirroring is enabled before the capture starts, so the captured frame is produced
            // mirrored.
            cameraPreviewHelper.setMirror(true);
            cameraPreviewHelper.onCaptureStart();
        }
    }

    private void switchCamera() {
        // The new facing is the opposite of the current one: when m() is true the back camera is
        // chosen, otherwise the front one.
        String facing = camera.m() ? "BACK_FACING" : "FRONT_FACING";
        camera2.setCameraFacing(facing);
        camera.i();//切换摄像头后的清理事件
    }

    private void clearSelection() {
        // Called when the child fragment reports lost data; the stored choice is dropped so a
        // later load cannot reuse it.
        selectedMaterial = null;
        selectedMouthType = null;

        if (previewRenderer != null) {
            // Passing null removes the applied stickers; this is skipped if the camera was never
            // configured.
            previewRenderer.applyStickers(null);
            FaceAttributeDetectors.createRaceDetector().setDetectMode(1);
        }
    }

    private CameraInputController.BitmapCallbackAdapter captureCallback = new CameraInputController.BitmapCallbackAdapter() {
        @Override
        public void onBitmapRendered(@Nullable Bitmap bitmap, int frameCount, final a_3 renderResult) {
            // On a usable bitmap, the image and the selected products are put in the shared
            // SaveDataCache before the save screen starts, so that screen can read them.
            // takingPicture stays true until onResume.
            if (com.renvozo.library.util.b.a_2.a(bitmap)) {
                SaveDataCache.getInstance().setBitmap(bitmap);
                SaveDataCache.getInstance().setProducts(businessFragment.getSelectedProducts());
                TryColorSaveActivity.launch(getActivity());
                TryColorAnalytics.MaterialEvents.logTakePhoto();
                TryColorAnalytics.PhotoEvents.logTakePhotoInfo(businessFragment.getSelectedProducts());
            } else {
                // Failure clears the flag at once so the user can retry without leaving the
                // screen.
                takingPicture = false;
                ToastUtils.show(R.string.take_picture_fail);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new TryColorPresenter(this);
        // After recreation the child fragment already exists in the child manager and is reused
        // instead of being added twice.
        businessFragment = (TryMakeupColorFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_color_business_frag);
        if (businessFragment == null) {
            businessFragment = TryMakeupColorFragment.newInstance(cameraExtra);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.try_makeup_color_business_frag, businessFragment);
            ft.commitAllowingStateLoss();
        }

        // The listener is set on every view creation, so callbacks always reach this fragment
        // instance even when the child fragment was reused.
        businessFragment.setListener(new TryMakeupColorFragment.TryColorListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }

            @Override
            public void onCompareTouch(MotionEvent event) {
                updateTouchEffect(event);
            }

            @Override
            public void onMaterialSelected(TryColorMaterial material, MouthType type) {
                selectedMaterial = material;
                selectedMouthType = type;
                // Each selection triggers a new asynchronous load whose result arrives in
                // onPlistLoaded.
                loadMaterial();
            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onDataLost() {
                clearSelection();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the save screen re-enables capture, since a successful capture never
        // clears the flag itself.
        takingPicture = false;
    }
}
