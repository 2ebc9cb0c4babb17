/*
 * Signs in and out through the user center against an AppServer. It also holds the polling and
 * dialog helpers that UserInformationActivityTest imports. The sign-in button first shows the
 * privacy dialog, and only after that is accepted is UserAccountActivity queued. Building that
 * activity completes sign-in, so the center then shows the server's user name. Sign-out is
 * confirmed from UserInformationActivity, which must finish and return the center to its
 * signed-out layout.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.activity.UCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/** Sign-in waits for consent, then signs in through the account stand-in and the server; sign-out from the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    /**
     * Up to 250 rounds, each advancing the main looper's clock by 20 ms and sleeping 20 ms of real
     * time, so both delayed posts and other threads make progress; the final assert makes a
     * timeout fail the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the view showing this text in the latest dialog. */
    public static boolean clickDialog(String text) {
        // False when no view holds the text, or when performClick reports that no click listener
        // ran.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return v != null && v.performClick();
    }

    /**
     * Same exact-text search as in the other tests, but the loop stops at the first child that
     * yields a match.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void signsInAfterConsentAndOut() throws Exception {
        // FastClickChecker's lastClickTime is static, so it keeps its value from earlier tests in
        // the same JVM unless it is reset here.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        AppServer server = AppServer.start();
        try {
            UCenterActivity center = Robolectric.buildActivity(UCenterActivity.class).setup().get();
            center.findViewById(R.id.setting_main_user_information_register_btn).performClick();
            // Nothing is started yet, because sign-in waits for the privacy dialog.
            assertNull(shadowOf(center).getNextStartedActivity());
            assertTrue(clickDialog(center.getString(R.string.user_privacy_ok)));
            Robolectric.buildActivity(UserAccountActivity.class, shadowOf(center).getNextStartedActivity()).setup();
            final TextView name = center.findViewById(R.id.setting_main_user_information_account_tv);
            // The name view is polled rather than read once, since sign-in need not be done when
            // setup returns.
            waitFor(() -> "Makeup Tester".equals(name.getText().toString()));
            assertTrue(AccountUtil.isLogin());
            assertEquals(AccountManager.getAccountUser().getId(), AccountUtil.getUidLong());
            assertEquals(View.VISIBLE, center.findViewById(R.id.setting_main_user_information_rl).getVisibility());

            UserInformationActivity profile = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
            // One second of looper time lets the profile's posted start-up work run before logout
            // is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            profile.findViewById(R.id.tv_logout).performClick();
            assertTrue(clickDialog(profile.getString(R.string.sure)));
            waitFor(() -> !AccountUtil.isLogin());
            assertTrue(profile.isFinishing());
            assertEquals(View.VISIBLE, center.findViewById(R.id.setting_main_user_information_ll).getVisibility());
            // isShown rather than getVisibility, so the row counts as hidden whether it or any
            // parent is hidden.
            assertFalse(center.findViewById(R.id.setting_main_user_information_rl).isShown());
        } finally {
            server.stop();
        }
    }
}
