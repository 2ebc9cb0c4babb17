/*
 * Registers a saved picture with the gallery in one of two ways: by inserting a row into the media
 * store directly, or by broadcasting a scan request for the file.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Makes saved pictures visible in the gallery. */
public class MediaScanUtil {

    /** Adds the picture to the media store's image table. */
    public static void insertImage(String path, Context context) {
        File file = new File(path);
        // A missing file or context is skipped silently, so nothing is inserted for a path that
        // was never written.
        if (context == null || !file.exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // The row always claims image/jpeg and the current time as the date taken, whatever
            // the file holds.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // Insert failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /** Asks the media scanner to scan the file. */
    public static void scanFile(String path, Context context) {
        if (context == null || path == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
