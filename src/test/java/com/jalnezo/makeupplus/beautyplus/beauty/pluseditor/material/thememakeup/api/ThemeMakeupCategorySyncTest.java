/*
 * Launches CameraSActivity with permissions granted and privacy agreed, then waits until the
 * startup sync has stored category 101 and material 2000101, set the category success flag,
 * unpacked a bundled mouth .mtdata file and emptied the download queue. After teardown it checks
 * the stored Daily category and its two concretes. It then checks that a fresh LocalMaterialLoader
 * reports success. waitFor comes from MaterialCenterActivityTest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMaterialLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.server.AppServer;

/** The app's start fills the theme-makeup tables from the server and unpacks the bundled materials. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMakeupCategorySyncTest {

    @Test
    public void startupSyncsCategoriesAndUnpacksLocalMaterials() throws Exception {
        AppServer server = AppServer.start();
        // Grants storage, phone-state and coarse-location permissions before the activity exists,
        // so its checks find them already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the activity is built, because setup() runs onCreate at once.
        PrivacyUtil.setPrivacyAgreed(true);
        ActivityController<CameraSActivity> start = Robolectric.buildActivity(CameraSActivity.class).setup();
        // A file under StoragePaths.MATERIAL_DIR that exists only once the bundled materials have
        // been unpacked.
        File mouth = new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/SmallPartPlist/RealtimePart/MouthPlist/2000053.mtdata");
        // All five conditions are needed because the sync, the unpacking and the downloads finish
        // at different times.
        waitFor(() -> ThemeMakeupCategoryStore.findById(101) != null && ThemeMakeupMaterialStore.findById(2000101) != null
                && ThemeMakeupPrefs.isCategorySuccess() && mouth.exists() && !DownloadTaskManager.getInstance().hasTasks());
        start.pause().stop().destroy();
        server.stop();
        // Read after the activity and server are gone, so the category must come from the store.
        ThemeMakeupCategory daily = ThemeMakeupCategoryStore.findById(101);
        assertEquals("Daily", daily.getName());
        assertEquals(2, daily.getConcreteList().size());

        // A camera screen's loader then finds the bundled makeup ready (LocalMaterialEvent).
        LocalMakeupCache.clearCache();
        // A one-element array lets the anonymous listener change a value that the lambda below
        // reads. Both can only capture effectively final locals.
        boolean[] loaded = new boolean[1];
        // The loader is not kept or called again, so its constructor alone must start loading.
        new LocalMaterialLoader(new LocalMaterialLoader.Listener() {
            public void onLoadStart() {
            }

            public void onLoadEnd(boolean success) {
                loaded[0] = success;
            }
        });
        // waitFor fails the test if onLoadEnd never reports success within about 10 s.
        waitFor(() -> loaded[0]);
    }
}
