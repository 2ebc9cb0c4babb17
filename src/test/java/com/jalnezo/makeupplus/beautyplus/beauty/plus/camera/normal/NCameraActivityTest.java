/*
 * Robolectric test of NCameraActivity with registered cameras and granted permissions. open starts
 * the camera the way a caller would and builds it from the recorded intent, and shoot taps the
 * shutter and waits until the screen finishes or starts another. The tests then check each mode's
 * outcome: a result with the shot's file, the editor started, or the album.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

/** J5: the plain camera returns the shot (pick mode), hands it to the editor (beauty mode) or opens the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NCameraActivityTest {

    @Before
    public void setUp() {
        // Registers a back and a front camera under ids equal to their facing constants, 0 and 1,
        // so either can be opened.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the camera as the feedback picture screen does, for the given mode. */
    private static NCameraActivity open(int what) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraExtra extra = new CameraExtra();
        extra.mWhat = what;
        // Robolectric only records the launch on the caller, so the recorded intent is then used
        // to build the camera.
        NCameraActivity.start(caller, extra, false, 100);
        NCameraActivity camera = Robolectric.buildActivity(NCameraActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Five steps, 500 ms of looper time, run before the screen is handed to the test.
        idle(5);
        return camera;
    }

    /**
     * Each step sleeps 20 ms of real time for background threads, then advances the main looper by
     * 100 ms and runs what is due.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void shoot(NCameraActivity camera) throws InterruptedException {
        View shutter = camera.findViewById(R.id.camera_cav);
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at (5, 5) make one tap on the shutter view.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Stops early once the camera finishes or has started another screen; peek leaves that
        // intent queued for the test to read.
        for (int i = 0; i < 100 && !camera.isFinishing() && shadowOf(camera).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
    }

    @Test
    public void pickModeReturnsTheShotsFile() throws Exception {
        // In mode 8 the test expects RESULT_OK with a FILE_PATH naming a non-empty file.
        NCameraActivity camera = open(8);
        shoot(camera);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("FILE_PATH")).length() > 0);
    }

    @Test
    public void beautyModeOpensTheEditorAndOtherModesTheAlbum() throws Exception {
        // Mode 1 is expected to pass the shot to BtMakeupActivity; mode 7 is checked through the
        // album button instead.
        NCameraActivity camera = open(1);
        shoot(camera);
        assertEquals(BtMakeupActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        camera = open(7);
        camera.findViewById(R.id.camera_album_civ).performClick();
        idle(2);
        assertEquals(AlbumActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
