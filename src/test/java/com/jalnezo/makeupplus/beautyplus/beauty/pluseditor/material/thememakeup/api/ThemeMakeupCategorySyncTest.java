package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.AppServer;

/** The app's start fills the theme-makeup tables from the server and unpacks the bundled materials. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMakeupCategorySyncTest {
    private final AppServer server = AppServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startupSyncsCategoriesAndUnpacksLocalMaterials() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PrivacyUtil.setPrivacyAgreed(true);
        Robolectric.buildActivity(CameraSActivity.class).setup();
        File mouth = new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/SmallPartPlist/RealtimePart/MouthPlist/2000053.mtdata");
        for (int i = 0; i < 250 && (ThemeMakeupCategoryStore.findById(101) == null
                || ThemeMakeupMaterialStore.findById(2000101) == null || !mouth.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ThemeMakeupCategory daily = ThemeMakeupCategoryStore.findById(101);
        assertNotNull(daily);
        assertEquals("Daily", daily.getName());
        assertEquals(2, daily.getConcreteList().size());
        assertNotNull(ThemeMakeupMaterialStore.findById(2000101));
        assertTrue(mouth.exists());
    }
}
