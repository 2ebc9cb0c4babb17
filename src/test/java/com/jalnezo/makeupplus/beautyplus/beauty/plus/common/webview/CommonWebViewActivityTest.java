package com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal.NCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import stubs.server.AppServer;

/** J6: the web screen loads its page; the page's commands reach the server, download, and pick a picture for the page. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, about 4 s of sleep, idling the main looper each time; it returns the
     * last URL even when the prefix never appeared, so the caller's assertion shows what was
     * loaded instead.
     */
    private static String waitForScript(WebView web, String prefix) throws InterruptedException {
        for (int i = 0; i < 200 && !shadowOf(web).getLastLoadedUrl().startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsAndItsCommandsRun() throws Exception {
        String page = server.baseUrl() + "/help/about.html";
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                CommonWebViewActivity.createIntentForUrl(RuntimeEnvironment.getApplication(), page)).setup().get();
        // The WebViewFragment's root view is the WebView, found through the fragment's tag.
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG).getView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The target URL is encoded with Uri.encode so its own ? and & stay inside the url
        // parameter; a true return means the client handled the command itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "mtcommand://httpGet?callback=onIp&url="
                + Uri.encode(server.baseUrl() + "/iplookup?country=fr")));
        assertTrue(waitForScript(web, "javascript:onIp(").contains("FR"));

        File target = new File(activity.getCacheDir(), "page.apk");
        client.shouldOverrideUrlLoading(web, "mtcommand://download?callback=done&url="
                + Uri.encode(server.baseUrl() + "/release.apk") + "&path=" + Uri.encode(target.getPath()));
        // A finished download calls the named callback with the string "1".
        assertEquals("javascript:done(\"1\")", waitForScript(web, "javascript:done("));
        assertTrue(target.length() > 0);

        // The album and the camera return the picture's path (FILE_PATH), which goes to the page.
        String[][] pickers = {{"openAlbum", AlbumActivity.class.getName()}, {"openCamera", NCameraActivity.class.getName()}};
        for (String[] picker : pickers) {
            // For openAlbum the callback is onopenAlbum, so the page is expected to receive
            // javascript:onopenAlbum("p.jpg").
            client.shouldOverrideUrlLoading(web, "mtcommand://" + picker[0] + "?callback=on" + picker[0]);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(picker[1], started.intent.getComponent().getClassName());
            // The picker's result is injected by hand, with RESULT_OK and a FILE_PATH of p.jpg.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH", "p.jpg"));
            assertEquals("javascript:on" + picker[0] + "(\"p.jpg\")", waitForScript(web, "javascript:on" + picker[0]));
        }
    }

    /** After the screen is recreated from saved state, the page's title still reaches the top bar. */
    @Test
    public void restoredPageTitleReachesTopBar() throws Exception {
        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class,
                CommonWebViewActivity.createIntentForUrl(RuntimeEnvironment.getApplication(), server.baseUrl() + "/help/about.html")).setup();
        // recreate goes through saved state to a new instance, so the activity, fragment and
        // WebView are looked up again afterwards.
        controller.recreate();
        CommonWebViewActivity activity = controller.get();
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG).getView();
        // The title callback is invoked directly instead of waiting for a page load.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "About us");
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view under the top bar must carry the title text.
        activity.findViewById(R.id.common_webview_topbar).findViewsWithText(shown, "About us", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
