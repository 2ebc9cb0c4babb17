/*
 * Tests the saved-looks manager end to end. Three looks are written straight into
 * CustomMakeupCache, and the camera is driven through custom mode to the manage entry. The intent
 * it starts is replayed into SfCustomConcreteManagerActivity. Selection, the check count and
 * delete are then checked against both the screen and the cache, tying the UI to what is stored.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.startCamera;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SfCustomConcreteManagerActivityTest {

    /** From the camera's saved looks: the grid lists them, one is checked, check-all takes all, delete removes them. */
    @Test
    public void gridCheckAllAndDelete() throws Exception {
        // Looks left over in the cache are cleared first, so the grid count of exactly three
        // holds.
        CustomMakeupCache.deleteAll(CustomMakeupCache.loadAll());
        for (int i = 1; i <= 3; i++) {
            CustomMakeupConcrete look = new CustomMakeupConcrete();
            look.setConcreteId("look" + i);
            look.setName("Look " + i);
            // Insert orders run from 1 to 3. The grid lists the highest first, so Look 3 is child
            // 0.
            look.setInsertOrder(i);
            CustomMakeupCache.save(look);
        }
        SfCameraActivity camera = startCamera().get();
        camera.onBackPressed(); // closes the first-time mode guide
        idle();
        View root = camera.getWindow().getDecorView();
        click(root, "Custom");
        // With Custom chosen, the toggle opens the panel that holds My looks and the manage entry.
        camera.findViewById(R.id.camera_theme_toggle_iv).performClick();
        idle();
        click(root, "My looks");
        click(root, camera.getString(R.string.selfie_custom_concrete_manage));
        SfCustomConcreteManagerActivity manager = Robolectric.buildActivity(SfCustomConcreteManagerActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        RecyclerView grid = manager.findViewById(R.id.manager_rv);
        // The grid fills after a background load, so the test waits instead of checking at once.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Look 3", ((TextView) grid.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        grid.getChildAt(0).performClick();
        idle();
        TextView delete = manager.findViewById(R.id.manager_delete_count_tv);
        // The delete label shows how many looks are checked, formatted through
        // material_manage_del: 1 after one tap and 3 after check-all.
        assertEquals(manager.getString(R.string.material_manage_del, 1), delete.getText().toString());
        manager.findViewById(R.id.manager_check_all_btn).performClick();
        idle();
        assertEquals(manager.getString(R.string.material_manage_del, 3), delete.getText().toString());
        manager.findViewById(R.id.manager_delete_ll).performClick();
        // Delete asks for confirmation first. The confirm button is found by its text in the
        // latest dialog, and only after it is clicked is the cache empty and the empty text shown.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.sure));
        assertTrue(CustomMakeupCache.loadAll().isEmpty());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.empty_tv).getVisibility());
    }
}
