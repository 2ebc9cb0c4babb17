/*
 * Runs the camera screen of the makeup try-on and sets up the camera, the beauty and makeup render
 * steps, and the capture flow. A child TryMakeupCameraFragment supplies the controls and reports
 * taps, compare touches, product choices, camera switches and lost data through its listener. A
 * product choice is stored and passed to TryMakeupPresenter, which resolves it in the background
 * and calls back onArDataLoaded to apply stickers or report lost data. A capture sets
 * captureInProgress, and captureCallback then stores the photo and selection in TryOnSession and
 * opens the save screen. A LocalMaterialLoader lives from onCreateView to onDestroyView; while it
 * loads, choices are recorded but only applied when loading ends.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.SkinToneAdjuster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.CameraKitFrameSource;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMaterialLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.AnalyticsEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.TryOnSession;

import java.util.List;

public class TryMakeupCameraFragment2 extends BaseCameraFragment implements ArDataHost.ArDataCallback {

    /**
     * The child fragment holding the controls, found again by id or added in onViewCreated.
     */
    private TryMakeupCameraFragment businessFragment;

    /**
     * Assigned only in onExtraReady, and createCameraConfig and its preview size listener both
     * dereference it.
     */
    private CamProperty.PreviewRatio previewRatio;

    private ArCameraKit makeupProcessor;
    private LocalMaterialLoader materialController;
    private CameraKit cameraController;

    /**
     * Built in onCreate with this fragment as its ArDataCallback.
     */
    private TryMakeupPresenter presenter;
    private Product selectedProduct;
    private ProductColor selectedColor;
    private ProductShape selectedShape;
    /**
     * Set by startCapture and cleared by onResume or by a failed capture; while it is true,
     * handleBackPressed returns true.
     */
    private boolean captureInProgress;

    public static TryMakeupCameraFragment2 newInstance(CameraExtra extra) {
        TryMakeupCameraFragment2 fragment = new TryMakeupCameraFragment2();
        fragment.setArguments(createArguments(extra));
        return fragment;
    }

    // While the compare button is held only the beauty node renders, so the makeup is hidden.
    private void handleTouch(MotionEvent event) {
        // Any other action, such as a move, changes nothing. The release restores beauty then
        // makeup, the same order getRenderModules uses.
        if (event == null || cameraPreviewHelper == null ||
                beautyEffect == null || makeupProcessor == null) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cameraPreviewHelper.addInputListeners(
                    new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{beautyEffect.getRenderResult()});
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            cameraPreviewHelper.addInputListeners(new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{
                    beautyEffect.getRenderResult(), makeupProcessor.getRenderResult()});
        }
    }

    @Override
    protected void onExtraReady() {
        // Set before the super call so the ratio is in place for camera setup that reads it.
        this.previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
        super.onExtraReady();
    }

    @Override
    protected void configureCamera(MTCamera.d cameraConfig) {
        // makeupProcessor is created only here, and getRenderModules uses it with no null check.
        makeupProcessor = new ArCameraKit(cameraConfig, getContext());
        // The frame source wraps the face detector manager, so the skin tone adjuster is fed from
        // the same detection the camera uses.
        CameraKitFrameSource mt3DFrameSource = new CameraKitFrameSource(faceDetectorHelper.getFdManager());
        new SkinToneAdjuster(cameraConfig, mt3DFrameSource, makeupProcessor.getArEditor());
    }

    @Override
    protected void openPermissionGuide(String mUrl) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = mUrl;
        extra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.openCommonWebView(getActivity(), extra);
    }

    @Override
    protected boolean shouldCheckPermission() {
        return true;
    }

    @Override
    @NonNull
    protected MTCamera.e createCameraConfig() {
        // The starting side comes from CameraFacing; switchCamera later changes it on the same
        // controller.
        String facing = CameraFacing.isFrontFacing() ? "FRONT_FACING" :
                "BACK_FACING";
        cameraController = new CameraKit(facing, previewRatio.getCameraSizeConfig());
        cameraController.setPreviewSizeListener(new CameraKit.PreviewSizeListener() {
            @Override
            public void onPreviewSizeChanged(@Nullable MTCamera.k sizeInfo) {
                // Scale is capped at 1: with a max render value of 1280 and a size value of 1920
                // it becomes 1280/1920, about 0.667, and a size at or below the max keeps 1. A
                // null size also keeps 1.
                float scale = 1.0f;
                if (sizeInfo != null) {
                    scale = Math.min(1.0f, (float) previewRatio.getMaxRenderSize().b / sizeInfo.b);
                }
                cameraPreviewHelper.setScale(scale);
            }
        });
        cameraController.setFlashMode(CameraPrefs.getFlashMode().sdkFlashMode);
        return cameraController;
    }

    @Override
    public void setCameraExtra(CameraExtra extra) {
        super.setCameraExtra(extra);
        // The child may not exist yet, and onViewCreated then creates it from the stored
        // cameraExtra.
        if (businessFragment != null)businessFragment.setExtra(extra);
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        // Beauty first, then makeup; handleTouch drops the makeup step and later restores this
        // same pair.
        return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{beautyEffect.getRenderResult(),
                makeupProcessor.getRenderResult()};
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
        return R.layout.try_makeup_camera_main_fragment;
    }

    @Override
    protected boolean handleBackPressed() {
        // A capture in progress counts as handled, so back does nothing until the flag is cleared.
        return super.handleBackPressed() || captureInProgress;
    }

    @Override
    protected void onBackAction() {
        // Goes through startCapture, so it is ignored while handleBackPressed returns true.
        startCapture();
    }

    private void applyStickers(List<ARPlistDataBase> list) {
        // Passing null removes the applied materials, as clearMaterials and onLoadEnd do.
        makeupProcessor.applyStickers(list);
        FaceAttributeDetectors.createRaceDetector().setDetectMode(1);
    }

    private boolean hasSelectedColor() {
        return selectedColor != null;
    }

    private void applySelection() {
        // The presenter returns without work when the product or the color is null; the shape may
        // be null.
        presenter.applyProduct(selectedProduct, selectedColor, selectedShape);
    }

    private void startCapture() {
        // This also absorbs repeated taps. Once captureInProgress is set, handleBackPressed
        // returns true and later calls return early until the flag is cleared.
        if (handleBackPressed()) return;
        // With no camera nothing happens and captureInProgress stays false.
        if (camera != null) {
            captureInProgress = true;
            // Mirroring is switched on before the capture starts on the preview helper.
            cameraPreviewHelper.setMirror(true);
            cameraPreviewHelper.onCaptureStart();
        }
    }

    private CameraInputController.BitmapCallbackAdapter captureCallback = new CameraInputController.BitmapCallbackAdapter() {
        @Override
        public void onBitmapRendered(@Nullable final Bitmap bitmap, int orientation, com.renvozo.library.renderarch.arch.h.a_2.a_3 info) {
            // An unusable bitmap shows a toast and clears the capture flag. Nothing is written to
            // the session and the save screen is not opened.
            if (!com.renvozo.library.util.b.a_2.a(bitmap)) {
                captureInProgress = false;
                ToastUtils.show(R.string.take_picture_fail);
                return;
            }

            // On success captureInProgress stays true until onResume clears it, so taps and back
            // stay blocked while the save screen opens. The photo and current selection are stored
            // before the save activity starts.
            TryOnSession.getInstance().setPhoto(bitmap);
            TryOnSession.getInstance().setProduct(selectedProduct);
            TryOnSession.getInstance().setColor(selectedColor);
            TryOnSession.getInstance().setShape(selectedShape);

            AnalyticsEvents.TryOnEvents.reportPhotoTaken(selectedProduct, selectedColor, selectedShape);

            TryMakeupSaveActivity.start(getActivity());
        }
    };

    @Override
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return captureCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls back into this fragment through ArDataHost.ArDataCallback.
        presenter = new TryMakeupPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Created before the super call, with the materialCallback field that is already set when
        // the fragment is constructed.
        materialController = new LocalMaterialLoader(materialCallback);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }

    @Override
    public void onDestroyView() {
        // Released before the super call, and the next onCreateView creates a new loader.
        materialController.release();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Together with the reset in onResume, each report covers the clicks of one visible
        // period.
        AnalyticsEvents.ProductClickCounter.report();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen, for example from the save screen, allows capturing again.
        captureInProgress = false;
        AnalyticsEvents.ProductClickCounter.reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child fragment may already exist, so it is looked up before a new
        // one is added.
        businessFragment = (TryMakeupCameraFragment) fm.findFragmentById(R.id.try_makeup_business_frag);
        if (businessFragment == null) {
            businessFragment = TryMakeupCameraFragment.newInstance(cameraExtra);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.try_makeup_business_frag, businessFragment);
            transaction.commitAllowingStateLoss();
        }

        // The listener is set on both paths, so a child that is reused also calls back into this
        // instance.
        businessFragment.setListener(new TryMakeupCameraFragment.CameraListener() {
            @Override
            public void onTakePhoto() {
                startCapture();
            }

            @Override
            public void onCompareTouch(MotionEvent event) {
                handleTouch(event);
            }

            @Override
            public void onProductSelected(Product product, ProductColor color, ProductShape shape) {
                // The choice is stored and reported even while materials load, so onLoadEnd can
                // apply the latest one.
                selectedProduct = product;
                selectedColor = color;
                selectedShape = shape;

                AnalyticsEvents.TryOnEvents
                        .reportProductUse(selectedProduct, selectedColor, selectedShape);

                // While loading, the choice is neither counted nor applied; onLoadEnd applies it
                // once the loader finishes.
                if (materialController.isLoading()) {
                    return;
                }
                if (selectedProduct != null) {
                    // Counted per category, with the category id turned into an int by
                    // ConvertUtil.
                    AnalyticsEvents.ProductClickCounter.increment(
                            ConvertUtil.toInt(selectedProduct.getCategory_id()));
                }
                applySelection();
            }

            @Override
            public void onSwitchCamera() {
                // The event is reported before the switch starts.
                AnalyticsEvents.TryOnEvents.reportFeatureShown();
                switchCamera();
            }

            @Override
            public void onDataLost() {
                clearMaterials();
            }
        });
    }

    private void switchCamera() {
        // The new facing string is chosen from camera.m() and stored on cameraController before
        // camera.i() is called.
        String facing = camera.m() ? "BACK_FACING" :
                "FRONT_FACING";
        cameraController.setCameraFacing(facing);
        camera.i();
    }

    private void clearMaterials() {
        // Same effect as applyStickers(null), but guarded for the case where configureCamera has
        // not run.
        if (makeupProcessor != null) {
            makeupProcessor.applyStickers(null);
            FaceAttributeDetectors.createRaceDetector().setDetectMode(1);
        }
    }

    @Override
    public void onArDataStart() {

    }

    @Override
    public void onArDataEnd() {

    }

    @Override
    public void onArDataLoaded(List<ARPlistDataBase> list, boolean isEditLost) {
        // When the flag is true, no stickers are applied and the child is told which product was
        // selected; otherwise the loaded materials replace the current stickers.
        if (isEditLost) {
            if (businessFragment != null) businessFragment.onDataLost(selectedProduct);
        } else {
            applyStickers(list);
        }
    }

    private LocalMaterialLoader.Listener materialCallback = new LocalMaterialLoader.Listener() {
        @Override
        public void onLoadStart() {
            onArDataStart();
        }

        @Override
        public void onLoadEnd(boolean needRefresh) {
            onArDataEnd();
            // A color chosen during the load is applied now; with no color, any stickers are
            // cleared.
            if (hasSelectedColor()) {
                applySelection();
            } else {
                applyStickers(null);
            }
        }
    };
}
