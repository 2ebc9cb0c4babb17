package com.jalnezo.makeupplus.beautyplus.beauty.plus.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.scheme.SchemeLaunchHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J3: links open their screens; a host this version does not know falls back to home. */
@RunWith(RobolectricTestRunner.class)
public class PushProtocolTest {
    /**
     * Prefix cut from each started class name so the tables can list short names; substring drops
     * its length blindly, so a class outside this package would give a cut-off name that matches
     * no row.
     */
    private static final String P = "com.jalnezo.makeupplus.beautyplus.beauty.";

    private static List<String> started(Activity a) {
        // Runs posted main-looper work first, so activities started from callbacks after setup are
        // recorded too.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Each call removes one recorded start, in start order, until none is left; a second call
        // on the same activity therefore returns an empty list.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName().substring(P.length()));
        }
        return names;
    }

    /** The screens the startup screen opens for the link, as when the system hands it over. */
    private static List<String> route(Intent intent) {
        // A new CameraSActivity is set up for every link, so one row's started screens never show
        // up in another row's list.
        return started(Robolectric.buildActivity(CameraSActivity.class, intent).setup().get());
    }

    @Test
    public void everyMakeupHostOpensItsScreen() {
        AppConfig.setFirstRun(false);
        // Each row pairs a link's host and query with the screen expected under P; the row passes
        // if that screen is among those started, and other starts are allowed.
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
            List<String> screens = route(new Intent(Intent.ACTION_VIEW, Uri.parse("makeup://" + row[0])));
            // The message holds the host and the screens actually started, so a failing row shows
            // where the link went.
            assertTrue(row[0] + " " + screens, screens.contains(row[1]));
        }
    }

    @Test
    public void photosAndOuterSchemesReachEditorOrCamera() throws Exception {
        AppConfig.setFirstRun(false);
        // A real 120 by 160 JPEG in the external cache, whose path and file URI are used by the
        // links below.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sent.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(route(new Intent(P + "plus.intent.action.ONEKEYMAKEUPBEAUTY", Uri.fromFile(photo)))
                .contains("plussenior.BtMakeupActivity"));
        // Only the open link with result=1 and the cached photo's path must reach the editor; open
        // with no query, and open with a path under getFilesDir to a file never written and no
        // result flag, must reach the camera.
        String[][] table = {
                {"makeupfb://camera", "plusselfie.camera.SfCameraActivity"},
                {"makeups://open", "plusselfie.camera.SfCameraActivity"},
                {"makeups://open?result=1&path=" + Uri.encode(photo.getPath()), "plussenior.BtMakeupActivity"},
                {"makeups://open?path=" + Uri.encode(RuntimeEnvironment.getApplication().getFilesDir() + "/x.jpg"), "plusselfie.camera.SfCameraActivity"}};
        for (String[] row : table) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(row[0]));
            // A plain Activity is the caller here, so the handler is exercised without
            // CameraSActivity and its starts can be read back from that Activity.
            Activity launch = Robolectric.buildActivity(Activity.class, intent).setup().get();
            new SchemeLaunchHandler().handleUri(launch, intent.getData());
            assertTrue(row[0], started(launch).contains(row[1]));
        }
    }
}
