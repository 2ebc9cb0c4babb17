package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

/** J2: home's entrances open their screens; banners come from the server. */
@RunWith(RobolectricTestRunner.class)
public class MMainActivityTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void entrancesOpenTheirScreens() throws Exception {
        MMainActivity home = Robolectric.buildActivity(MMainActivity.class, new Intent(app, MMainActivity.class)).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        int[] ids = {R.id.home_entry_camera, R.id.home_entry_edit, R.id.home_entry_try, R.id.home_entry_setting, R.id.home_entry_gift};
        for (int id : ids) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("ENTRY " + app.getResources().getResourceEntryName(id) + " -> " + (next == null ? null : next.getComponent()));
        }
        android.view.View banner = home.findViewById(R.id.home_top_banner);
        System.out.println("BANNER " + banner + " count=" + (banner == null ? -1 : ((android.support.v4.view.ViewPager) banner).getAdapter()));
    }
}
