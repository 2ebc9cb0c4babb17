/*
 * Runs an OkHttp call synchronously on the calling thread and streams the body into the target
 * path plus ".part" in 8 KB chunks. The file is renamed onto the target only after the whole body
 * was written, so a half-written file never has the final name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads one url to a file through a temporary ".part" file; returns the file or null. */
class FileFetcher {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static Call newCall(String url) {
        return CLIENT.newCall(new Request.Builder().url(url).build());
    }

    static File fetch(Call call, File target) {
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        try (Response response = call.execute()) {
            // A non-2xx response or a missing body returns null before the part file is opened.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target) ? target : null;
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return null;
        }
    }

    static String fileName(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        // When the url has no last path segment, as with a bare host, the name becomes download_
        // followed by the absolute hash of the url.
        return path == null || path.isEmpty() ? "download_" + Math.abs(url.hashCode()) : path;
    }
}
