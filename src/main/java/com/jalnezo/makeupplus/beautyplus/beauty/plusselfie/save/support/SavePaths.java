/*
 * Builds save locations for recorded videos. A directory is chosen from the device manufacturer
 * and passed to b_2.a, then joined with a millisecond timestamp to form a new .mp4 file name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support;

import android.os.Build;
import android.os.Environment;

import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;

import java.io.File;
import java.util.Date;

public class SavePaths {

    private static final String videoDir = StoragePaths.ROOT_PATH + "/Video";

    public static String newVideoPath() {
        // Two calls made within the same millisecond return the same path.
        return getSaveDirectory() + "/makeup_video_" + new Date().getTime() + ".mp4";
    }

    public static String newNoVoiceVideoPath() {
        // Unlike newVideoPath, no separator sits between the prefix and the timestamp, so the
        // digits follow makeup_video_no_voice directly.
        return getSaveDirectory() + "/makeup_video_no_voice" + new Date().getTime() + ".mp4";
    }

    public static String getSaveDirectory() {
        String path;
        // The manufacturer match ignores case. Two makers get their own directory, and every other
        // device falls back to the Camera folder under DCIM.
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            path = getVivoSaveDirectory();
        } else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            path = getMeizuSaveDirectory();
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/";
        }
        b_2.a(path);
        return path;
    }

    public static String getVideoDirectory() {
        b_2.a(videoDir);
        return videoDir;
    }

    private static String getMeizuSaveDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Video";
    }

    private static String getVivoSaveDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "相机";
    }

}
