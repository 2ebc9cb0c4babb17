/*
 * Shared Robolectric helpers and tests for the selfie camera screen. startCamera registers two
 * fake cameras, grants permissions, launches the camera through the same bridge a home screen
 * uses, and idles it. The other test files import startCamera along with idle, waitFor, click,
 * find, applied and slider. idle and waitFor move both background threads and the main looper
 * forward, so every UI step here is followed by one of them. plists, applied and slider read the
 * AR editor's plist list through private fields, so tests check what actually reaches the renderer
 * rather than what the UI shows.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup.MakeupPresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SfShareActivity;

import com.obtelio.usercenter.setting.activity.SfCameraSettingActivity;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfCameraActivityTest {

    /** Starts the selfie camera the way home does, on a device with a front and a back camera. */
    public static ActivityController<SfCameraActivity> startCamera() throws Exception {
        // The fake clock restarts with each test; the fast-click guard's last time must too.
        Field lastClick = FastClickChecker.class.getDeclaredField("lastClickTime");
        // The field is private and static, hence setAccessible and the null target. The reset has
        // to happen before the first click of the test.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Each camera is registered under its facing constant as its camera id. This gives the
        // switch-camera button a second camera to move to, which previewShutterSettingsAndFacing
        // relies on.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // The permissions are granted before launch, so the camera's first start does not meet a
        // denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity acts as the launching screen. Robolectric records the activity it
        // starts instead of running it, and that record is all that is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        SelfieBridge.startSelfieCamera(home, extra);
        // The intent SelfieBridge built, extras included, is replayed into a real
        // SfCameraActivity, so the test runs with the same launch data the app passes.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup() runs the full create, start and resume sequence. idle then lets the camera open
        // and its first posted work run.
        ActivityController<SfCameraActivity> camera = Robolectric.buildActivity(SfCameraActivity.class, intent).setup();
        idle();
        return camera;
    }

    /**
     * Short real sleeps give worker threads time to finish and post back to the main thread. Each
     * 100 ms of fake main-looper time then runs those posts and any delayed messages that have
     * come due. One call takes about 100 ms of wall time and moves the main clock 500 ms.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Idles until the condition holds (background work included), at most ~10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle and the loop stops as soon as it holds. 100
        // rounds are about 10 s of wall time and 50 s of looper time.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
        }
        // The condition is evaluated once more, so one that is still false after the last round
        // fails here instead of the loop ending quietly.
        assertTrue(condition.call());
    }

    /** The effect plists the AR renderer stand-in has on screen. */
    public static List<ARPlistDataBase> plists(SfCameraActivity camera) throws Exception {
        // The camera fragment is registered under BaseCameraFragment's simple name. Its private
        // captureController is read as a MakeupPresenter, whose private cameraKit leads to the
        // ArCameraKit and its AR editor.
        Object fragment = camera.getSupportFragmentManager().findFragmentByTag(BaseCameraFragment.class.getSimpleName());
        Field presenter = SelfieCameraFragment.class.getDeclaredField("captureController");
        presenter.setAccessible(true);
        Field kit = MakeupPresenter.class.getDeclaredField("cameraKit");
        kit.setAccessible(true);
        List<ARPlistDataBase> out = new ArrayList<>();
        for (ARPlistDataBase d : ((ArCameraKit) kit.get(presenter.get(fragment))).getArEditor().getPlistDataList()) {
            // Only plists whose interface exists and is marked applied are counted, so effects
            // that are loaded but inactive are left out.
            if (d.getPlistDataInterface() != null && d.getPlistDataInterface().applied) {
                out.add(d);
            }
        }
        return out;
    }

    /** The applied plists as "folder/file", sorted. */
    public static String applied(SfCameraActivity camera) throws Exception {
        // A TreeSet both sorts and drops duplicates. String order puts capitals first, so
        // BlusherPlist/… and MouthPlist/… come before arplistdata/remove_spots.mtdata and
        // facelift/facelift_real_time.mtdata.
        TreeSet<String> out = new TreeSet<>();
        for (ARPlistDataBase d : plists(camera)) {
            File f = new File(d.getDataPath());
            // Only the last folder and the file name are kept, so a path ending in
            // …/MouthPlist/2000101.mtdata gives MouthPlist/2000101.mtdata wherever the materials
            // are stored.
            out.add(f.getParentFile().getName() + "/" + f.getName());
        }
        return String.join(" ", out);
    }

    /** The value the renderer holds for this slider of the applied plist in this folder. */
    public static float slider(SfCameraActivity camera, String folder, int flag) throws Exception {
        for (ARPlistDataBase d : plists(camera)) {
            // Only the first entry of d() is searched. The folder must appear with a slash on both
            // sides, and the first control with the given flag in a matching plist wins.
            for (ARKernelParamControlJNI p : d.getPlistDataInterface().d()[0].c()) {
                if (d.getDataPath().contains("/" + folder + "/") && p.b() == flag) {
                    // Once the flag matches, the control is cast to a slider. value is the
                    // strength the renderer holds, for example 0.3 after the part strength bar is
                    // set to 30.
                    return ((ARKernelParamSliderControlJNI) p).value;
                }
            }
        }
        throw new AssertionError("no slider " + flag + " in " + folder);
    }

    /** Clicks the shown text's view, or its nearest clickable parent. */
    public static void click(View root, String text) {
        // Labels are often plain TextViews inside a clickable row, so the loop climbs to the
        // nearest clickable ancestor. The assert reports the missing text by name when nothing was
        // found.
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        assertNotNull(text, v);
        // performClick runs the listener without any touch events. idle then lets its posted work
        // run before the caller looks again.
        v.performClick();
        idle();
    }

    public static View find(View v, String text) {
        // Only shown views count, so labels in hidden panels or tabs are skipped. contentEquals
        // compares characters, so styled text still matches a plain string.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first in child order and returns the first match, so when a label
        // appears twice the earlier one in the tree is used.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(View v) {
        // Both events share the same down time, sit 10 ms apart and land at (5, 5) in the view's
        // own coordinates. That is a tap, far shorter than a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void previewShutterSettingsAndFacing() throws Exception {
        SfCameraActivity camera = startCamera().get();
        View root = camera.getWindow().getDecorView();
        // The window is measured and laid out at an exact 720×1280, so the draw below has a known
        // size and (360, 500) lies well inside it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // 0xFF000000 is opaque black. Any other colour means something was drawn at that point,
        // not just an empty black surface.
        assertNotEquals(0xFF000000, screen.getPixel(360, 500));

        camera.findViewById(R.id.camera_more_ibtn).performClick();
        // The settings panel is a PopupWindow, found through the application shadow rather than
        // the activity's view tree.
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        View popup = settings.getContentView();
        // With the first camera the fill-light option is shown.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.camera_setting_fill_light_cb).getVisibility());
        popup.findViewById(R.id.camera_setting_ratio_1_1_rb).performClick();
        // The ratio choice is saved at once, so CameraPrefs reads it back while the panel is still
        // open.
        assertEquals(CamProperty.PreviewRatio._1_1, CameraPrefs.getSavedPreviewRatio());
        settings.dismiss();
        idle();

        camera.findViewById(R.id.camera_switch_camera_ibtn).performClick();
        idle();
        camera.findViewById(R.id.camera_more_ibtn).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // After the switch, fill light is gone and flash is offered instead, so the panel follows
        // the camera in use.
        assertEquals(View.GONE, popup.findViewById(R.id.camera_setting_fill_light_cb).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.camera_setting_flash_tv).getVisibility());
        idle();

        View shutter = camera.findViewById(R.id.camera_cav);
        tap(shutter); // a first-time user's first tap closes the mode guide
        idle();
        tap(shutter);
        idle();
        // The shot ends by starting SfShareActivity, which Robolectric records rather than runs.
        assertShareStarted(camera);
    }

    /** Volume key, a screen tap with tap-to-shoot on, and the 3 s timer each take a picture. */
    @Test
    public void volumeTapAndTimerShots() throws Exception {
        ActivityController<SfCameraActivity> controller = startCamera();
        SfCameraActivity camera = controller.get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        // Sending only the ACTION_UP of volume-down is enough to take the picture.
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertShareStarted(camera);

        // The pause and resume after the first shot check that the camera shoots again once it is
        // back in front.
        controller.pause().resume();
        camera.findViewById(R.id.camera_more_ibtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // touch_shot turns tap-to-shoot on. One click on the delay label moves the timer to
        // TIMING_3, as asserted below.
        popup.findViewById(R.id.camera_setting_touch_shot_cb).performClick();
        popup.findViewById(R.id.camera_setting_delay_tv).performClick();
        assertEquals(CamProperty.DelayMode.TIMING_3, CameraPrefs.getDelayMode());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        idle();
        tap(camera.findViewById(R.id.camera_layout));
        // Right after the tap nothing has started, because the timer delays the shot. The share
        // screen appears only after idle has run the main looper on.
        assertNull(shadowOf(camera).getNextStartedActivity());
        idle();
        assertShareStarted(camera);
    }

    /** J57: "More settings" opens the selfie camera settings; real-time makeup turned off there ends makeup mode. */
    @Test
    public void moreSettingsOpensSelfieCameraSettings() throws Exception {
        SfCameraActivity camera = startCamera().get();
        camera.findViewById(R.id.camera_more_ibtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera_setting_more_tv).performClick();
        // The settings screen is opened for a result, so the camera learns of changes on return.
        // Robolectric does not pass results between activities itself, which is why receiveResult
        // delivers it by hand below.
        ShadowActivity.IntentForResult opened = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(SfCameraSettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        SfCameraSettingActivity settings = Robolectric.buildActivity(SfCameraSettingActivity.class, opened.intent).setup().get();
        // Toggling switch_real_time once turns real-time makeup off. The settings screen's result
        // code is passed back unchanged, with no data.
        settings.findViewById(com.obtelio.usercenter.R.id.switch_real_time).performClick();
        settings.finish();
        shadowOf(camera).receiveResult(opened.intent, shadowOf(settings).getResultCode(), null);
        idle();
        // makeupEnabled is private to SelfieCameraFragment, so it is read by reflection from the
        // fragment found under the same tag used in plists.
        Field makeup = SelfieCameraFragment.class.getDeclaredField("makeupEnabled");
        makeup.setAccessible(true);
        assertFalse(makeup.getBoolean(camera.getSupportFragmentManager().findFragmentByTag(BaseCameraFragment.class.getSimpleName())));
    }

    /**
     * This consumes the next started intent, so each shot needs its own call. A second call passes
     * only if another activity was started in between.
     */
    private static void assertShareStarted(Activity camera) {
        Intent share = shadowOf(camera).getNextStartedActivity();
        assertEquals(SfShareActivity.class.getName(), share.getComponent().getClassName());
    }
}
