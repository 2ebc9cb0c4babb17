/*
 * Reads GPU facts from the activity manager and from kernel files. Every failure becomes an empty
 * string, so callers never get null or an exception from here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * GPU facts for the camera statistics. Each is an empty string when the device does not tell.
 */
public class GpuInfo {

    /**
     * The OpenGL ES version the device supports, e.g. "3.2".
     */
    public static String getGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    @WorkerThread
    public static String getGpuProduct() {
        // Blocking file reads, hence the worker thread. On devices without this kgsl node, the
        // result is an empty string.
        return readFirstLine("/sys/class/kgsl/kgsl-3d0/gpu_model");
    }

    /**
     * The highest GPU clock, in Hz.
     */
    @WorkerThread
    public static String getGpuSpeed() {
        return readFirstLine("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
    }

    private static String readFirstLine(String path) {
        // try-with-resources closes the reader on every path. Any exception, including a missing
        // or unreadable file, becomes an empty string, and only the first line, trimmed, is kept.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
