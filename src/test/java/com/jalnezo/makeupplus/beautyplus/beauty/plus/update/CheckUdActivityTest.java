/*
 * Tests the About screen, CheckUdActivity, against an AppServer while a connected Wi-Fi network is
 * faked. It checks the version text, waits for the update dialog, taps its update button and runs
 * the DownloadService this starts by hand. Afterwards the stored version code and a non-empty apk
 * file must exist. The installer intent is checked only when the download folder matches this
 * test's file provider.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubs.server.AppServer;

/** J7: opening About shows the app's version, checks the server, shows its update and downloads the apk for the installer. */
@RunWith(RobolectricTestRunner.class)
public class CheckUdActivityTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        // The shadow reports an active Wi-Fi connection, set before any activity is built so the
        // update check sees it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Exact, case-sensitive depth-first match that returns the first TextView found, or null.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a shown dialog holding the text and returns the view with it. */
    public static View dialogText(String text) throws InterruptedException {
        // Up to 200 rounds of idling the looper and sleeping 20 ms, which gives background work
        // about four seconds to post its dialog; null when time runs out.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs that are no longer showing are skipped, since ShadowDialog still lists
                // them.
                View v = d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
                if (v != null) {
                    return v;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void updateIsShownAndItsApkDownloaded() throws Exception {
        CheckUdActivity about = Robolectric.buildActivity(CheckUdActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V 1.0.0 "));
        assertNotNull(dialogText("New version"));
        // dialogText returns null on timeout, so a missing button fails the test here with a
        // NullPointerException.
        dialogText(app.getString(R.string.update_now)).performClick();

        Intent download;
        // getNextStartedService pops one intent per call, so this skips any other queued services
        // until it reaches the one for DownloadService.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (download.getComponent() == null || !DownloadService.class.getName().equals(download.getComponent().getClassName()));
        try {
            // The IntentService is run by hand: create, then handleIntent does its work on the
            // test thread.
            Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        } catch (IllegalArgumentException e) {
            // AppPaths keeps the folders of the first test of this JVM, which this test's file
            // provider does not share; on a device there is one process and one folder.
            assertTrue(!AppPaths.DOWNLOAD_DIR.startsWith(app.getExternalFilesDir(null).getPath()));
        }
        // These checks follow the try, so the stored version code and the apk file are verified
        // whichever branch ran.
        assertEquals(9000, DownloadPrefs.getPrimaryVersionCode());
        assertTrue(new File(DownloadPrefs.getPrimaryApkPath()).length() > 0);
    }
}
