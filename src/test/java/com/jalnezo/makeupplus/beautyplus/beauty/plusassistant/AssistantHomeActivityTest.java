/*
 * Drives the assistant home screen under Robolectric, with an AppServer started in setUp and
 * stopped in tearDown for each test. The helpers do three jobs. open() launches the screen through
 * AssistantBridge, the way other screens do. run() advances the main looper in 100 ms steps while
 * background threads get real time. texts() gathers the visible texts of a view tree. The tests
 * cover the sign-in gate before the camera, the menu's product recommendations leading to try-on,
 * and a failed upload offering analysis again. Two tests begin from helpers in
 * AssistantFacialReportActivityTest, so their starting state comes from that flow.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter.ChatAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ProgressLabel;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.AssistantCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantFacialReportActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubs.server.AppServer;

/** J44: the chat asks a signed-out user to sign in, then opens the camera; its menu recommends products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Runs the main looper for ms of its clock while background work gets real time. */
    public static void run(long ms) throws InterruptedException {
        // Each pass adds 100 ms of looper time and sleeps 10 ms of real time, so run(6000) makes
        // 60 passes: 6 s on the looper but about 0.6 s of wall time. A ms that is not a multiple
        // of 100 rounds up: run(250) makes passes at t = 0, 100 and 200. run(0) makes none.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Opens the assistant the way the settings hub and try-on home do. */
    public static AssistantHomeActivity open() {
        // A bare host activity launches the assistant, so the intent AssistantBridge builds can be
        // read back from the host's shadow. The screen is then built from that intent with
        // whatever extras the bridge put in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AssistantBridge.startAssistantHome(host, "home", -1);
        return Robolectric.buildActivity(AssistantHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The texts shown under v, one a line. */
    public static String texts(View v) {
        // A TextView adds its text only when isShown() is true, that is, when it and all its
        // ancestors are visible and it is attached. Every ViewGroup's children are then walked
        // depth-first in child order. A RecyclerView only has children for bound items, so chat
        // items that are off screen are not included.
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void signInGateThenCamera() throws Exception {
        // Privacy consent, the signed-out account and an empty analysis cache are process-wide
        // state. They are set here so the chat starts from the signed-out, no-analysis case the
        // gate depends on, whatever earlier tests left behind.
        PrivacyUtil.setPrivacyAgreed(true);
        AccountManager.logout();
        FacialAnalysisCache.getInstance().reset();
        AssistantHomeActivity home = open();
        // Six seconds of looper time let the chat's timed messages appear before its texts are
        // read.
        run(6000);
        String chat = texts(home.findViewById(R.id.assistant_home_chat_rv));
        assertTrue(chat, chat.contains("开启分析"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.assistant_home_answer_layout).getVisibility());
        // While signed out, tapping the answer option is expected to start the sign-in screen
        // instead of the camera.
        home.findViewById(R.id.assistant_home_answer_option_tv).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), login.getComponent().getClassName());
        // Building the sign-in activity from the captured intent runs its setup. The test later
        // requires AccountManager.isSessionValid() to be true.
        Robolectric.buildActivity(UserAccountActivity.class, login).setup();
        ShadowActivity.IntentForResult camera = null;
        // Polls up to 100 times, with 100 ms of looper time each, until a for-result start with
        // request code 5 appears. Any other for-result start taken off the queue in between is
        // discarded.
        for (int i = 0; i < 100 && (camera == null || camera.requestCode != 5); i++) {
            run(100);
            camera = shadowOf(home).getNextStartedActivityForResult();
        }
        assertTrue(AccountManager.isSessionValid());
        assertEquals(AssistantCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
    }

    @Test
    public void menuRecommendsProductsThatOpenTryOn() throws Exception {
        // analyse() returns a home screen that has completed an analysis. The cache then holds an
        // assistant result whose SKUs are read below.
        AssistantHomeActivity home = AssistantFacialReportActivityTest.analyse();
        RecyclerView chat = home.findViewById(R.id.assistant_home_chat_rv);
        // The last chat item is scrolled into view so that it has a bound ViewHolder.
        // findViewHolderForAdapterPosition returns null for positions that are not bound.
        chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
        run(200);
        chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.performClick();
        // The screen started for a result by that click is answered with RESULT_CANCELED and no
        // data. After that, the bottom menu is expected to be visible.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        run(1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.assistant_home_bottom_menu_ll).getVisibility());
        home.findViewById(R.id.assistant_home_recommend_product_tv).performClick();
        int last = chat.getAdapter().getItemCount() - 1;
        chat.scrollToPosition(last);
        run(500);
        // After the recommend tap, the last chat item is the recommendation bubble. Its own
        // RecyclerView holds the products, and its first child is tapped and compared with the
        // first SKU of the cached result.
        RecyclerView products = ((ChatAdapter.RecommendViewHolder) chat.findViewHolderForAdapterPosition(last)).recyclerView;
        AnalysisMaterialProduct first = FacialAnalysisCache.getInstance().getAssistantResult().getSkus().get(0);
        products.getChildAt(0).performClick();
        Intent tryOn = shadowOf(home).getNextStartedActivity();
        CameraExtra extra = tryOn.getParcelableExtra(CameraExtra.class.getSimpleName());
        // The try-on intent must carry a CameraExtra with mWhat 2, and with the first SKU's
        // pro_uuid, parsed as a long, as the product id.
        assertEquals(2, extra.mWhat);
        assertEquals(Long.parseLong(first.getPro_uuid()), extra.mTryMakeupProductExtra.productId);
    }

    @Test
    public void failedUploadOffersAnalysisAgain() throws Exception {
        // capture() returns a home screen waiting for the camera's result, before any upload has
        // started.
        AssistantHomeActivity home = AssistantFacialReportActivityTest.capture();
        // A server that is started and then stopped gives a base URL with nothing listening.
        // Pointing AppServer.PROPERTY at it makes the upload fail to connect.
        AppServer gone = AppServer.start();
        gone.stop();
        System.setProperty(AppServer.PROPERTY, gone.baseUrl());
        AssistantFacialReportActivityTest.returnFromCamera(home);
        // Waits up to 200 passes of 100 ms of looper time for the answer layout to show again
        // after the failure.
        for (int i = 0; i < 200 && home.findViewById(R.id.assistant_home_answer_layout).getVisibility() != View.VISIBLE; i++) {
            run(100);
        }
        // The property is set back to the live server before any assertion, so a failing assert
        // cannot leave the dead address in place for later tests.
        System.setProperty(AppServer.PROPERTY, server.baseUrl());
        assertTrue(texts(home.findViewById(R.id.assistant_home_chat_rv)).contains("分析失败"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.assistant_home_answer_layout).getVisibility());
        // Twelve more seconds of looper time would let a progress sequence that kept running reach
        // its end. The labels are then read from the adapter's items, which include off-screen
        // ones, unlike texts().
        run(12000);
        StringBuilder chat = new StringBuilder();
        for (ProgressLabel label : ((ChatAdapter) ((RecyclerView) home.findViewById(R.id.assistant_home_chat_rv)).getAdapter()).getItems()) {
            chat.append(label.getText()).append('\n');
        }
        assertFalse(chat.toString(), chat.indexOf("99%") > 0); // the failure stopped the progress
    }
}
