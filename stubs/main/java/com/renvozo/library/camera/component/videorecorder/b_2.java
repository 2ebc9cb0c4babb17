// Stand-in for the maker's camera SDK: the video recorder.
// Recording takes the camera input's current preview frame once a second (the overlay blended in)
// until o() stops it or the maximum duration is reached, and writes them as an MP4 clip.
package com.renvozo.library.camera.component.videorecorder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renvozo.library.camera.b.g;

import java.io.File;
import java.io.IOException;

public class b_2 implements com.renvozo.library.camera.b.b_2 {
    private final b_3 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d config;
    private boolean recording;
    private long startTime;
    private g manager;
    private ClipWriter clip;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (config.maxDuration > 0 && elapsed >= config.maxDuration) {
                finish(true);
                return;
            }
            addFrame(elapsed);
            callback.a(elapsed);
            handler.postDelayed(this, 1000);
        }
    };

    b_2(b_3 callback) {
        this.callback = callback;
    }

    @Override
    public void a(g manager) {
        this.manager = manager;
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
        clip = null;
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

    private void addFrame(long elapsed) {
        Bitmap frame = null;
        if (manager != null) {
            for (com.renvozo.library.camera.b.b_2 item : manager.d()) {
                if (item instanceof com.renvozo.library.renderarch.arch.input.camerainput.e && frame == null) {
                    frame = ((com.renvozo.library.renderarch.arch.input.camerainput.e) item).previewFrame();
                }
            }
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF808080);
        }
        if (clip == null) {
            clip = new ClipWriter(frame.getWidth(), frame.getHeight());
        }
        clip.addFrame(frame, config.overlay, elapsed);
    }

    private void finish(boolean reachedMax) {
        handler.removeCallbacks(tick);
        recording = false;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (clip == null) {
            addFrame(0);
        }
        File file = new File(config.dir, config.name);
        file.getParentFile().mkdirs();
        try {
            clip.write(file.getPath(), Math.max(elapsed, 1));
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
        Bitmap overlay;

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

        /** An overlay of the frame's size, blended into each recorded frame. */
        public d a(Bitmap overlay) {
            this.overlay = overlay;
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
