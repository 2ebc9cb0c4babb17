package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.AppServer;

/** J9: a launch fetches the inner push, home offers it (no test-version notice) and its button opens the push's link */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private AppServer server;

    @Before
    public void setUp() {
        // Each test gets its own started server, which tearDown stops.
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A later launch: startup (consent given before) → permission gate → home, which gets focus. */
    private static MMainActivity homeAfterLaunch() {
        PrivacyUtil.setPrivacyAgreed(true);
        // These permissions are granted up front so the gate can go on to home without asking for
        // any.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity startup = Robolectric.buildActivity(CameraSActivity.class).setup().get();
        // Each screen is built from the Intent the previous one started, following startup, then
        // gate, then home, in that order.
        Activity gate = Robolectric.buildActivity(MixAppActivity.class, shadowOf(startup).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(MMainActivity.class, shadowOf(gate).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
    }

    @Test
    public void innerPushIsShownOnHomeAndOpensItsLink() throws Exception {
        AppConfig.setFirstRun(false); // a later launch of this version, whose first home offered the install
        // The saved version code is set to the installed one, read through PushUtil, so the launch
        // counts as the same version.
        AppConfig.saveVersionCode(PushUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        DownloadPrefs.setInstallTipShown(true);
        MMainActivity home = homeAfterLaunch();
        assertNotNull(CheckUdActivityTest.dialogText("Open the material center to see them."));
        assertNull(CheckUdActivityTest.dialogText("Test version")); // a release build
        // Drops every activity home started during launch, so the next start read is the one the
        // Open click makes.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        CheckUdActivityTest.dialogText("Open").performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        // The push's link comes back as the data of the started Intent.
        assertEquals("makeup://materialcenter", link.getDataString());
    }

    /** A release build offers the server's update through the push path, once no inner push is left to show. */
    @Test
    public void serverUpdateIsOfferedAsAPushOnceTheInnerPushWasSeen() throws Exception {
        AppConfig.setFirstRun(false);
        AppConfig.saveVersionCode(PushUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        DownloadPrefs.setInstallTipShown(true);
        // Push id 1 is recorded as already pushed, so no inner push is left to offer.
        PushData seen = new PushData();
        seen.id = 1;
        PushManager.recordPushed(RuntimeEnvironment.getApplication(), seen);
        // Gives the app a connected Wi-Fi network as its active network before launch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        homeAfterLaunch();
        CheckUdActivityTest.dialogText("Update now").performClick();
        Intent download;
        // Skips started services until one targets DownloadService; when none is left,
        // getNextStartedService returns null and the loop condition throws a NullPointerException.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (download.getComponent() == null || !DownloadService.class.getName().equals(download.getComponent().getClassName()));
        // The expected URL is the server's base URL plus /release.apk, so the offered file is the
        // one this server lists.
        assertEquals(server.baseUrl() + "/release.apk", download.getStringExtra("url"));
    }
}
