/*
 * Runs the theme makeup panel against a local AppServer. The material categories are fetched as at
 * start, and the camera opens in its default theme mode. A look is then picked by its text and
 * downloaded. The test checks the plists and the slider value the renderer holds, and that the
 * look appears under Favorites. The server lives for one test and is stopped afterwards.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.find;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.slider;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeMakeupFragmentTest {

    private final AppServer server = AppServer.start();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    /** A look of a server category downloads and is applied; its strength reaches the renderer; it can be kept as a favourite. */
    public void lookDownloadsAppliesWithStrengthAndFavourite() throws Exception {
        new MaterialPreloader().prepareMaterials(true); // what the app's start does
        // The panel is opened only after the categories are stored, so the Daily tab and its looks
        // are present.
        waitFor(ThemeMakeupPrefs::isCategorySuccess);
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        // Unlike the part tests, no mode is chosen first, so the toggle opens the theme looks.
        camera.findViewById(R.id.camera_theme_toggle_iv).performClick();
        idle();
        View root = camera.getWindow().getDecorView();
        click(root, "Daily");
        click(root, "Rose day"); // not on the device yet: downloads from the server
        waitFor(() -> applied(camera).contains("MouthPlist/2000101"));
        // The look brings three plists of its own, while remove_spots and facelift_real_time stay
        // applied alongside them. The lowercase folders sort after the capitalised ones.
        assertEquals("BlusherPlist/3000101.mtdata EyePlist/5000101.mtdata MouthPlist/2000101.mtdata"
                + " arplistdata/remove_spots.mtdata facelift/facelift_real_time.mtdata", applied(camera));

        SeekBar strength = camera.findViewById(R.id.camera_theme_makeup_alpha_sb);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        // Start, change and stop are sent in the order of a real drag, so code that reacts to any
        // of the three runs as it would for a user. setProgress alone would report fromUser as
        // false.
        drag.onStartTrackingTouch(strength);
        strength.setProgress(35);
        drag.onProgressChanged(strength, 35, true);
        drag.onStopTrackingTouch(strength);
        assertEquals(0.4f, slider(camera, "MouthPlist", 4133), 0.001f); // 35 of 70 at the look's 80 %

        // The collect icon keeps the current look. The Favorites tab then lists Rose day, while
        // Natural brows, which was never kept, is absent.
        camera.findViewById(R.id.theme_collect_makeup_ifv).performClick();
        idle();
        click(root, "Favorites");
        View favourites = camera.findViewById(R.id.theme_makeup_concrete_rv);
        assertNotNull(find(favourites, "Rose day"));
        assertNull(find(favourites, "Natural brows"));
    }
}
