/*
 * Turns a uri into a local file path. File uris and uris with no scheme give their own path.
 * Content uris are queried for the media data column through the application's content resolver.
 * Any other scheme, an empty result or an exception gives null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvozo.library.application.BaseApplication;

public class UriUtil {
    /** The file path of a file:// or content:// uri, or null. */
    public static String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = BaseApplication.getApplication().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                // No matching row leaves the cursor unable to move to the first row, so the method
                // falls through to null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
