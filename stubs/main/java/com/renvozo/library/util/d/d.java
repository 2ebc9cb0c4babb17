// Stand-in for the maker's storage utility: external storage state, root, free space and image cache folder.
package com.renvozo.library.util.d;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class d {
    /** True when external storage has more than the given kilobytes free. */
    public static boolean a(long kilobytes) {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes() > kilobytes * 1024;
        } catch (Exception e) {
            return false;
        }
    }

    public static String a() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Cache folder for images (external cache, else internal). */
    public static File a(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static boolean c() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
