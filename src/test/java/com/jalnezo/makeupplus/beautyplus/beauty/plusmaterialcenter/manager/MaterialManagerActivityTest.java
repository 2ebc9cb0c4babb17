/*
 * Drives MaterialManagerActivity against one downloaded look, "Rose day". openWithRoseDay runs the
 * startup sync, downloads concrete 8101 with MakeupDownloadTask, stops the server and opens the
 * manager with the given extra once the name is shown. One test lists 8101 in mFaceMakeupList so
 * that deleting it first shows the in-use warning. Confirming must then flag the
 * UsingMaterialChecker entry, remove the row and end the FINISH state. The other test selects all
 * and expects the delete label to count the look rows and the button to be enabled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.textView;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import stubs.server.AppServer;

/** The manager deletes the selected downloaded looks (one by one or all), after a warning when the editor wears one. */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerActivityTest {

    /** Downloads the look "Rose day" from the server, then opens the manager with this extra. */
    private static ActivityController<MaterialManagerActivity> openWithRoseDay(MaterialManageExtra extra) throws Exception {
        AppServer server = AppServer.start();
        new MaterialPreloader().prepareMaterials(true);
        // The download needs the concrete's stored row, so the wait covers both the sync and its
        // queued tasks.
        waitFor(() -> ThemeMakeupConcreteStore.findByName("8101") != null && !DownloadTaskManager.getInstance().hasTasks());
        new MakeupDownloadTask(ThemeMakeupConcreteStore.findByName("8101"), true).start();
        // The wait requires both FINISH and an empty queue, so the look is fully on disk before
        // the server goes.
        waitFor(() -> DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8101")) == DownloadState.FINISH
                && !DownloadTaskManager.getInstance().hasTasks());
        // The server is stopped before the manager opens, so the manager works only from what was
        // stored.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialManagerActivity.class)
                .putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        ActivityController<MaterialManagerActivity> controller = Robolectric.buildActivity(MaterialManagerActivity.class, intent).setup();
        // The list fills asynchronously, so the method returns only once the look's row is
        // visible.
        waitFor(() -> textView(controller.get().getWindow().getDecorView(), "Rose day") != null);
        return controller;
    }

    @Test
    public void deletesASelectedLookAfterWarningItIsInUse() throws Exception {
        MaterialManageExtra extra = new MaterialManageExtra();
        MaterialManageExtra.FaceMakeup face = new MaterialManageExtra.FaceMakeup();
        face.mMakeupId = "8101";
        // Naming 8101 in mFaceMakeupList is what makes the manager treat Rose day as worn and show
        // the warning.
        extra.mFaceMakeupList = Collections.singletonList(face);
        ActivityController<MaterialManagerActivity> controller = openWithRoseDay(extra);
        MaterialManagerActivity manager = controller.get();
        View root = manager.getWindow().getDecorView();
        ((View) textView(root, "Rose day").getParent()).performClick();
        // Zeroing lastClickTime prevents the delete click from being rejected as too soon after
        // the selection click.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        manager.findViewById(R.id.material_manage_del_rl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(textView(dialog, "Some of the selected looks are in use. Delete them anyway?"));
        // OK confirms the deletion despite the warning.
        textView(dialog, "OK").performClick();
        // The first entry of UsingMaterialChecker's face makeup list is the one passed in the
        // extra. Its mDelete flag shows that the in-use look was marked deleted.
        assertTrue(UsingMaterialChecker.getInstance().getFaceMakeupList().get(0).mDelete);
        // The row disappears asynchronously, so its absence is awaited.
        waitFor(() -> textView(root, "Rose day") == null);
        // Once deleted, the download state of 8101 must be anything but FINISH.
        assertNotEquals(DownloadState.FINISH, DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8101")));
        controller.pause().stop().destroy();
    }

    @Test
    public void selectAllCountsTheLooksAndEnablesDelete() throws Exception {
        ActivityController<MaterialManagerActivity> controller = openWithRoseDay(new MaterialManageExtra());
        MaterialManagerActivity manager = controller.get();
        View root = manager.getWindow().getDecorView();
        // Checking the box selects every look in the list.
        manager.findViewById(R.id.check_all_cb).performClick();
        RecyclerView list = manager.findViewById(R.id.manager_rv);
        int looks = 0;
        // Only rows holding a concrete name view are counted as looks, so other rows in the list
        // do not change the number.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.material_manager_concrete_name_tv) != null) looks++;
        }
        // The label must equal the counted rows; with Rose day as the only look it reads "Delete
        // (1)".
        assertNotNull(textView(root, "Delete (" + looks + ")"));
        assertTrue(manager.findViewById(R.id.material_manage_del_rl).isEnabled());
        controller.pause().stop().destroy();
    }
}
