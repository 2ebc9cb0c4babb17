/*
 * Robolectric tests of the home screen MMainActivity against AppServer. home builds the activity
 * and waits until the top banner has items from the server. The tests then click each entrance and
 * check the screen it starts, check the back-press dialog, count how often a makeup link on the
 * clipboard is opened, and check that an operation page URL passed in HomeExtra is loaded into the
 * tip web view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AppServer;

/** J2: home's entrances open their screens, banners, dialogs and links come from the server, back offers more apps. */
@RunWith(RobolectricTestRunner.class)
public class MMainActivityTest {
    /**
     * Prefix added to table rows that don't already start with com., so
     * plusalbum.activity.AlbumActivity becomes
     * com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumActivity.
     */
    private static final String P = "com.jalnezo.makeupplus.beautyplus.beauty.";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        // These static fields outlive the activity, so values a test set are put back here.
        AppConfig.clipboardText = null;
        AppConfig.versionCode = 0;
        server.stop();
    }

    private static MMainActivity home() throws InterruptedException {
        MMainActivity home = Robolectric.buildActivity(MMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MMainActivity.class)).setup().get();
        // Up to 100 polls, about 2 s of sleep, until the banner adapter has items.
        for (int i = 0; i < 100 && ((BannerView) home.findViewById(R.id.home_top_banner)).getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return home;
    }

    @Test
    public void entrancesOpenTheirScreensAndBannersShow() throws Exception {
        MMainActivity home = home();
        assertEquals(2, ((BannerView) home.findViewById(R.id.home_top_banner)).getAdapter().getCount());
        // Drains everything started during setup, so each getNextStartedActivity below returns the
        // activity its own click started.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // Each row pairs an entrance button with the class it must start, given in full or
        // relative to P.
        Object[][] table = {
                {R.id.home_entry_camera, "plusselfie.camera.SfCameraActivity"},
                {R.id.home_entry_edit, "plusalbum.activity.AlbumActivity"},
                {R.id.home_entry_try, "plustry.tryhome.TryMakeupHomeActivity"},
                {R.id.home_entry_setting, "com.obtelio.usercenter.setting.activity.UCenterActivity"}};
        for (Object[] row : table) {
            home.findViewById((Integer) row[0]).performClick();
            String name = (String) row[1];
            assertEquals(name.startsWith("com.") ? name : P + name,
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.home_entry_gift).performClick();
        // The gift entrance is expected to leave its dialog not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.onBackPressed();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.ads_more_apps_title), shadowOf(more).getTitle().toString());
        // Declining the more-apps dialog with its negative button is expected to finish home once
        // the looper has run.
        more.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, home.isFinishing());
    }

    @Test
    public void makeupLinkOnTheClipboardIsOpenedOnce() throws Exception {
        String link = "makeup://usemakeup?country=FR&makeupid=42";
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", link));
        AppConfig.versionCode = 2; // startup synced the makeup categories
        MMainActivity home = home();
        int opened = 0;
        // Scans every started intent; only VIEW intents count, and each must carry the clipboard
        // link, so opened is 1 only if the link was opened exactly once.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                assertEquals(link, i.getDataString());
                opened++;
            }
        }
        assertEquals(1, opened);
    }

    @Test
    public void operationPageShowsOverHome() throws Exception {
        // First run, home guide and install tip are marked as already seen before home is built.
        AppConfig.setFirstRun(false);
        HomePreferences.setShowHomeGuide(false);
        DownloadPrefs.setInstallTipShown(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeExtra extra = new HomeExtra();
        extra.mOuterPushOperateDialogUrl = server.baseUrl() + "/operation/summer.html";
        // The extra is stored under HomeExtra's simple class name, and focus is given after setup,
        // before the tip web view is checked.
        MMainActivity home = Robolectric.buildActivity(MMainActivity.class, new Intent(app, MMainActivity.class)
                .putExtra(HomeExtra.class.getSimpleName(), extra)).setup().windowFocusChanged(true).get();
        assertEquals(extra.mOuterPushOperateDialogUrl, shadowOf((WebView) home.findViewById(R.id.home_tip_web)).getLastLoadedUrl());
    }
}
