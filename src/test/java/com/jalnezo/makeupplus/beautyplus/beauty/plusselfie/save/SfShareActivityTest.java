package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfShareActivityTest {

    @Test
    /** The shutter's picture: share saves it as a JPEG in the save folder and sends it; save then closes. */
    public void shotIsSavedAsJpegAndShared() throws Exception {
        // As on a device, the public DCIM folder lies inside external storage (the share provider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        tap(camera.findViewById(R.id.camera_cav));
        idle();
        Intent next = shadowOf(camera).getNextStartedActivity();
        SfShareActivity share = Robolectric.buildActivity(SfShareActivity.class, next).setup().get();
        idle();

        share.findViewById(R.id.selfie_camera_share_share_iv).performClick();
        waitFor(() -> share.findViewById(R.id.beauty_selfie_share_list) != null);
        File[] saved = new File(AppSettings.getSaveDirectory()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        RecyclerView platforms = share.findViewById(R.id.beauty_selfie_share_list);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 200);
        platforms.getChildAt(0).performClick();
        idle();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.beauty_selfie_share_close_iv).performClick();
        share.findViewById(R.id.selfie_camera_share_save_iv).performClick(); // already saved: closes
        idle();
        assertTrue(share.isFinishing());
        assertEquals(1, new File(AppSettings.getSaveDirectory()).listFiles().length);
    }
}
