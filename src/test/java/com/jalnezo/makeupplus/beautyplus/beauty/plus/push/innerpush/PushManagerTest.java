package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.update.CheckUdActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

/** J9: the push fetched at startup is offered on home; its button opens the push's link */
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

    /** Fetches as startup's loadInnerPush does, then opens home on a later launch. */
    private static MMainActivity homeAfterStartup() throws InterruptedException {
        PushManager.startPush(RuntimeEnvironment.getApplication(), new PushManager.PushListener() {
            public void onNoPush() { }
            public void onPushStart() { }
            public void onPushFailed() { }
            public void onPushReady(PushData data) { }
            public void onUpdateFound(PushData data) { }
            public void onForceUpdate(PushData data) { }
            public void onRawResponse(String rawData) { }
            public void onShareData(JSONObject rawData) { }
        }, true);
        for (int i = 0; i < 150 && PushManager.getCurrentPushData() == null; i++) {
            Thread.sleep(20);
        }
        MMainActivity home = Robolectric.buildActivity(MMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MMainActivity.class)).setup().windowFocusChanged(true).get();
        return home;
    }

    @Test
    public void innerPushIsShownOnHomeAndOpensItsLink() throws Exception {
        AppConfig.setFirstRun(false);
        HomePreferences.setShowHomeGuide(false);
        DownloadPrefs.setInstallTipShown(true);
        MMainActivity home = homeAfterStartup();
        assertNotNull(CheckUdActivityTest.dialogText("Open the material center to see them."));
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        CheckUdActivityTest.dialogText("Open").performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("makeup://materialcenter", link.getDataString());
    }
}
