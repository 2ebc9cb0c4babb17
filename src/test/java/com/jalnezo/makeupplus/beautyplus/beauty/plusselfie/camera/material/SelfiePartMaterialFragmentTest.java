/*
 * Drives the part makeup panel against a local AppServer that supplies the materials.
 * openPartPanel loads the material list as the app's start would, waits for it, and opens the
 * camera in custom mode. Each test then picks parts by their text and waits on applied for
 * background downloads. Results are checked in the renderer's plists, in CustomMakeupCache, and in
 * toasts and dialogs. Each test gets its own server, which is stopped afterwards.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.find;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.slider;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SelfiePartMaterialFragmentTest {
    /**
     * The server is started in a field, so it runs before each test's code. stopServer frees it
     * even when a test fails.
     */
    private final AppServer server = AppServer.start();

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's start fetches the selfie materials; the camera's custom mode opens the part panel. */
    private static SfCameraActivity openPartPanel() throws Exception {
        new MaterialPreloader().prepareMaterials(true);
        // The camera is opened only after this flag is set, so the panel is built from the fetched
        // list.
        waitFor(ThemeMakeupPrefs::isSelfieMaterialSuccess);
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        click(camera.getWindow().getDecorView(), "Custom");
        // Once Custom is chosen, the toggle opens the part panel rather than the theme looks.
        camera.findViewById(R.id.camera_theme_toggle_iv).performClick();
        idle();
        return camera;
    }

    /** Parts from the server apply with their strength; clean-all clears them; the set is saved as a look, re-applied and deleted. */
    @Test
    public void partMakeupStrengthCleanCollectAndDelete() throws Exception {
        SfCameraActivity camera = openPartPanel();
        View root = camera.getWindow().getDecorView();
        click(root, "Lips");
        click(root, "Rose lip"); // downloads from the server
        waitFor(() -> applied(camera).contains("MouthPlist/2000101"));
        click(root, "Blusher");
        click(root, "Pink blush colour");
        // The first tap selects the blush colour and the second shows its shapes. The first shape
        // in additional_material_rv is then picked, and only that applies the blusher plist.
        click(root, "Pink blush colour"); // tapped again: its shapes
        ((RecyclerView) camera.findViewById(R.id.additional_material_rv)).getChildAt(0).performClick();
        waitFor(() -> applied(camera).contains("BlusherPlist/3000101"));
        SeekBar strength = camera.findViewById(R.id.part_material_alpha_sb);
        strength.setProgress(30);
        // setProgress alone reports fromUser as false, so the listener is called again with true
        // to run the code path a user's drag takes. Progress 30 reaches the renderer as 0.3.
        shadowOf(strength).getOnSeekBarChangeListener().onProgressChanged(strength, 30, true);
        assertEquals(0.3f, slider(camera, "BlusherPlist", 4133), 0.001f);

        // Pending work is run before the look is collected.
        idle();
        camera.findViewById(R.id.part_collect_makeup_tv).performClick();
        // The name dialog is the latest one shown, and its positive button is found by its text.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.name_et)).setText("Mine");
        click(name.getWindow().getDecorView(), camera.getString(R.string.selfie_makeup_save_dialog_positive));
        // The save is confirmed through a cache lookup by name, not assumed to be done after the
        // click.
        waitFor(() -> CustomMakeupCache.findByKey("Mine") != null);

        click(root, camera.getString(R.string.selfie_clean_makeup));
        assertEquals("BlusherPlist/3000007.mtdata MouthPlist/2000053.mtdata" // back to the default light makeup
                + " arplistdata/remove_spots.mtdata facelift/facelift_real_time.mtdata", applied(camera));

        click(root, "My looks");
        click(root, "Mine");
        // Choosing the saved look applies both of its parts again, the blusher with its picked
        // shape.
        waitFor(() -> applied(camera).contains("BlusherPlist/3000101.mtdata MouthPlist/2000101.mtdata"));
        idle();
        camera.findViewById(R.id.part_collect_makeup_tv).performClick(); // a saved look selected: deletes it
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera.getString(R.string.selfie_makeup_delete_dialog_positive));
        waitFor(() -> CustomMakeupCache.findByKey("Mine") == null);
        // The look is gone from the custom list as well as from the cache.
        assertNull(find(camera.findViewById(R.id.custom_concrete_rv), "Mine"));
    }

    /** A name already taken keeps the name dialog open; with 20 saved looks no further one is offered. */
    @Test
    public void collectRefusesTakenNameAndATwentyFirstLook() throws Exception {
        // Looks 1 to 19 are saved, one below 20. The next collect then succeeds, and the one after
        // it hits the limit.
        for (int i = 1; i < 20; i++) {
            CustomMakeupConcrete look = new CustomMakeupConcrete();
            look.setConcreteId("look" + i);
            look.setName("Look " + i);
            look.setInsertOrder(i);
            CustomMakeupCache.save(look);
        }
        SfCameraActivity camera = openPartPanel();
        View root = camera.getWindow().getDecorView();
        click(root, "Lips");
        click(root, "Rose lip");
        waitFor(() -> applied(camera).contains("MouthPlist/2000101"));
        idle();
        camera.findViewById(R.id.part_collect_makeup_tv).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.name_et)).setText("Look 1");
        click(name.getWindow().getDecorView(), camera.getString(R.string.selfie_makeup_save_dialog_positive));
        assertEquals(camera.getString(R.string.selfie_makeup_collect_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        ((EditText) name.findViewById(R.id.name_et)).setText("Look 20");
        click(name.getWindow().getDecorView(), camera.getString(R.string.selfie_makeup_save_dialog_positive));
        // Look 20 is the twentieth entry, and the wait confirms it is stored before the limit is
        // tested.
        waitFor(() -> CustomMakeupCache.loadAll().size() == 20);

        click(root, "Lips");
        // A different lip gives a new set of parts, so collect is not just offered the look
        // already saved.
        click(root, "Coral lip");
        idle();
        // The dialog count is taken first, so any dialog opened by the collect button would show
        // up as a change.
        int dialogs = ShadowDialog.getShownDialogs().size();
        camera.findViewById(R.id.part_collect_makeup_tv).performClick();
        assertEquals(camera.getString(R.string.selfie_makeup_collect_limit_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no name dialog
    }
}
