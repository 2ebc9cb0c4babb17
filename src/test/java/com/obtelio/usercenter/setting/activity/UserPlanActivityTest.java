/*
 * Tests the user plan page and the privacy gate in front of sign-in. A helper finds the page's
 * WebView. The test opens the plan URL through AccountUtil, checks the loaded URL, and checks that
 * the checkbox flips the stored opt-in. On the hub it taps register and declines privacy, so
 * nothing starts and sign-in stays invalid. It then taps again and agrees, which starts the
 * account activity.
 */
package com.obtelio.usercenter.setting.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.obtelio.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The user plan page stores the opt-in; privacy consent gates sign-in until agreed. */
@RunWith(RobolectricTestRunner.class)
public class UserPlanActivityTest {

    /**
     * A depth-first search returns the first WebView in the tree, or null. The loop stops once a
     * child subtree yields one, and a view that is not a group ends the recursion.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        WebView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = webView(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    @Test
    public void planOptInAndPrivacyConsent() {
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        // A bare Activity serves only as the launcher. The intent it queues is replayed into
        // UserPlanActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AccountUtil.openUrl(from, "http://127.0.0.1/user_plan.html");
        UserPlanActivity plan = Robolectric.buildActivity(UserPlanActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/user_plan.html",
                shadowOf(webView(plan.getWindow().getDecorView())).getLastLoadedUrl());
        CheckBox box = plan.findViewById(R.id.cb_userplan);
        // The stored opt-in may be either value from earlier tests, so the box must match it and
        // then both must flip together.
        boolean joined = AppSettings.isUserPlanEnabled();
        assertEquals(joined, box.isChecked());
        box.performClick();
        assertEquals(!joined, AppSettings.isUserPlanEnabled());
        assertEquals(!joined, box.isChecked());

        UCenterActivity center = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        center.findViewById(R.id.setting_main_user_information_register_btn).performClick();
        // Declining leaves privacy unagreed and starts no screen. Even building the account
        // activity directly then gives no valid session.
        assertTrue(clickDialog(center.getString(R.string.user_privacy_cancel)));
        assertFalse(PrivacyUtil.isAgreed());
        assertNull(shadowOf(center).getNextStartedActivity());
        Robolectric.buildActivity(UserAccountActivity.class).setup();
        assertFalse(AccountManager.isSessionValid());

        // The clock is moved 600 ms on before the second tap on the same button, as in
        // UCenterActivityTest.open.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        center.findViewById(R.id.setting_main_user_information_register_btn).performClick();
        assertTrue(clickDialog(center.getString(R.string.user_privacy_ok)));
        assertTrue(PrivacyUtil.isAgreed());
        // After agreeing, the same button starts the account activity.
        Intent login = shadowOf(center).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), login.getComponent().getClassName());
    }
}
