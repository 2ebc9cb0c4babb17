// Stand-in for the maker's camera SDK: the video recorder.
// Recording writes a stand-in clip file (a generated frame as JPEG) to the configured path;
// progress comes once a second until o() stops it or the maximum duration is reached.
package com.renvozo.library.camera.component.videorecorder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renvozo.library.camera.b.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 implements com.renvozo.library.camera.b.b_2 {
    private final b_3 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d config;
    private boolean recording;
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (config.maxDuration > 0 && elapsed >= config.maxDuration) {
                finish(true);
                return;
            }
            callback.a(elapsed);
            handler.postDelayed(this, 1000);
        }
    };

    b_2(b_3 callback) {
        this.callback = callback;
    }

    @Override
    public void a(g manager) {
    }

    public void a(com.renvozo.library.camera.component.videorecorder.a_2 output) {
    }

    public void a(d config) {
        this.config = config;
    }

    /** Starts recording with the last config. */
    public void m() {
        if (recording || config == null || callback == null) {
            return;
        }
        recording = true;
        startTime = SystemClock.uptimeMillis();
        callback.a();
        handler.post(tick);
    }

    public boolean n() {
        return recording;
    }

    /** Stops recording. */
    public void o() {
        if (!recording) {
            callback.a("STOP_ERROR_RECORD_NOT_START");
            return;
        }
        finish(false);
    }

    private void finish(boolean reachedMax) {
        handler.removeCallbacks(tick);
        recording = false;
        File file = new File(config.dir, config.name);
        file.getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            callback.a("STOP_ERROR_WRITE_FAILED");
            return;
        }
        callback.a(new e(file.getPath(), reachedMax));
    }

    /** Recorder events. */
    public interface b_3 {
        void a(); // started

        void a(long elapsedMs); // progress

        void a(e result); // finished

        void a(String errorCode); // failed
    }

    /** Recording settings. */
    public static class d {
        final String dir;
        String name = "video.mp4";
        long maxDuration;

        public d(String dir) {
            this.dir = dir;
        }

        public d a(String fileName) {
            name = fileName;
            return this;
        }

        public d a(long maxDurationMs) {
            maxDuration = maxDurationMs;
            return this;
        }

        /** Record sound. */
        public d a(boolean audio) {
            return this;
        }

        /** Keep the preview running while recording. */
        public d b(boolean keepPreview) {
            return this;
        }

        /** Orientation, -1 for the device's. */
        public d b(int orientation) {
            return this;
        }

        /** Bit rate, -1 for the default. */
        public d a(int bitRate) {
            return this;
        }
    }

    public static class a_2 {
        private b_3 callback;

        public a_2 a(b_3 callback) {
            this.callback = callback;
            return this;
        }

        /** Number of clips to keep. */
        public a_2 a(int clips) {
            return this;
        }

        public b_2 a() {
            return new b_2(callback);
        }
    }
}
