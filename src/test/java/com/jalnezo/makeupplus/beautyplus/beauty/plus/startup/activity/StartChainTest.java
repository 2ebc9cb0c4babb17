/*
 * Drives the app's start sequence under Robolectric, building each activity from the intent the
 * one before it queued: the splash hands over to CameraSActivity, accepting the privacy dialog
 * there queues MixAppActivity, and that queues MMainActivity. Each test runs against its own
 * AppServer, started before and stopped after. The tests share two helpers: one clicks a dialog
 * button found by its label, and one drains queued intents looking for a class name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.zenberix.MixAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AppServer;

/**
 * J1: launcher → consent → permission gate → home, and an outer link opens once home is up;
 * declining consent or a permission stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * These are granted before startup in the tests that must reach home, so the gate has nothing
     * left to ask for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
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

    /**
     * Checks that the splash's first queued intent targets CameraSActivity and builds that
     * activity from the same intent, so whatever the splash put in it carries over.
     */
    private Activity startup() {
        Activity splash = Robolectric.buildActivity(LSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraSActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CameraSActivity.class, next).setup().get();
    }

    /**
     * Acts only on the most recent dialog, and idles the main looper after the click so that work
     * posted by the click runs before the caller reads queued intents.
     */
    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and case-insensitive, returning the first matching TextView, or null when none
     * matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pops queued intents until one's class name ends with the given name, so intents drained here
     * are gone for later calls; intents without a component are passed over.
     */
    private static boolean started(Activity a, String name) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentAndPermissionsReachHome() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity startup = startup();
        click(app.getString(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_ok));
        Intent gate = shadowOf(startup).getNextStartedActivity();
        assertEquals(MixAppActivity.class.getName(), gate.getComponent().getClassName());
        // The test reads home's intent right after this setup, so with every permission granted
        // the gate is expected to queue it during setup.
        Activity mix = Robolectric.buildActivity(MixAppActivity.class, gate).setup().get();
        Intent home = shadowOf(mix).getNextStartedActivity();
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class, home).setup().get();
        // Runs work posted during home's setup before the camera entry's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(com.jalnezo.makeupplus.beautyplus.beauty.plus.R.id.home_entry_camera).getVisibility());
    }

    @Test
    public void outerLinkOpensOnceHomeIsUp() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        AppConfig.setFirstRun(false); // the first launch drops links
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("makeupfb://camera"));
        // Built straight from the view link rather than through the splash, so the link's data
        // reaches this activity.
        Activity startup = Robolectric.buildActivity(CameraSActivity.class, link).setup().get();
        click(app.getString(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_ok));
        Activity mix = Robolectric.buildActivity(MixAppActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup().get();
        // Home gets window focus before idling, because the test checks that the link opens only
        // once home is up.
        Robolectric.buildActivity(MMainActivity.class, shadowOf(mix).getNextStartedActivity()).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startup.isFinishing());
        // Searches the startup activity's remaining queue, after the MixAppActivity intent already
        // taken above.
        assertTrue(started(startup, "SfCameraActivity"));
    }

    @Test
    public void decliningConsentClosesStartup() {
        Activity startup = startup();
        click(app.getString(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_cancel));
        assertTrue(startup.isFinishing());
        assertTrue(!started(startup, "MMainActivity"));
    }

    @Test
    public void refusedPermissionAsksAgainWithoutHome() {
        // With the rationale flag true for storage, consent leads to an explanation dialog, which
        // is kept below so the next dialog can be told apart from it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity startup = startup();
        click(app.getString(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_ok));
        Dialog explanation = ShadowDialog.getLatestDialog();
        // The denial is fed in directly under request code 100; -1 is
        // PackageManager.PERMISSION_DENIED.
        startup.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only when the latest dialog is a different one from the explanation and is
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != explanation && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!started(startup, "MMainActivity"));
    }
}
