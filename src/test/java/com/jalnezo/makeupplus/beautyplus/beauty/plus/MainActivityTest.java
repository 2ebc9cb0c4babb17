/*
 * Robolectric test that launches MainActivity, clicks each of its buttons in turn and checks what
 * follows: another screen started, a dialog or its absence, a hidden view, a rating link opened, a
 * bold label, one notification. A second test checks that Main2Activity starts MainActivity as
 * soon as it is set up.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J15: the host can start the ad screen, whose buttons run their flows; no ad is served, so each goes on without one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Pops the next started activity from the shadow's queue, so each call must follow the click
     * it checks; it throws if nothing was started.
     */
    private static String next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsRunTheirFlows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host (the start command, another app) may start it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).exported);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btn_start2).performClick();
        assertEquals(Main2Activity.class.getName(), next(a));
        a.findViewById(R.id.btn_start3).performClick();
        assertEquals(Main3Activity.class.getName(), next(a));

        // After the las tap the latest dialog is expected not to be showing, and after the banner
        // tap the test view is expected to be GONE.
        a.findViewById(R.id.btn_las).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.btn_banner).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.view_test).getVisibility());

        a.findViewById(R.id.btn_more).performClick();
        assertEquals(a.getString(R.string.ads_more_apps_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        a.findViewById(R.id.btn_rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.ads_rate_title), shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the positive button posted before the VIEW intent
        // and the finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());

        // After the crash button the las button's label is expected in bold; after the
        // notification button exactly one notification is posted.
        a.findViewById(R.id.btn_crash).performClick();
        assertEquals(Typeface.BOLD, ((TextView) a.findViewById(R.id.btn_las)).getTypeface().getStyle());
        a.findViewById(R.id.btn_noti).performClick();
        assertEquals(1, shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void secondScreenReturnsToTheFirst() {
        Main2Activity second = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
