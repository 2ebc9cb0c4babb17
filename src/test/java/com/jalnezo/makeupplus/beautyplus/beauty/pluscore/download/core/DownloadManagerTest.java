/*
 * Downloads a file from AppServer through DownloadManager into the app's cache directory and
 * checks that DownloadListener.onFinish fires and the file has content. The listener sets an
 * AtomicBoolean, and the test polls it while idling the main looper, because Robolectric runs
 * main-thread callbacks only when the looper is idled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.AppServer;

/** A download is written to disk and completes on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void downloadsToFile() throws Exception {
        AppServer server = AppServer.start();
        try {
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "release.apk");
            final AtomicBoolean done = new AtomicBoolean();
            DownloadManager.getInstance().download(server.baseUrl() + "/release.apk",
                    out.getPath(), new DownloadListener() {
                        @Override
                        public void onFinish(DownloadTask task) {
                            done.set(true);
                        }
                    });
            // Waits up to 250 rounds of 20 ms, about 5 s. Idling each round delivers an onFinish
            // posted to the main looper.
            for (int i = 0; i < 250 && !done.get(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(done.get());
            // A non-empty file shows that bytes were written, not only that the callback fired.
            assertTrue(out.length() > 0);
        } finally {
            // The server is stopped even when an assertion fails, so later tests can start their
            // own.
            server.stop();
        }
    }
}
