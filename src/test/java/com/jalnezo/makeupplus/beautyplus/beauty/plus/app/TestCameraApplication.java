/*
 * Test Application that resets process-wide static state before the app's own onCreate runs. It
 * pins external storage to one directory, tears Glide down, uses reflection to reset fields in
 * ViewTarget, FastClickChecker, EventBus and ThreadPools, cancels the HTTP client's calls and
 * empties the download lists, then lets CameraApplication start and finally drops its
 * uncaught-exception handler.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app;

import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

/**
 * The app's own Application for tests. A device starts the process, and so CameraApplication,
 * once; Robolectric creates it again for each test in one JVM, where Glide's one-time view tag
 * from the previous test would refuse the next one, the last tap's time would drop the next test's
 * taps, the event bus would still deliver to its screens and the thread pool could be held by them.
 * Only that state is cleared.
 */
public class TestCameraApplication extends CameraApplication {

    /**
     * Null only before the first test's onCreate, which records Robolectric's default directory
     * here.
     */
    private static Path externalStorage;

    @Override
    public void onCreate() {
        // One external storage for the JVM, as a device has: the app's folders (AppPaths) and
        // FileProvider's roots are fixed on first use, and stay inside it in later tests.
        if (externalStorage == null) {
            externalStorage = Environment.getExternalStorageDirectory().toPath();
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        Glide.tearDown();
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field f = ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                // tagId goes back to null and isTagUsedAtLeastOnce to false, so a tag id can be
                // set again in this test.
                f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
            // The last tap's time, which a clock restarted for the next test would read as recent,
            // the event bus, which still holds the previous test's screens, and the shared thread pool
            // and HTTP client, whose threads may still wait on the previous test's screens and server,
            // and its unfinished downloads.
            Field lastClick = FastClickChecker.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the default instance nulled, EventBus.getDefault builds a new, empty bus on its
            // next use.
            bus.set(null, null);
            Field pool = ThreadPools.class.getDeclaredField("executor");
            pool.setAccessible(true);
            // The old executor is only dropped here, not shut down.
            pool.set(null, null);
            // The client itself is kept; only its dispatcher's queued and running calls are
            // cancelled.
            Field client = NetRequest.class.getDeclaredField("client");
            client.setAccessible(true);
            ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
            // Both lists belong to the DownloadTaskManager singleton and are emptied in place
            // rather than replaced.
            for (String name : new String[]{"tasks", "arTasks"}) {
                Field list = DownloadTaskManager.class.getDeclaredField(name);
                list.setAccessible(true);
                ((List<?>) list.get(DownloadTaskManager.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails application startup, and so every test, instead of
            // leaving stale state behind.
            throw new IllegalStateException(e);
        }
        // The app's own startup runs only after every reset, so whatever it builds starts from
        // cleared state.
        super.onCreate();
        // The crash reporter's handler ends the test JVM on any background exception; the JVM's
        // own prints it instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
