package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.textView;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** The manager deletes a selected downloaded look, after a warning when the editor wears it. */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerActivityTest {

    @Test
    public void deletesASelectedLookAfterWarningItIsInUse() throws Exception {
        AppServer server = AppServer.start();
        new MaterialPreloader().prepareMaterials(true);
        waitFor(() -> ThemeMakeupConcreteStore.findByName("8101") != null && !DownloadTaskManager.getInstance().hasTasks());
        new MakeupDownloadTask(ThemeMakeupConcreteStore.findByName("8101"), true).start();
        waitFor(() -> DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8101")) == DownloadState.FINISH
                && !DownloadTaskManager.getInstance().hasTasks());
        server.stop();
        MaterialManageExtra extra = new MaterialManageExtra();
        MaterialManageExtra.FaceMakeup face = new MaterialManageExtra.FaceMakeup();
        face.mMakeupId = "8101";
        extra.mFaceMakeupList = Collections.singletonList(face);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialManagerActivity.class)
                .putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        ActivityController<MaterialManagerActivity> controller = Robolectric.buildActivity(MaterialManagerActivity.class, intent).setup();
        MaterialManagerActivity manager = controller.get();
        View root = manager.getWindow().getDecorView();
        waitFor(() -> textView(root, "Rose day") != null);
        ((View) textView(root, "Rose day").getParent()).performClick();
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        manager.findViewById(R.id.material_manage_del_rl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(textView(dialog, "Some of the selected looks are in use. Delete them anyway?"));
        textView(dialog, "OK").performClick();
        assertTrue(UsingMaterialChecker.getInstance().getFaceMakeupList().get(0).mDelete);
        waitFor(() -> textView(root, "Rose day") == null);
        assertNotEquals(DownloadState.FINISH, DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8101")));
        controller.pause().stop().destroy();
    }
}
