/*
 * Persists the single next wake-up alarm time as decimal text in one file, so WakeupService can
 * restore it after a boot. Neither method does anything beyond returning 0 or skipping the write
 * unless WRITE_EXTERNAL_STORAGE is granted and AppPaths reports storage available. Every I/O
 * failure is printed and swallowed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.renvozo.library.util.d.b_2;
import com.renvozo.library.util.d.d;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AlarmStorage {
    /**
     * A fixed path: a hidden .mzxj folder after the path begun by d.a(), holding the file
     * wakeup.alarm.
     */
    private static final String alarmFilePath = d.a() + File.separator +
            ".mzxj" + File.separator + "wakeup.alarm";

    public static long loadAlarmTime() {
        boolean haveStoragePermission = ContextCompat.checkSelfPermission(CameraApplication.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        String alarmTimeString = null;
        if (haveStoragePermission && AppPaths.isStorageAvailable())  {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(alarmFilePath);
                // The buffer is sized by available() and filled by one read; the bytes are decoded
                // as UTF-8, and Java charset names are case-insensitive.
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                alarmTimeString = new String(bytes, "Utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // 0 stands for "no stored time". Missing permission, unavailable storage, a read error and
        // non-numeric text all end here. For example, "abc" gives 0 while "600000" gives 600000.
        if (alarmTimeString != null) {
            try {
                return Long.valueOf(alarmTimeString);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public static void saveAlarmTime(long alarmMillis) {
        boolean haveStoragePermission = ContextCompat.checkSelfPermission(CameraApplication.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (haveStoragePermission && AppPaths.isStorageAvailable())  {
            // The File comes from b_2.b; a null result skips the write.
            File file = b_2.b(alarmFilePath);
            if (null != file) {
                FileOutputStream fos = null;
                try {
                    // FileOutputStream without append truncates the file, so each save replaces
                    // the previous value. For example, 600000 is stored as the six characters
                    // "600000" in the platform default charset.
                    fos = new FileOutputStream(file);
                    String alarmTimeString = String.valueOf(alarmMillis);
                    fos.write(alarmTimeString.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
