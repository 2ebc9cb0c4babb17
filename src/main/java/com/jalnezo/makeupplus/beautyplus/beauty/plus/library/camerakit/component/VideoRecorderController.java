/*
 * The recorder is built from a callback and a constant 1. Its output is registered on the builder
 * before the recorder, and they are linked last. RecorderCallbackAdapter turns each of the four
 * recorder callbacks into an empty, overridable method that is posted through a CallbackPoster
 * with the same argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.videorecorder.a_2;
import com.renvozo.library.camera.component.videorecorder.b_2;
import com.renvozo.library.camera.component.videorecorder.e;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.CallbackPoster;

/**
 * Registers a recorder and its output with the builder and links them. Start, stop, config and
 * state calls forward to the recorder.
 */
public class VideoRecorderController {
    /**
     * Built once in the constructor; every public method forwards to it.
     */
    private b_2 recorder;

    public VideoRecorderController(@NonNull MTCamera.d builder, b_2.b_3 callback) {
        // RecorderCallbackAdapter below implements the callback type this builder takes.
        recorder = new b_2.a_2().a(callback).a(1).a();
        a_2 videoRecorderOutput = new a_2.a_3().a();
        builder.a(videoRecorderOutput);
        builder.a(recorder);
        // Linked after both registrations; this controller keeps no reference to the output.
        recorder.a(videoRecorderOutput);
    }

    public void startRecording() {
        recorder.m();
    }

    public void stopRecording() {
        recorder.o();
    }

    public void setOutputConfig(b_2.d config) {
        recorder.a(config);
    }

    public boolean isRecording() {
        return recorder.n();
    }

    public static class RecorderCallbackAdapter implements b_2.b_3 {
        private CallbackPoster dispatcher = new CallbackPoster();

        @Override
        public void a() {
            // Each callback posts its hook instead of calling it, with the argument captured as a
            // final.
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onRecordingStart();
                }
            });
        }

        @Override
        public void a(final long progress) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onRecordingProgress(progress);
                }
            });
        }

        @Override
        public void a(final e event) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onRecordingEvent(event);
                }
            });
        }

        @Override
        public void a(final String filePath) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onRecordingFile(filePath);
                }
            });
        }

        /**
         * All four hooks are empty by default; override only those needed.
         */
        public void onRecordingStart() {}

        public void onRecordingProgress(long progressInMs) {}

        public void onRecordingEvent(e event) {}

        /**
         * Gets the file path string exactly as the recorder reported it.
         */
        public void onRecordingFile(String filePath) {}
    }
}
