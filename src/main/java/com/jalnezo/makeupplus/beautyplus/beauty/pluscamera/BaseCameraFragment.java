/*
 * Builds and drives an MTCamera for subclasses. onCreate reads the CameraExtra argument, then
 * createMTCamera creates one MTCamera.d, hands it to each camera controller, lets the subclass add
 * its configuration and render modules, and builds the camera. Every later lifecycle callback
 * forwards to that camera, so camera and permissionRequester must exist before onStart, onPause or
 * a permission result. The permission controller's callback shows a cached warning or chooser
 * dialog; back presses can reopen it while permission stays denied, and onStop dismisses it.
 * Listed hardware keys are routed to onBackAction.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraCompat;
import com.renvozo.library.camera.MTCameraLayout;
import com.renvozo.library.renderarch.arch.input.camerainput.f;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraInputController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraPermissionController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceAttributeController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FocusController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FpsAnalysisController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.PreviewController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.RtEffectBeautyKit;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraComponent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.dialog.PermissionDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics.FpsMonitor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PermissionHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;

import java.util.List;

/**
 * Base fragment hosting an MTCamera preview
 */
public abstract class BaseCameraFragment extends BaseFragment {

    // Camera preview layout
    protected MTCameraLayout cameraLayout;

    /**
     * Created in onCreate and dereferenced by every later lifecycle method, so it must be set
     * before onStart, onPause or a permission result arrives.
     */
    protected MTCamera camera;
    protected MTCamera.f cameraCallback;

    // Manages camera permissions
    protected CameraPermissionController permissionChecker;
    protected FaceAttributeController faceDetectorHelper;

    protected CameraComponent cameraComponent;
    /**
     * Holds the FocusController built from getRenderViewId() and the fragment's context.
     */
    protected FocusController renderHelper;
    /**
     * Holds the PreviewController, which receives this fragment, the camera layout id and the
     * input taken from cameraPreviewHelper.
     */
    protected PreviewController focusHelper;
    protected RtEffectBeautyKit beautyEffect;

    protected CameraInputController cameraPreviewHelper;

    /**
     * Holds the FpsAnalysisController; its camera input is the one passed into
     * cameraPreviewHelper.
     */
    protected FpsAnalysisController cameraFeatureHelper;

    // Extra passed in through the fragment arguments
    protected CameraExtra cameraExtra;

    protected PermissionHelper permissionRequester;

    /**
     * Read once in onCreate from AppSettings; when false, showPermissionDialog returns before
     * building or showing any dialog.
     */
    private boolean permissionPromptEnabled;

    /**
     * Built lazily on first need and kept for reuse; a null value means no dialog of that kind has
     * been built yet.
     */
    private CommonAlertDialog permissionDialog;
    private PermissionDialog permissionChooserDialog;

    // Screen size properties
    protected int screenWidth;
    /**
     * Starts from the library value read in onCreate and is overwritten by the root view height
     * whenever a layout reports a different height.
     */
    protected int screenHeight;

    protected abstract @IdRes
    int getCameraLayoutId();

    protected abstract @IdRes
    int getRenderViewId();

    /**
     * Render modules handed to the camera input
     */
    protected abstract com.renvozo.library.renderarch.arch.b.a_2.b_2[] getRenderModules();

    protected abstract boolean shouldCheckPermission();

    protected abstract void configureCamera(MTCamera.d builder);

    @NonNull
    protected abstract MTCamera.e createCameraConfig();

    protected void onExtraReady() {
    }

    protected abstract void onBackAction();

    /**
     * Return true to skip the default key handling
     */
    protected boolean interceptKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * A null extra is replaced by a default CameraExtra, so the field is not null when
     * onExtraReady runs.
     */
    public void setCameraExtra(CameraExtra parcelable) {
        this.cameraExtra = parcelable;
        if (cameraExtra == null) {
            cameraExtra = new CameraExtra();
        }
    }

    /**
     * Stores the extra under the class's simple name, the same key readArguments reads back.
     */
    protected static Bundle createArguments(CameraExtra extra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CameraExtra.class.getSimpleName(), extra);
        return bundle;
    }

    /**
     * Missing arguments and a missing key both end in a default extra through setCameraExtra.
     */
    protected void readArguments(Bundle savedInstanceState) {
        CameraExtra extra = getArguments() != null ? (CameraExtra) getArguments().getParcelable(CameraExtra.class.getSimpleName()) : null;
        setCameraExtra(extra);
        onExtraReady();
    }

    protected abstract @LayoutRes
    int getLayoutRes();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before the camera is built, so cameraExtra is ready for
        // configureCamera and createCameraConfig.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Get screen size
        screenHeight = com.renvozo.library.util.c.a_2.i();
        screenWidth = com.renvozo.library.util.c.a_2.j();

        // Building the camera also creates all controllers, including permissionRequester, which
        // onStart and onRequestPermissionsResult use.
        camera = createMTCamera();
        camera.a(savedInstanceState);

        permissionPromptEnabled = AppSettings.isPermissionPromptEnabled();
    }

    /**
     * Return whether to intercept the back key event:
     * true when a pending permission dialog is shown again or the camera consumes it
     *
     * @return Whether to intercept the back key event
     */
    protected boolean handleBackPressed() {
        // A denied permission with a built dialog takes the back press first, before the camera gets it.
        if (tryShowPendingPermissionDialog()) {
            return true;
        }
        // Reached only when no pending permission dialog was reshown; the camera then decides
        // whether the back press is consumed.
        if (camera.c()) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        camera.h();
    }

    @Override
    public void onPause() {
        camera.f();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera sees the result first, then permissionRequester; both receive every request
        // code.
        camera.a(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        camera.e();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        camera.b(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        camera.d();
        // The subclass decides whether the camera permission controller asks on each start, while
        // permissionRequester is asked on every start.
        if (shouldCheckPermission()) {
            permissionChecker.requestCameraPermission(this);
        }
        permissionRequester.requestPermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.g();
        // The dialogs are dismissed but kept, so tryShowPendingPermissionDialog can show them
        // again later.
        dismissPermissionDialogs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        camera.a(view, savedInstanceState);

        cameraLayout = (MTCameraLayout) view.findViewById(getCameraLayoutId());
        // Runs on every layout. For example, if screenHeight is 1920 and the root lays out at
        // 1794, screenHeight becomes 1794 and onWidthChanged(1794) runs once; later layouts at
        // 1794 call nothing.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height != screenHeight) {
                    screenHeight = height;
                    onWidthChanged(height);
                }
            }
        });
    }

    /**
     * Called when the height of the fragment's root view changes.
     *
     * @param height new root view height
     */
    protected void onWidthChanged(int height) {
    }

    /**
     * Every controller wraps the same MTCamera.d instance. The order matters because
     * cameraFeatureHelper's input feeds cameraPreviewHelper, whose input in turn feeds
     * focusHelper.
     */
    private void initCameraComponents(MTCamera.d builder) {
        Context context = getContext();

        permissionChecker = new CameraPermissionController(builder);
        permissionChecker.addCallback(createSecurityListener());
        faceDetectorHelper = new FaceAttributeController(builder,
                FaceAttributeDetectors.createRaceDetector(),
                ThreadPools.getExecutor());

        renderHelper = new FocusController(builder, getRenderViewId(), context);

        cameraComponent = new CameraComponent(builder);

        boolean isRelease = AppConfig.isRelease();
        f.b_2 inputCallback = createCameraInput();
        // FPS support needs both an input from createCameraInput and an FpsMonitor that is not
        // done; with the default null input it is false.
        boolean supportFps = inputCallback != null && !FpsMonitor.getInstance().isDone();
        cameraFeatureHelper = new FpsAnalysisController(isRelease, supportFps, inputCallback);

        cameraPreviewHelper = new CameraInputController(builder,
                createPreviewListener(),
                cameraFeatureHelper.getCameraInput());

        focusHelper = new PreviewController(builder,
                this,
                getCameraLayoutId(),
                cameraPreviewHelper.getCameraInput());

        beautyEffect = new RtEffectBeautyKit(builder, context);
        beautyEffect.setBeautyPartEnabled(RtEffectBeautyPart.BLUR, true);
        beautyEffect.setBeautyPartEnabled(RtEffectBeautyPart.FACE_COLOR, true);
        // Blur strength is 0.45 when FeatureSwitch is enabled and 0.4 otherwise; face color stays
        // at 0.6.
        float skinFilterStrength = FeatureSwitch.isEnabled() ? 0.45f : 0.4f;
        beautyEffect.setBeautyPartStrength(RtEffectBeautyPart.BLUR, skinFilterStrength);
        beautyEffect.setBeautyPartStrength(RtEffectBeautyPart.FACE_COLOR, 0.6f);

        // Created here so that it exists before onStart calls requestPermission on it.
        permissionRequester = new PermissionHelper(this, null);
    }

    private MTCamera createMTCamera() {
        boolean isRelease = AppConfig.isRelease();
        MTCamera.d builder = new MTCamera.d(this);
        builder.a(isRelease);
        builder.b(isRelease);

        // Controllers are built before configureCamera, so that hook already sees the controller
        // fields set; cameraPreviewHelper must exist before the render modules are added to it.
        initCameraComponents(builder);

        configureCamera(builder);
        builder.a(createCameraConfig());
        cameraPreviewHelper.addInputListeners(getRenderModules());
        // Security program configuration in res/xml
        builder.a(R.xml.mtcamera_security_programs);
        return builder.a();
    }

    /**
     * The default null is passed to both dialogs' setOnDismissListener; a subclass overrides this
     * to react when a permission dialog closes.
     */
    protected DialogInterface.OnDismissListener createDismissListener() {
        return null;
    }

    private CameraPermissionController.PermissionCallback createSecurityListener() {
        return new CameraPermissionController.PermissionCallback() {
            @Override
            public void onSecurityPrograms(@Nullable List<MTCamera.SecurityProgram> securityPrograms) {
                // When the utility check fails, the program list is dropped, so the generic
                // warning dialog appears instead of the chooser.
                if (com.renvozo.library.util.c.b_2.b()) {
                    showPermissionDialog(securityPrograms);
                } else {
                    showPermissionDialog(null);
                }
            }
        };
    }

    private void showPermissionDialog(final List<MTCamera.SecurityProgram> securityPrograms) {
        if (!permissionPromptEnabled) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DialogInterface.OnDismissListener dismissListener = createDismissListener();
        // A null or empty list selects the generic alert; otherwise the chooser gets one entry per
        // security program name.
        final boolean noPermissionPurposeData = ListUtils.isEmpty(securityPrograms);

        if (noPermissionPurposeData) {
            // Built only once; later calls just reset its dismiss listener and show it again.
            if (permissionDialog == null) {
                permissionDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                        .setIcon(R.drawable.dialog_icon_warn)
                        .setTitle(R.string.set_permission)
                        .setMessage(R.string.set_permission_tip2)
                        .setPositiveButton(R.string.alert_know, null)
                        .setCancelable(false)
                        .create();
            }
            permissionDialog.setOnDismissListener(dismissListener);
            permissionDialog.show();
        } else {
            final String[] stringArray = new String[securityPrograms.size()];
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = securityPrograms.get(i).getName();
            }
            // Built only once; later calls reuse it, so its items and the list that item clicks
            // index into both come from the first call's programs.
            if (permissionChooserDialog == null) {
                permissionChooserDialog = new PermissionDialog.PermissionDialogBuilder(activity)
                        .setItems(stringArray)
                        .setOnItemClickListener(new PermissionDialog.PermissionDialogBuilder.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Any failure while building or opening the guide URL is caught
                                // and logged, and the click does nothing further.
                                try {
                                    MTCamera.SecurityProgram securityProgram = securityPrograms.get(position);
                                    String permissionGuideUrl = MTCameraCompat.getPermissionGuideUrl("makeup", securityProgram);
                                    Debug.b(">>>permission url = " + permissionGuideUrl);
                                    openPermissionGuide(permissionGuideUrl);
                                } catch (Exception e) {
                                    Debug.b(e);
                                }
                            }
                        })
                        .create();
            }
            permissionChooserDialog.setOnDismissListener(dismissListener);
            permissionChooserDialog.show();
        }
    }

    /**
     * Returns true only when permission is denied and a built dialog was shown again.
     */
    private boolean tryShowPendingPermissionDialog() {
        // If both dialogs exist, the generic alert is shown rather than the chooser.
        if (permissionChecker.isPermissionDenied()) {
            if (permissionDialog != null) {
                permissionDialog.show();
                return true;
            } else if (permissionChooserDialog != null) {
                permissionChooserDialog.show();
                return true;
            }
        }
        return false;
    }

    protected abstract void openPermissionGuide(String url);

    private void dismissPermissionDialogs() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (permissionChooserDialog != null) {
            permissionChooserDialog.dismiss();
        }
    }

    /**
     * Intercepted events return false so the host's own handling continues. Listed keys are
     * consumed on both down and up, but only ACTION_UP calls onBackAction. For example, a
     * volume-up press returns true twice and calls onBackAction once, unless
     * MTBaseActivity.isFastClick(500) reports true.
     */
    public boolean onKeyEvent(KeyEvent event) {
        if (interceptKeyEvent(event)) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (MTBaseActivity.isFastClick(500)) {
                        return true;
                    }
                    onBackAction();
                }
                return true;
            default:
                return false;
        }
    }

    public boolean isOrientationLocked() {
        return false;
    }

    /**
     * Null by default and passed straight into the CameraInputController constructor.
     */
    protected CameraInputController.BitmapCallbackAdapter createPreviewListener() {
        return null;
    }

    protected f.b_2 createCameraInput() {
        return null;
    }
}
