/*
 * Checks the outer push path against a local AppServer. Registering through AppModuleBridge must
 * end with PushPreferences holding the same token the push kit stored in its own preferences. A
 * push broadcast must then post a notification, under the OPEN_FEEDBACK type as its id, whose tap
 * intent goes to CameraSActivity with the push's link. A click broadcast must start an activity
 * that carries that link and the outer-push flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.obtelio.pushkit.sdk.MeituPush;
import com.obtelio.pushkit.sdk.info.PushInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubs.server.AppServer;

/** J10: the push kit's token is uploaded and kept; a push shows a notification whose tap opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tokenIsKeptAndPushOpensItsLink() throws Exception {
        AppModuleBridge.registerPush(app, 0);
        // Polls up to 150 rounds of 20 ms, about 3 s, running main-looper work each round, and
        // stops as soon as a token is stored.
        for (int i = 0; i < 150 && PushPreferences.getDeviceToken(app) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The kit's own copy is read from the pushkit preferences under the key token.
        assertEquals(app.getSharedPreferences("pushkit", Context.MODE_PRIVATE).getString("token", null),
                PushPreferences.getDeviceToken(app));

        PushInfo info = new PushInfo();
        info.title = "Support replied";
        info.desc = "Open to read the answer";
        info.uri = "makeup://feedback";
        // setPackage limits the broadcast to this app's receivers, and the PushInfo travels under
        // push_info.
        app.sendBroadcast(new Intent(MeituPush.ACTION_PUSH).setPackage(app.getPackageName()).putExtra("push_info", info));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is found by the protocol type as its id, so a feedback link must be
        // posted under OPEN_FEEDBACK's type.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PushProtocol.OPEN_FEEDBACK.getType());
        assertNotNull(shown);
        assertEquals("Support replied", shadowOf(shown).getContentTitle().toString());
        // A tap opens the startup screen with the link as data, so routing goes through
        // CameraSActivity rather than straight to feedback.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CameraSActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("makeup://feedback", tap.getDataString());

        app.sendBroadcast(new Intent(MeituPush.ACTION_CLICK).setPackage(app.getPackageName()).putExtra("push_info", info));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("makeup://feedback", opened.getDataString());
        // The default false makes a missing flag fail, so the click path must mark the start as
        // coming from an outer push.
        assertEquals(true, opened.getBooleanExtra("PARAM_FROM_OUTER_PUSH", false));
    }
}
