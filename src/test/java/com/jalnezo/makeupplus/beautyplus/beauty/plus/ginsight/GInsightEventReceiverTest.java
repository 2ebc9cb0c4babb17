/*
 * Robolectric test that broadcasts a generated GInsight id to the app, then runs
 * StartupPresenter's daily GInsight step before and after privacy consent. A zero last-upload time
 * means nothing was sent; after consent AppServer must hold the id.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.ginsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.StartupPresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubs.server.AppServer;

/** J13: the GInsight id is kept when generated and uploaded by the startup's daily step, after consent only. */
@RunWith(RobolectricTestRunner.class)
public class GInsightEventReceiverTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void idIsStoredAndUploadedOnlyAfterConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.getui.gis.action.GIUID_GENERATED").setPackage(app.getPackageName())
                .putExtra("action", "com.getui.gis.action.GIUID_GENERATED").putExtra("giuid", "gi-42"));
        // Idling delivers the broadcast to its receiver before the presenter runs.
        shadowOf(Looper.getMainLooper()).idle();
        StartupPresenter startup = new StartupPresenter(null);

        startup.updateGinsightDaily();
        // Half a second gives any background upload time to happen before asserting that none did.
        Thread.sleep(500);
        assertEquals(0L, GInsightHelper.getLastUploadTime());

        PrivacyUtil.setPrivacyAgreed(true);
        startup.updateGinsightDaily();
        // At most 150 polls of 20 ms, about 3 s, for the upload time to be set.
        for (int i = 0; i < 150 && GInsightHelper.getLastUploadTime() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(GInsightHelper.getLastUploadTime() > 0);
        // Reads back from AppServer what the upload stored; the \A delimiter makes Scanner return
        // the whole body as one token.
        try (InputStream in = new URL(server.baseUrl() + "/guid/1.json").openStream()) {
            assertEquals("gi-42", new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("guid"));
        }
    }
}
