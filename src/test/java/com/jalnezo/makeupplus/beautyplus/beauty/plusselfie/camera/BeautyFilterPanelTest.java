/*
 * Opens the selfie camera with startCamera from SfCameraActivityTest and checks that panel
 * controls reach the render objects. Dragging the "Big eyes" slider to 60 must set the facelift
 * value for key 4097 to 0.6. Choosing the "Warm" filter must set the effect renderer's config path
 * and alpha. The shared click, idle and slider helpers drive and read the screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.slider;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.renvozo.core.MTRtEffectRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeautyFilterPanelTest {

    @Test
    /** A dragged beauty slider reaches the face-lift renderer; a chosen filter's config and strength reach the effect renderer. */
    public void sliderAndFilterReachRenderer() throws Exception {
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        // The beauty panel must be open before its "Big eyes" item and slider can be found.
        camera.findViewById(R.id.camera_beauty_toggle_iv).performClick();
        idle();
        View root = camera.getWindow().getDecorView();
        click(root, "Big eyes");
        SeekBar bar = camera.findViewById(R.id.camera_beauty_alpha_sb);
        bar.setProgress(60);
        // The listener is called directly with fromUser true, because setProgress reports the
        // change as not coming from the user.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        idle();
        // Progress 60 is expected to arrive as 0.6, one hundredth of the progress, within 0.001.
        assertEquals(0.6f, slider(camera, "facelift", 4097), 0.001f);

        click(root, "Filter");
        click(root, "Warm");
        // The camera fragment is found by the tag equal to BaseCameraFragment's simple name.
        Object fragment = camera.getSupportFragmentManager().findFragmentByTag(BaseCameraFragment.class.getSimpleName());
        // The renderer is reached through the private fields faceDetectRenderer, effectEngine and
        // rtEffectRender, so renaming any of them breaks this lookup.
        MTRtEffectRender renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(fragment, "faceDetectRenderer"), "effectEngine"), "rtEffectRender");
        assertEquals("makeup_filter/config/1/filterConfig.plist", renderer.filterConfigPath);
        // The Warm filter's applied alpha is expected to be 0.7 even though no filter slider was
        // moved.
        assertEquals(0.7f, renderer.appliedConfig.filterAlpha, 0.001f);
    }
}
