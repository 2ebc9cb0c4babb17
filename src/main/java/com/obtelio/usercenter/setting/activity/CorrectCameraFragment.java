/*
 * Runs a camera-orientation check: when the camera is ready a start dialog is shown, and its
 * positive button calls camera.a. The picture delivered to captureListener is shown in a picker
 * dialog in four rotations. On OK the chosen index is stored for the current camera facing and the
 * activity finishes with RESULT_OK; closing the picker or cancelling the start dialog finishes
 * with RESULT_CANCELED. The fields confirmed and selectedIndex carry the outcome between the
 * dialog handlers and finishWithResult, and the bottom bar height is recomputed whenever the view
 * is created or the width changes.
 */
package com.obtelio.usercenter.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelio.usercenter.R;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.util.g;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraCaptureListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener.CameraStateAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CompatAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class CorrectCameraFragment extends BaseCameraFragment {
    public static final String TAG = "a";
    /**
     * Built once in createSecurityListener and then reused; it is dismissed when a picture arrives
     * or the camera reports an error.
     */
    private CommonAlertDialog startDialog;
    private Dialog correctDialog;
    private ImageView selectFrame1;
    private ImageView selectFrame2;
    private ImageView selectFrame3;
    private ImageView selectFrame4;
    /**
     * Rotation choice, 0 to 3 for thumbnails 1 to 4; it is loaded from the stored value when the
     * picker opens and saved on OK.
     */
    private int selectedIndex = 0;
    /**
     * Read only by finishWithResult, and each path that finishes sets it first to choose RESULT_OK
     * or RESULT_CANCELED.
     */
    private boolean confirmed = true;
    private RelativeLayout bottomLayout;

    public static CorrectCameraFragment newInstance(CameraExtra extra) {
        CorrectCameraFragment fragment = new CorrectCameraFragment();
        fragment.setArguments(createArguments(extra));
        return fragment;
    }

    /**
     * Registered in configureCamera; it shows the start dialog on readiness and dismisses it on
     * error.
     */
    private CameraStateAdapter cameraListener = new CameraStateAdapter() {
        @Override
        public void onCameraError(String error) {
            tryShowPendingPermissionDialog();
        }

        @Override
        public void onCameraReady() {
            createSecurityListener();
        }

        @Override
        public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.f cameraCallback) {
            super.onCameraOpened(camera, cameraCallback);
            // Keeps the callback in the inherited field after the base handling has run.
            CorrectCameraFragment.this.cameraCallback = cameraCallback;
        }
    };

    private CameraCaptureListener captureListener = new CameraCaptureListener() {
        @Override
        public void onPictureTaken(@NonNull MTCamera camera, MTCamera.h cameraData) {
            // Any exception while building the picker, for example during bitmap creation, is
            // reported the same way as a failed capture: a toast and a failure log.
            try {
                tryShowPendingPermissionDialog();
                showPictureSelectDialog(cameraData, camera.m());
            } catch (Exception e) {
                e.printStackTrace();
                onTakePictureFailed(camera);
            }
        }

        @Override
        public void onTakePictureFailed(@NonNull MTCamera camera) {
            ToastUtils.show(R.string.take_picture_fail);
            StatisticsLogger.logTakePictureFail("其他");
        }
    };

    /**
     * Returns early when the activity is gone or finishing, because the dialog needs a live
     * window.
     */
    private void showPictureSelectDialog(MTCamera.h cameraData, boolean isFront) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        correctDialog = new CompatAlertDialog(getActivity(), R.style.MDDialog_Compat_Alert);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.setting_correct_camera_picture_select_dialog, null);

        // Neither outside taps nor Back close the picker, so the user can leave it only through
        // close (canceled) or OK (rotation saved).
        correctDialog.setCanceledOnTouchOutside(false);
        correctDialog.setCancelable(false);
        correctDialog.show();
        correctDialog.setContentView(root);

        root.findViewById(R.id.btn_correct_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctDialog.dismiss();
                confirmed = false;
                finishWithResult();
            }
        });

        root.findViewById(R.id.btn_correct_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                correctDialog.dismiss();
                confirmed = true;
                // Saves the rotation before finishing so the stored choice is in place when the
                // result is delivered.
                dismissPermissionDialogs();
                finishWithResult();
            }
        });

        ImageView imgView_1 = (ImageView) root.findViewById(R.id.imgView_1);
        selectFrame1 = (ImageView) root.findViewById(R.id.imgView_1_select_frame);
        ImageView imgView_2 = (ImageView) root.findViewById(R.id.imgView_2);
        selectFrame2 = (ImageView) root.findViewById(R.id.imgView_2_select_frame);
        ImageView imgView_3 = (ImageView) root.findViewById(R.id.imgView_3);
        selectFrame3 = (ImageView) root.findViewById(R.id.imgView_3_select_frame);
        ImageView imgView_4 = (ImageView) root.findViewById(R.id.imgView_4);
        selectFrame4 = (ImageView) root.findViewById(R.id.imgView_4_select_frame);

        // Show the captured picture in all four rotations so the user can pick the upright one
        int widthLimit = com.renvozo.library.util.c.a_2.b(110.0F);
        boolean isMirrored = cameraData.h;
        Bitmap bitmap1 = g.a(cameraData.a, widthLimit, cameraData.e, cameraData.h, cameraData.c);
        // Front camera with the mirror flag set: thumbnail 2 is turned 270 and thumbnail 4 is
        // turned 90; otherwise 2 is 90 and 4 is 270. Thumbnail 3 is always 180 and thumbnail 1 is
        // unrotated.
        Bitmap bitmap2 = isFront && isMirrored ? com.renvozo.library.util.b.a_2.a(bitmap1, 270.0F)
                : com.renvozo.library.util.b.a_2.a(bitmap1, 90.0F);
        Bitmap bitmap3 = com.renvozo.library.util.b.a_2.a(bitmap1, 180.0F);
        Bitmap bitmap4 = isFront && isMirrored ? com.renvozo.library.util.b.a_2.a(bitmap1, 90.0F)
                : com.renvozo.library.util.b.a_2.a(bitmap1, 270.0F);

        imgView_1.setImageBitmap(bitmap1);
        imgView_2.setImageBitmap(bitmap2);
        imgView_3.setImageBitmap(bitmap3);
        imgView_4.setImageBitmap(bitmap4);

        // The key depends on the camera facing and matches the one written in
        // dismissPermissionDialogs; a value outside 0 to 3 leaves every frame hidden.
        selectedIndex = g.a(getContext(), isFront ? "FRONT_FACING" : "BACK_FACING");
        highlightSelectedFrame(selectedIndex);

        // Tapping thumbnail n sets selectedIndex to n-1 and moves the highlight there.
        imgView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                highlightSelectedFrame(0);
            }
        });
        imgView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                highlightSelectedFrame(1);
            }
        });
        imgView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                highlightSelectedFrame(2);
            }
        });
        imgView_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                highlightSelectedFrame(3);
            }
        });
    }

    /**
     * Shows exactly one frame for an index of 0 to 3. INVISIBLE keeps each frame's layout space,
     * so the thumbnails do not shift. It relies on the frame fields having been looked up in
     * showPictureSelectDialog.
     */
    private void highlightSelectedFrame(int index) {
        if (index == 0) {
            selectFrame1.setVisibility(View.VISIBLE);
        } else {
            selectFrame1.setVisibility(View.INVISIBLE);
        }

        if (index == 1) {
            selectFrame2.setVisibility(View.VISIBLE);
        } else {
            selectFrame2.setVisibility(View.INVISIBLE);
        }

        if (index == 2) {
            selectFrame3.setVisibility(View.VISIBLE);
        } else {
            selectFrame3.setVisibility(View.INVISIBLE);
        }

        if (index == 3) {
            selectFrame4.setVisibility(View.VISIBLE);
        } else {
            selectFrame4.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onBackAction() {
    }

    @Override
    protected DialogInterface.OnDismissListener createDismissListener() {
        return dismissListener;
    }

    /**
     * Handed to the base class through createDismissListener; whatever dialog it is attached to
     * finishes the activity when dismissed.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here because createMTCamera sizes this layout.
        bottomLayout = (RelativeLayout) view.findViewById(R.id.camera_bottom_rl);
        bottomLayout.setBackgroundResource(R.color.camera_bg_color);
        createMTCamera();
    }

    /**
     * Sizes the bottom bar only. Example: a 1080x1920 screen with a 200px bar gives
     * 1920-1440-200=280, so the bar is 480px tall. On a 1080x1600 screen the result is -40,
     * clamped to 0, so the bar is 200px.
     */
    private void createMTCamera() {

        int bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.camera_bottom_height);

        // The bottom bar also fills whatever space the 4:3 preview leaves free
        int frameBottomHeight = screenHeight - screenWidth * 4 / 3 - bottomBarHeight;
        frameBottomHeight = frameBottomHeight < 0 ? 0 : frameBottomHeight;

        ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
        lp.height = bottomBarHeight + frameBottomHeight;
        bottomLayout.setLayoutParams(lp);
    }

    /**
     * Only dismisses the start dialog if it exists; it does nothing once the activity is
     * finishing.
     */
    private void tryShowPendingPermissionDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Called each time the camera is ready; the dialog is built only on the first call and shown
     * on every call.
     */
    private void createSecurityListener() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (startDialog == null) {
            startDialog = new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                    .setCanceledOnTouchOutside(false)
                    .setIcon(R.drawable.dialog_icon_camera_adjust)
                    .setTitle(R.string.correct_camera)
                    .setMessage(R.string.correct_camera_start_tip1)
                    .setPositiveButton(R.string.correct_camera_start, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignored while isOrientationLocked() is true; otherwise it calls
                            // camera.a with the shutter-sound preference.
                            if (isOrientationLocked()) {
                                return;
                            }
                            camera.a(CameraPrefs.isShutterSoundEnabled());
                        }
                    }, false)
                    .setNegativeButton(R.string.cancel, null)
                    .create();

            // Cancelling the start dialog ends the screen with RESULT_CANCELED.
            startDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    confirmed = false;
                    finishWithResult();
                }
            });
        }
        startDialog.show();
    }

    /**
     * Does nothing if the activity is already finishing, so a second call cannot overwrite the
     * result already set.
     */
    private void finishWithResult() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().setResult(confirmed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Called only from the OK button. It uses camera.m() as the front flag, as onPictureTaken
     * does, so it writes the key that showPictureSelectDialog reads.
     */
    private void dismissPermissionDialogs() {
        // Store the chosen rotation for the camera currently in use
        String cameraFacing = camera.m() ? "FRONT_FACING" : "BACK_FACING";
        g.a(getContext(), cameraFacing, selectedIndex);
    }

    @Override
    protected void onWidthChanged(int width) {
        super.onWidthChanged(width);
        // The bar height depends on screenWidth, so it is recomputed here.
        createMTCamera();
    }

    @Override
    protected void configureCamera(MTCamera.d builder) {
        builder.a(cameraListener);
        builder.a(captureListener);
    }

    @Override
    protected void openPermissionGuide(String url) {
        CommonWebViewExtra webViewExtra = new CommonWebViewExtra();
        webViewExtra.mUrl = url;
        webViewExtra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.openCommonWebView(getActivity(), webViewExtra);
    }

    /**
     * Facing comes from cameraExtra. The 1920x1440 picture and preview sizes are 4:3, which
     * matches the 4:3 preview height assumed in createMTCamera.
     */
    @NonNull
    @Override
    protected MTCamera.e createCameraConfig() {
        String facing = cameraExtra.mIsFrontOpen ? "FRONT_FACING" : "BACK_FACING";
        CameraKit.Config config = new CameraKit.Config.Builder(MTCamera.c_2.e)
                .setPictureSize(new MTCamera.l(1920, 1440))
                .setPreviewSize(new MTCamera.l(1920, 1440))
                .setMeteringAreaSize(50)
                .setFocusAreaSize(50)
                .build();
        return new CameraKit(facing, config);
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules() {
        // Only the beauty effect's render result is passed to the pipeline.
        return new com.renvozo.library.renderarch.arch.b.a_2.b_2[]{beautyEffect.getRenderResult()};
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
        return R.layout.setting_correct_camera_fragment;
    }

}
