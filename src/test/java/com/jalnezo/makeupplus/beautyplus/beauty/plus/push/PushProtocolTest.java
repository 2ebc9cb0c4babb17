package com.jalnezo.makeupplus.beautyplus.beauty.plus.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

/** J3: each link the startup screen gets opens its screen; unknown hosts fall back to home. */
@RunWith(RobolectricTestRunner.class)
public class PushProtocolTest {
    private static final String P = "com.jalnezo.makeupplus.beautyplus.beauty.";

    /** Starts the startup screen with the link as the system does; returns the last screen it opens. */
    private static String route(Intent intent) {
        Activity start = Robolectric.buildActivity(CameraSActivity.class, intent).setup().get();
        String last = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
                last = next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
                System.out.println("ROUTE " + intent.getData() + " -> " + last + " at " + i);
            }
            SystemClock.sleep(20);
        }
        try {
            for (String f : new String[]{"initTask", "navigated", "launchMode", "schemeExtra"}) {
                java.lang.reflect.Field fd = start.getClass().getSuperclass().getDeclaredField(f);
                fd.setAccessible(true);
                Object v = fd.get(start);
                System.out.println("DBG " + f + "=" + v + (v instanceof android.os.AsyncTask ? ((android.os.AsyncTask) v).getStatus() : ""));
            }
            System.out.println("DBG next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " loc=" + com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker.hasLocation());
        } catch (Exception e) { e.printStackTrace(); }
        System.out.println("DBG finishing=" + start.isFinishing() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog()
                + " showing=" + (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null : org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing())
                + " perms=" + shadowOf(start).getLastRequestedPermission());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String st = java.util.Arrays.toString(e.getValue());
            StackTraceElement[] v = e.getValue(); st = java.util.Arrays.toString(java.util.Arrays.copyOf(v, Math.min(v.length, 60)));
            if (!e.getKey().getName().contains("Main Thread")) System.out.println("THREAD " + e.getKey().getName() + " " + st.replace(", ", "\n   "));
        }
        return last;
    }

    @Test
    public void everyHostOpensItsScreen() throws Exception {
        AppConfig.setFirstRun(false);
        String[][] table = {
                {"openapp", "plus.home.MMainActivity"},
                {"materialcenter", "plusmaterialcenter.center.MaterialCenterActivity"},
                {"materialdetail?materialid=1", "plusmaterialcenter.center.MaterialCenterActivity"},
                {"webview?url=http%3A%2F%2F127.0.0.1%2Fa.html", "plus.common.webview.CommonWebViewActivity"},
                {"camera", "plusselfie.camera.SfCameraActivity"},
                {"seniormakeup", "plusalbum.activity.AlbumActivity"},
                {"feedback", "plus.setting.feedback.FbActivity"},
                {"homeoperatedialog?url=http%3A%2F%2F127.0.0.1%2Fa.html", "plus.home.MMainActivity"},
                {"tryon", "plustry.tryhome.TryMakeupHomeActivity"},
                {"usemakeup?makeupid=1", "plusselfie.camera.SfCameraActivity"},
                {"usematerial?partid=2&makeupid=3", "plusalbum.activity.AlbumActivity"},
                {"home", "plus.home.MMainActivity"},
                {"brandDetail?brandid=1", "plustry.brand.detail.TryMakeupBrandDetailActivity"},
                {"arcamera", "plusselfie.camera.SfCameraActivity"},
                {"facialanalysis", "plusassistant.AssistantHomeActivity"},
                {"arsingletype?partid=2", "plusselfie.camera.SfCameraActivity"},
                {"selfiematerial?materialid=1", "plusselfie.camera.SfCameraActivity"},
                {"trycolor", "plustry.trycolor.TryMakeupColorCameraActivity"},
                {"assistant", "plusassistant.AssistantHomeActivity"},
                {"nosuchhost", "plus.home.MMainActivity"}};
        for (String[] row : table) {
            assertEquals(row[0], P + row[1], route(new Intent(Intent.ACTION_VIEW, Uri.parse("makeup://" + row[0]))));
        }
    }

    @Test
    public void otherSchemesRouteToEditorCameraOrProtocol() throws Exception {
        AppConfig.setFirstRun(false);
        PrivacyUtil.setPrivacyAgreed(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sent.jpg");
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent file = new Intent(P + "plus.intent.action.MAKEUPBEAUTY", Uri.fromFile(photo));
        assertEquals(P + "plussenior.BtMakeupActivity", route(file));
        assertEquals(P + "plusselfie.camera.SfCameraActivity", route(new Intent(Intent.ACTION_VIEW, Uri.parse("makeupfb://camera"))));
        assertEquals(P + "plusselfie.camera.SfCameraActivity", route(new Intent(Intent.ACTION_VIEW, Uri.parse("makeups://open"))));
        assertEquals(P + "plussenior.BtMakeupActivity",
                route(new Intent(Intent.ACTION_VIEW, Uri.parse("makeups://open?path=" + Uri.encode(photo.getPath()) + "&result=1"))));
    }
}
