/*
 * Drives the selfie camera under Robolectric up to its share screen and checks what reaches
 * storage and the share sheet. One stub server is started for the whole class, and the camera
 * helpers startCamera, idle, tap and waitFor come from SfCameraActivityTest. The photo test taps
 * the shutter and builds SfShareActivity from the intent the camera started. It then shares (which
 * saves first), picks the first platform and closes. The video test waits for the hardware-record
 * switch, long-presses to record, toggles the voice and saves a copy whose name marks it as
 * without voice. Both tests read their results back from the save folders on Robolectric's file
 * system.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.hardware.HardwareRecordUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SavePaths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import stubs.server.AppServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfShareActivityTest {
    private static AppServer server;

    /** As on a device, the server is up before the app is created and asks for the device's switches. */
    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    /** The shutter's picture: share saves it as a JPEG in the save folder and sends it; save then closes. */
    public void shotIsSavedAsJpegAndShared() throws Exception {
        // As on a device, the public DCIM folder lies inside external storage (the share provider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        // A plain tap on the shutter takes the picture, and the camera then starts the share
        // screen; that intent is read back from the camera's shadow as its next started activity.
        tap(camera.findViewById(R.id.camera_cav));
        idle();
        Intent next = shadowOf(camera).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the share screen is laid out before
        // any of its buttons is clicked.
        SfShareActivity share = Robolectric.buildActivity(SfShareActivity.class, next).setup().get();
        idle();

        share.findViewById(R.id.selfie_camera_share_share_iv).performClick();
        // The check on the saved file comes right after this wait, so the test relies on the save
        // having finished once the platform list exists.
        waitFor(() -> share.findViewById(R.id.beauty_selfie_share_list) != null);
        // Only .jpg names pass the filter, and exactly one must exist; the final check further
        // down counts every file in the folder instead.
        File[] saved = new File(AppSettings.getSaveDirectory()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        RecyclerView platforms = share.findViewById(R.id.beauty_selfie_share_list);
        // The list gets no layout pass from a window here, so measure and layout (1000 by 200
        // pixels) are forced to create its first child before it is clicked.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 200);
        platforms.getChildAt(0).performClick();
        idle();
        // The started intent wraps the real one: the ACTION_SEND intent is the one stored under
        // EXTRA_INTENT, and it must carry a stream extra for the saved file.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Closing the platform list comes first; the save click after it finds the picture already
        // written and finishes the screen rather than writing again, which the count of one file
        // then shows.
        share.findViewById(R.id.beauty_selfie_share_close_iv).performClick();
        share.findViewById(R.id.selfie_camera_share_save_iv).performClick(); // already saved: closes
        idle();
        assertTrue(share.isFinishing());
        assertEquals(1, new File(AppSettings.getSaveDirectory()).listFiles().length);
    }

    /** The server's device check allows video: a long press on the shutter records one; share plays it with the voice toggle. */
    @Test
    public void longPressRecordsAVideoSharedWithVoiceToggle() throws Exception {
        // The switch is filled from the server's device check, so the test blocks until that
        // answer has arrived; the long press below depends on it.
        waitFor(HardwareRecordUtil::getSwitchHardwareRecord);
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        View shutter = camera.findViewById(R.id.camera_cav);
        // DOWN and UP share the down time t, so they form one gesture; the UP's event time is read
        // after the two idle calls, so the press lasts as long as they took.
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(); // held past the long-press time: recording
        idle();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // peek leaves the intent queued, so the getNextStartedActivity call below still receives
        // it.
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        // The recorder leaves the clip's path in the SelfieSaveState singleton; passing the path
        // as the message shows it if the check fails.
        String video = SelfieSaveState.getInstance().getImagePath();
        assertTrue(video, video.endsWith(".mp4") && new File(video).length() > 0);

        SfShareActivity share = Robolectric.buildActivity(SfShareActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        idle();
        // The share screen must play exactly the recorded file, as read from the VideoView's
        // shadow.
        assertEquals(video, shadowOf((VideoView) share.findViewById(R.id.selfie_save_video_vv)).getVideoPath());
        TextView voice = share.findViewById(R.id.selfie_camera_share_voice_iv);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // Index 1 of getCompoundDrawables is the top drawable; the click must replace it with
        // another instance, which is how the voice toggle is seen to change.
        Drawable on = voice.getCompoundDrawables()[1];
        voice.performClick();
        assertNotSame(on, voice.getCompoundDrawables()[1]);

        // the device's media framework reads the clip's video track; save writes it without sound
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 64, 64);
        // The shadow extractor only knows tracks registered for a data source, so the clip's path
        // gets one AVC track of 64 by 64 with a four-byte sample before save reads it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), track, new byte[]{0, 0, 0, 1});
        SystemClock.sleep(600); // past the tool bar's fast-tap guard
        share.findViewById(R.id.selfie_camera_share_save_iv).performClick();
        // This test polls SavePaths.getSaveDirectory, where the photo test read
        // AppSettings.getSaveDirectory; waitFor returns once any name starting with
        // makeup_video_no_voice appears.
        waitFor(() -> new File(SavePaths.getSaveDirectory()).list((d, n) -> n.startsWith("makeup_video_no_voice")).length > 0);
    }
}
