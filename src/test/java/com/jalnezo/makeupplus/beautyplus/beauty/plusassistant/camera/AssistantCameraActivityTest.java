/*
 * Runs the assistant camera screen through its whole capture sequence under Robolectric. capture
 * registers a back camera, grants permissions, gives every media file a short fixed length and
 * finds the camera intent the host started. It then pauses and resumes the screen repeatedly while
 * setting the face detector's static subject fields, and the report tests reuse it. The test
 * checks that the screen finishes with RESULT_OK and that ImageCache holds two distinct, non-empty
 * image files.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.ImageCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper.AssistantCameraLauncher;
import com.renvozo.face.detect.MTFaceDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** J45: the assistant camera saves the face frame, then the flash photo, and returns OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistantCameraActivityTest {

    /** Runs the assistant's capture as the person follows the voice prompts; returns the screen. */
    public static AssistantCameraActivity capture(Activity host) throws InterruptedException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing so the screen has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 300 ms duration with no preparation delay, so each voice
        // prompt ends well within one run(3000).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent intent = null;
        // Drains the host's for-result starts until one targets AssistantCameraActivity and skips
        // the others; if none does, intent stays null.
        for (ShadowActivity.IntentForResult r; intent == null && (r = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            intent = AssistantCameraActivity.class.getName().equals(r.intent.getComponent().getClassName()) ? r.intent : null;
        }
        ActivityController<AssistantCameraActivity> c = Robolectric.buildActivity(AssistantCameraActivity.class, intent).setup();
        MTFaceDetector.subjectFaceWidth = 0.5f; // comes close enough
        // The stand-in camera sends one preview frame each time the screen comes back: face
        // prompt, face frame, skin prompt, then eyes shut for the flash photo.
        for (int i = 0; i < 6 && !c.get().isFinishing(); i++) {
            // Passes 0 to 2 keep the eyes open and passes 3 to 5 shut them. The loop stops early
            // once the screen is finishing, and each resume gets 3 s of looper time.
            MTFaceDetector.subjectEyesShut = i >= 3;
            c.pause().resume();
            AssistantHomeActivityTest.run(3000);
        }
        // These detector fields are static, so they are reset here or they would carry into later
        // tests.
        MTFaceDetector.subjectFaceWidth = 0.4f; // steps away
        MTFaceDetector.subjectEyesShut = false;
        return c.get();
    }

    @Test
    public void savesFaceFrameAndFlashPhoto() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 5 is the code the home-screen sign-in test waits for.
        AssistantCameraLauncher.launch(home, 5);
        AssistantCameraActivity camera = capture(home);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String front = ImageCache.getInstance().getFrontPath();
        String back = ImageCache.getInstance().getBackPath();
        // Separate non-empty files show that the face frame and the flash photo were each saved,
        // not one written over the other.
        assertNotEquals(front, back);
        assertTrue(new File(front).length() > 0);
        assertTrue(new File(back).length() > 0);
    }
}
