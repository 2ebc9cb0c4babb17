package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.AssistantCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubs.server.AppServer;

/** J44: the assistant's chat asks a signed-out user to sign in, then opens the camera. */
@RunWith(RobolectricTestRunner.class)
public class AssistantHomeActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void signInGateThenCamera() throws Exception {
        PrivacyUtil.setPrivacyAgreed(true);
        AccountManager.logout();
        AssistantHomeActivity home = Robolectric.buildActivity(AssistantHomeActivity.class).setup().get();
        run(6000);
        RecyclerView chat = home.findViewById(R.id.assistant_home_chat_rv);
        assertTrue(texts(chat), texts(chat).contains("开启分析"));
        View answer = home.findViewById(R.id.assistant_home_answer_option_tv);
        assertEquals(View.VISIBLE, home.findViewById(R.id.assistant_home_answer_layout).getVisibility());
        answer.performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent login = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UserAccountActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(UserAccountActivity.class, login).setup();
        ShadowActivity.IntentForResult camera = null;
        for (int i = 0; i < 100 && camera == null; i++) {
            run(100);
            Thread.sleep(20);
            camera = shadow.getNextStartedActivityForResult();
        }
        assertTrue(AccountManager.isLoggedIn());
        assertNotNull(camera);
        assertEquals(AssistantCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(5, camera.requestCode);
    }
}
