/*
 * Checks when the app list collector returns data. A shadow makes getPackageGids throw for
 * packages that are not installed. Three packages are installed, two of them listed. Before the
 * SDK is set up, create returns null. After setup with all privacy controls enabled, showing an
 * activity records an app_list event with the listed packages and the app's own. Later calls
 * return MD5 values, or null, as the sensitive control and switch change.
 */
package com.renvozo.library.analytics.sdk.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventStoreManager;
import com.renvozo.library.analytics.sdk.entry.EventInfo;
import com.renvozo.library.analytics.sdk.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** J16: once the app is visible and collection allowed, the listed apps installed are recorded (hashed when sensitive). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsCreatorTest.InstalledGids.class)
public class AppsCreatorTest {

    /** As on a device, a package that is not installed has no gids: NameNotFoundException. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class InstalledGids extends ShadowApplicationPackageManager {
        @Implementation
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // it propagates. Installed packages get an empty gid array.
            getPackageInfo(packageName, 0);
            return new int[0];
        }
    }

    /**
     * The event store is polled up to 100 times, 20 ms apart (about 2 s), for an app_list event
     * stamped at or after since. Null is returned if none arrives.
     */
    private static EventInfo appListEvent(long since) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (EventInfo e : EventStoreManager.getEvents()) {
                if ("app_list".equals(e.eventId) && e.time >= since) {
                    return e;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void installedListedAppsAreRecordedWhenAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // org.not.listed is installed but must not appear, showing that only listed packages are
        // recorded.
        for (String name : new String[]{"com.android.chrome", "com.taobao.taobao", "org.not.listed"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        // The start time filters out app_list events stored by earlier tests.
        long start = System.currentTimeMillis();
        TeemoContext teemo = TeemoContext.instance();
        assertNull(AppsCreator.create(teemo));

        Teemo.Config consented = Teemo.setup(app);
        consented.enableAllPrivacyControlls();
        consented.start();
        // Showing an activity makes the app visible, which is when the app_list event is recorded.
        Robolectric.buildActivity(Activity.class).setup();
        // The expected order is the two listed packages, then the app's own package, comma-joined.
        assertEquals("com.android.chrome,com.taobao.taobao," + app.getPackageName(), appListEvent(start).params.get("package_name"));

        // With the MD5 control, create returns each package's MD5 in the same order instead of
        // plain names.
        teemo.setSensitiveDataControl(SensitiveData.APP_LIST, SensitiveDataControl.MD5);
        assertArrayEquals(new String[]{Md5Util.generateMD5("com.android.chrome"), Md5Util.generateMD5("com.taobao.taobao"),
                Md5Util.generateMD5(app.getPackageName())},
                AppsCreator.create(teemo));
        // Turning the APP_LIST switch off makes create return null.
        teemo.setSwitchOn(Switcher.APP_LIST, false);
        assertNull(AppsCreator.create(teemo));
        // The switch and sensitive control are reset because TeemoContext.instance() is shared by
        // later tests.
        teemo.setSwitchOn(Switcher.APP_LIST, true);
        teemo.setSensitiveDataControl(SensitiveData.APP_LIST, SensitiveDataControl.NONE);
    }
}
