package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.update.CheckUdActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.zenberix.MixAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

/** J9: a launch fetches the inner push, home offers it and its button opens the push's link */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A later launch: startup (consent given before) → permission gate → home, which gets focus. */
    private static MMainActivity homeAfterLaunch() {
        PrivacyUtil.setPrivacyAgreed(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity startup = Robolectric.buildActivity(CameraSActivity.class).setup().get();
        Activity gate = Robolectric.buildActivity(MixAppActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(MMainActivity.class, shadowOf(gate).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
    }

    @Test
    public void innerPushIsShownOnHomeAndOpensItsLink() throws Exception {
        AppConfig.setFirstRun(false); // a later launch of this version, whose first home offered the install
        AppConfig.saveVersionCode(PushUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        DownloadPrefs.setInstallTipShown(true);
        MMainActivity home = homeAfterLaunch();
        assertNotNull(CheckUdActivityTest.dialogText("Open the material center to see them."));
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        CheckUdActivityTest.dialogText("Open").performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("makeup://materialcenter", link.getDataString());
    }
}
