/*
 * Tests the settings hub. The open helper clicks a view and returns the intent that click started.
 * The test first fills the cache directory with a 3 MiB file and checks the shown size. It checks
 * each entry's target screen, the store link and the follow page's web extra, then clears the
 * cache. Last, it asks the licence manager to verify a pass code against the stub server and
 * expects a refusal. Afterwards the environment row stays hidden in both the existing and a new
 * hub.
 */
package com.obtelio.usercenter.setting.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license.LicenseManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.obtelio.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.AppServer;

/** The settings hub opens its screens, clears the cache, and keeps the environment switch behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class UCenterActivityTest {

    /** Clicks the view with this id and returns what it started. */
    static Intent open(android.app.Activity a, int id) {
        // Successive clicks are spaced 600 ms apart on the paused main looper's clock, and any
        // work that came due runs first.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        a.findViewById(id).performClick();
        // idle() runs work the click posted, so a screen started from a posted task is queued
        // before it is read. The result is null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void opensEntriesClearsCacheAndKeepsEnvironmentLocked() throws Exception {
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes, which the hub shows as "3.0M". setLength
            // sizes the file without writing data.
            f.setLength(3 << 20);
        }
        UCenterActivity a = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        TextView size = a.findViewById(R.id.cache_size);
        // The cache size is filled in asynchronously, so the label is polled.
        waitFor(() -> "3.0M".equals(size.getText().toString()));

        // ids and screens are parallel arrays: clicking ids[i] must start screens[i].
        int[] ids = {R.id.rlayout_camera_setting, R.id.rlayout_photo_setting, R.id.rlayout_beauty_setting,
                R.id.setting_skin_setting_rl, R.id.setting_country_setting_rl};
        Class<?>[] screens = {CameraSettingActivity.class, PtSettingActivity.class, BtSettingActivity.class,
                PsSettingActivity.class, com.obtelio.usercenter.setting.country.CtSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), open(a, ids[i]).getComponent().getClassName());
        }
        assertEquals("market://details?id=" + a.getPackageName(), open(a, R.id.rlayout_praise).getDataString());
        // The follow entry carries its URL inside a CommonWebViewExtra parcel, not as intent data.
        assertEquals("https://www.facebook.com/samplepage", ((com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra)
                open(a, R.id.user_center_follow_fb_tv).getParcelableExtra("CommonWebViewExtra")).mUrl);

        // The intent from the clear click is ignored. The test checks only that the label drops to
        // "0.0M" and that the file is deleted.
        open(a, R.id.rlayout_clear_cache);
        waitFor(() -> "0.0M".equals(size.getText().toString()));
        assertFalse(junk.exists());

        // The pre-release switch shows only with a licence, and the licence server refuses.
        assertEquals(View.GONE, a.findViewById(R.id.setting_environment_ll).getVisibility());
        AppServer server = AppServer.start();
        try {
            AtomicBoolean refused = new AtomicBoolean();
            AtomicReference<String> answer = new AtomicReference<>();
            // The test waits for onFail, then expects onError to have already stored the refusal
            // message. Both callbacks are thus expected to run, with onError first.
            LicenseManager.getInstance().verifyLicense("mtsecret:1234", false, new LicenseManager.LicenseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String msg) {
                    answer.set(msg);
                }

                @Override
                public void onFail() {
                    refused.set(true);
                }
            });
            waitFor(refused::get);
            assertEquals("pass code refused", answer.get());
        } finally {
            server.stop();
        }
        // A hub built after the refusal keeps the environment row hidden, just like the one built
        // before it.
        UCenterActivity again = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.setting_environment_ll).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.setting_environment_ll).getVisibility());
    }
}
