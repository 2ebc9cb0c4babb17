/*
 * Reads and writes one stored number, the time MaterialErrorReporter.upload records after it has
 * sent and deleted the stored errors, kept under the MATERIAL_ERROR name and LAST_UPLOAD_TIME key.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload;

import com.renvozo.library.util.d.c_2;

/**
 * Time of the last material error upload, in ms.
 */
public class ErrorUploadPrefs {
    private static final String PREFS_NAME = "MATERIAL_ERROR";
    private static final String KEY_LAST_UPLOAD_TIME = "LAST_UPLOAD_TIME";

    public static long getLastUploadTime() {
        return c_2.a(PREFS_NAME, KEY_LAST_UPLOAD_TIME, 0L);
    }

    public static void setLastUploadTime(long time) {
        c_2.b(PREFS_NAME, KEY_LAST_UPLOAD_TIME, time);
    }
}
