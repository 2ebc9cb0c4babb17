/*
 * Camera screen for the operating theme flow. The child OpBusinessFragment reports a chosen theme
 * concrete, which is applied to a MakeupSelection and loaded by MakeupLoader. The result comes
 * back in onMakeupChanged, where its AR plist data is pushed to ArCameraKit as stickers. Makeup
 * loading waits while the LocalMaterialLoader is busy and resumes in its onLoadEnd. A capture sets
 * takingPhoto, then the rendered bitmap is stored in SelfieSaveState and OpCameraSaveActivity is
 * started; takingPhoto is cleared on a failed bitmap or in onResume.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.SkinToneAdjuster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.CameraKitFrameSource;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser.ConcreteMakeupParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMaterialLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup.MakeupContract;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup.MakeupLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme.ThemeCameraFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SelfieSaveState;

import java.util.ArrayList;
import java.util.List;

public class OpCameraFragment extends BaseCameraFragment implements MakeupContract.View {
    /**
     * Child overlay, found again after recreation or created in onViewCreated.
     */
    private OpBusinessFragment opBusinessFragment;

    /**
     * Created in configureCamera. applyPlistData and getRenderModules use it, so that call must
     * have happened before either of them.
     */
    private ArCameraKit arCameraKit;
    private CameraKit cameraKit;

    /**
     * Set in onExtraReady and read by createCameraConfig and the preview size listener, so it must
     * be set before the camera config is created.
     */
    private CamProperty.PreviewRatio previewRatio;

    private LocalMaterialLoader localMaterialLoader;
    private MakeupLoader makeupLoader;
    private MakeupSelection makeupSelection;

    /**
     * One list, reused across updates and handed to applyStickers.
     */
    private List<ARPlistDataBase> plistDataList;

    /**
     * The loading state shows the base fragment's loading dialog until it ends.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Puts the H5Param under its simple class name. onViewCreated reads it back with the same key
     * and passes it to OpBusinessFragment.
     */
    public static OpCameraFragment newInstance(H5Param h5Param) {
        OpCameraFragment fragment = new OpCameraFragment();
        Bundle args = new Bundle();
        args.putSerializable(H5Param.class.getSimpleName(), h5Param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onExtraReady() {
        // Assigned before super.onExtraReady, so the value is in place before the base class
        // continues.
        previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
        super.onExtraReady();
    }

    @Override
    protected void configureCamera(MTCamera.d config) {
        arCameraKit = new ArCameraKit(config, getContext());
        // The frame source takes the face detector manager, and the adjuster is built from config,
        // that source and the AR editor. No reference to the adjuster is kept here.
        CameraKitFrameSource source = new CameraKitFrameSource(faceDetectorHelper.getFdManager());
        new SkinToneAdjuster(config, source, arCameraKit.getArEditor());
    }

    /**
     * True from the start of a capture until the bitmap check fails or the fragment resumes. While
     * it is set, back presses and further captures are swallowed.
     */
    private boolean takingPhoto;

    private LocalMaterialLoader.Listener localMaterialListener = new LocalMaterialLoader.Listener() {
        @Override
        public void onLoadStart() {
            showLoading();
        }

        @Override
        public void onLoadEnd(boolean success) {
            // success is ignored: loading is hidden in every case. Then a selection made during
            // loading is loaded now, or the stickers are cleared with the default face count of 3.
            hideLoading();
            if (makeupSelection.hasConfigs()) {
                makeupLoader.loadMakeup(makeupSelection);
            } else {
                applyPlistData(null, 3);
            }
        }
    };

    @Override
    public void onMaterialChanged(SelfieMaterialSelector materialSelector) {
    }

    @Override
    public void onMakeupChanged(MakeupSelection makeupSelection) {
        ConcreteMakeupParser.ConcreteMakeupResult result = makeupSelection.getRenderResult();
        // A null render result changes nothing.
        if (result == null) {
            return;
        }
        // When isReady is true, the selection is cleared, a material lost toast is shown, the list
        // selection is dropped and the stickers are cleared. Otherwise the materials are applied
        // with the selection's face count.
        if (result.isReady()) {
            this.makeupSelection.clear();
            ToastUtils.show(R.string.v3_beauty_material_lost);
            opBusinessFragment.clearSelection(makeupSelection.getConcrete());
            applyPlistData(null, 3);
        } else {
            applyPlistData(result.getMaterials(), makeupSelection.getManyFace());
        }
    }

    private CameraInputController.BitmapCallbackAdapter bitmapCallback = new CameraInputController.BitmapCallbackAdapter() {
        @Override
        public void onBitmapRendered(@Nullable Bitmap rgbaBitmap, int index, com.renvozo.library.renderarch.arch.h.a_2.a_3 data) {
            // A bitmap that passes a_2.a is stored in the SelfieSaveState singleton, where
            // OpCameraSaveActivity reads it. takingPhoto stays set until onResume.
            if (com.renvozo.library.util.b.a_2.a(rgbaBitmap)) {
                SelfieSaveState.ResultBitmaps bitmaps = new SelfieSaveState.ResultBitmaps();
                bitmaps.setPreviewBitmap(rgbaBitmap);
                SelfieSaveState.getInstance().setBitmaps(bitmaps);
                String materialId;
                ThemeMakeupConcrete concrete = makeupSelection.getConcrete();
                // An empty id is sent when nothing is selected or the selection has no configs, so
                // the save result then carries an empty materialId.
                if (concrete == null || !makeupSelection.hasConfigs()) {
                    materialId = "";
                } else {
                    materialId = concrete.getMakeupId();
                }
                OpCameraSaveActivity.start(getActivity(), materialId);
            } else {
                takingPhoto = false;
                ToastUtils.show(R.string.take_picture_fail);
            }
        }
    };

    /**
     * Copies the given items into the field's list after clearing the old ones; null means no
     * stickers.
     */
    private void applyPlistData(@Nullable List<ARPlistDataBase> plistDataList, int faceCount) {
        if (this.plistDataList == null) {
            this.plistDataList = new ArrayList<>();
        } else {
            this.plistDataList.clear();
        }
        if (plistDataList != null) {
            this.plistDataList.addAll(plistDataList);
        }

        // Zero or negative counts fall back to 3, so a selection whose getManyFace() is 0 allows 3
        // faces.
        if (faceCount <= 0) {
            faceCount = 3;
        }

        arCameraKit.applyStickers(this.plistDataList);
        // The face limit is set on the race detector after the stickers are applied.
        FaceAttributeDetectors.createRaceDetector().setMaxFaceCount(faceCount);

        // On a low-end device, one toast appears per call if any entry has type HAIR.
        if (this.plistDataList != null && DeviceLevel.isLowEndDevice()) {
            boolean isHairPlist = false;
            for (ARPlistDataBase data : this.plistDataList) {
                if (data.getPlistDataType() == ARPlistDataType.HAIR) {
                    isHairPlist = true;
                    break;
                }
            }
            if (isHairPlist) {
                ToastUtils.show(BaseApplication.getApplication().getString(R.string.selfie_low_machine_toast));
            }
        }
    }

    @Override
    protected void openPermissionGuide(String mUrl) {
        CommonWebViewExtra commonWebViewExtra = new CommonWebViewExtra();
        commonWebViewExtra.mUrl = mUrl;
        commonWebViewExtra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.openCommonWebView(getActivity(), commonWebViewExtra);
    }

    @NonNull
    @Override
    protected MTCamera.e createCameraConfig() {
        // The starting facing comes from CameraFacing and is passed as one of the two strings the
        // kit takes.
        String facing;
        if (CameraFacing.isFrontFacing()) {
            facing = "FRONT_FACING";
        } else {
            facing = "BACK_FACING";
        }
        cameraKit = new CameraKit(facing, previewRatio.getCameraSizeConfig());
        cameraKit.setPreviewSizeListener(new CameraKit.PreviewSizeListener() {
            @Override
            public void onPreviewSizeChanged(@Nullable MTCamera.k size) {
                float scale;
                if (size == null) {
                    scale = 1.0f;
                } else {
                    // With getMaxRenderSize().b of 1280 and size.b of 1920, the scale is 0.667.
                    // With size.b of 720, the ratio 1.78 is capped at 1.0, and a null size also
                    // gives 1.0.
                    scale = Math.min(1.0f, previewRatio.getMaxRenderSize().b * 1.0f / size.b);
                }
                cameraPreviewHelper.setScale(scale);
            }
        });
        return cameraKit;
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        // Returns both modules, beauty first and then AR; arCameraKit must already exist.
        return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{beautyEffect.getRenderResult(), arCameraKit.getRenderResult()};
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
        return R.layout.operating_camera_fragment;
    }

    @Override
    protected boolean handleBackPressed() {
        // Back is consumed if the base class handles it or a capture is in progress.
        if (super.handleBackPressed()) {
            return true;
        }

        if (takingPhoto) {
            return true;
        }

        return false;
    }

    @Override
    protected void onBackAction() {
        // The back action here starts a capture.
        takePhoto();
    }

    @Override
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return bitmapCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is missing if the view was never created.
        if (localMaterialLoader != null) {
            localMaterialLoader.release();
        }
        ToastUtils.cancel();
    }

    private void takePhoto() {
        // Uses handleBackPressed as a guard, so nothing happens while a capture is running or when
        // the base class consumes the event.
        if (handleBackPressed()) {
            return;
        }

        // takingPhoto is set only when a camera exists; with none, the call does nothing.
        if (camera != null) {
            takingPhoto = true;
            camera.a(true);
        }
    }

    private void switchCamera() {
        // When camera.m() returns true the kit is switched to back facing, otherwise to front, and
        // camera.i() then runs with the new facing set.
        final boolean isFront = camera.m();
        String facing;
        if (isFront) {
            facing = "BACK_FACING";
        } else {
            facing = "FRONT_FACING";
        }
        cameraKit.setCameraFacing(facing);
        camera.i();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the capture flag when the user comes back, for example from OpCameraSaveActivity.
        takingPhoto = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localMaterialLoader = new LocalMaterialLoader(localMaterialListener);
        makeupLoader = new MakeupLoader(this);
        makeupSelection = new ThemeCameraFilter();
        // The child fragment survives recreation and is reused. A new one gets the H5Param from
        // this fragment's arguments, which may be null.
        opBusinessFragment = (OpBusinessFragment) getChildFragmentManager().findFragmentById(R.id.operating_camera_business_fl);
        if (opBusinessFragment == null) {
            H5Param h5Param = null;
            Bundle args = getArguments();
            if (args != null) {
                h5Param = (H5Param) args.getSerializable(H5Param.class.getSimpleName());
            }
            opBusinessFragment = OpBusinessFragment.newInstance(h5Param);
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.operating_camera_business_fl, opBusinessFragment);
            transaction.commitAllowingStateLoss();
        }
        // The listener is set on every view creation, because a restored child starts with no
        // listener.
        opBusinessFragment.setListener(new OpBusinessFragment.Callback() {
            @Override
            public void onConcreteSelected(ThemeMakeupConcrete concrete) {
                // Clears the user alpha on the concrete before it is applied.
                concrete.setUserRealTimeAlpha(null);
                makeupSelection.applyConcrete(concrete);
                // The selection is recorded before this check, so onLoadEnd can load it once
                // loading ends.
                if (localMaterialLoader.isLoading()) {
                    // 未初始化完成，等待加载完成后重新进行贴纸渲染
                    return;
                }
                makeupLoader.loadMakeup(makeupSelection);
            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onTakePhoto() {
                takePhoto();
            }
        });
    }
}
