/*
 * Tests the photo settings screen and its save-folder flow. The first test creates two folders
 * under the public DCIM directory, selects HD quality and flips the save-original switch. It then
 * goes from settings to the save-path screen to the folder chooser. The chooser's result is handed
 * back to the save-path screen by hand, and the settings screen shows the chosen path after a
 * pause and resume. The second test opens the chooser the same way and checks that exactly one row
 * is marked, the default save folder.
 */
package com.obtelio.usercenter.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.obtelio.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Photo settings: quality and switches are written, and the folder chooser returns the picked folder. */
@RunWith(RobolectricTestRunner.class)
public class PtSettingActivityTest {

    @Test
    public void qualitySwitchesAndSaveFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs returns false when the directory already exists. The assertion therefore fails if
        // Trips is left over from an earlier run; Album's result is not checked.
        assertTrue(new File(dcim, "Trips").mkdirs());
        new File(dcim, "Album").mkdirs();
        ActivityController<PtSettingActivity> settings = Robolectric.buildActivity(PtSettingActivity.class).setup();
        PtSettingActivity a = settings.get();
        // The HD row stores picture quality 2.
        a.findViewById(R.id.rlayout_quality_hd).performClick();
        assertEquals(2, BitmapSizeUtil.getPictureQuality());
        boolean original = CameraPrefs.isSaveOriginalPhoto();
        a.findViewById(R.id.switch_save_ori).performClick();
        assertEquals(!original, CameraPrefs.isSaveOriginalPhoto());

        a.findViewById(R.id.rlayout_save_path).performClick();
        PtSavePathActivity path = Robolectric.buildActivity(PtSavePathActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        path.findViewById(R.id.btn_set_pic_save_path).performClick();
        // The chooser is started for a result, so the request intent is captured to build the
        // chooser and later to deliver its answer.
        ShadowActivity.IntentForResult chooser = shadowOf(path).getNextStartedActivityForResult();
        ChFolderActivity folders = Robolectric.buildActivity(ChFolderActivity.class, chooser.intent).setup().get();
        ListView list = folders.findViewById(R.id.listfolder);
        // Only the two folders made above are listed, with Trips at index 1 as the row check below
        // expects.
        assertEquals(2, list.getAdapter().getCount());
        // Clicking index 1 selects Trips. getView is then called directly to inspect the rebuilt
        // row, whose extra part is now visible with the choose button.
        list.performItemClick(null, 1, 0);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Trips", ((TextView) row.findViewById(R.id.tvw_foldername)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llayout_folder_gonepart).getVisibility());
        row.findViewById(R.id.btn_choosefolder_choose).performClick();

        // The returned path is the DCIM path plus "/Trips/", ending in a slash.
        String picked = dcim.getPath() + "/Trips/";
        // The chooser sets result code 4096 and the path under PIC_SAVE_PATH. Because these
        // activities were built separately, receiveResult hands that result to the save-path
        // screen with the same request intent.
        assertEquals(4096, shadowOf(folders).getResultCode());
        assertEquals(picked, shadowOf(folders).getResultIntent().getStringExtra("PIC_SAVE_PATH"));
        shadowOf(path).receiveResult(chooser.intent, 4096, shadowOf(folders).getResultIntent());
        assertEquals(picked, ((TextView) path.findViewById(R.id.tv_pic_save_path)).getText().toString());
        // Pausing and resuming makes the settings screen show the stored path again, so both its
        // label and AppSettings must give the pick.
        settings.pause().resume();
        assertEquals(picked, ((TextView) a.findViewById(R.id.tv_pic_save_path)).getText().toString());
        assertEquals(picked, AppSettings.getPicSavePath());
    }

    /** J58: the folder chooser opens on the default save folder's parent with that folder marked. */
    @Test
    public void chooserMarksTheDefaultFolder() {
        // Only the last path segment is kept, since chooser rows show folder names.
        String folder = new File(AppSettings.getSaveDirectory()).getName(); // created by the first save
        PtSettingActivity a = Robolectric.buildActivity(PtSettingActivity.class).setup().get();
        a.findViewById(R.id.rlayout_save_path).performClick();
        PtSavePathActivity path = Robolectric.buildActivity(PtSavePathActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        path.findViewById(R.id.btn_set_pic_save_path).performClick();
        ChFolderActivity folders = Robolectric.buildActivity(ChFolderActivity.class,
                shadowOf(path).getNextStartedActivityForResult().intent).setup().get();
        ListView list = folders.findViewById(R.id.listfolder);
        int marked = 0;
        // Each row is rebuilt with getView and counted when its chosen mark is visible. Every
        // marked row must carry the default folder's name, and exactly one may be marked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.imgvw_choosefolder_chosen).getVisibility() == View.VISIBLE) {
                marked++;
                assertEquals(folder, ((TextView) row.findViewById(R.id.tvw_foldername)).getText().toString());
            }
        }
        assertEquals(1, marked);
    }
}
