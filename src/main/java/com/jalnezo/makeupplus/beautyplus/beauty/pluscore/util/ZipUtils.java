/*
 * Extracts every entry of a zip file into a folder, copying each file through one 8 KB buffer. An
 * I/O error, or an entry that resolves outside the folder, ends the work with false. Files already
 * written stay in place.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /** Unpacks the zip into the folder; false when it cannot be read or written. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator makes the prefix test exact, so a sibling folder such as
            // "dest2" does not pass as "dest/".
            String root = dest.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                // Names with ".." or similar that resolve outside the destination stop the whole
                // extraction at that entry.
                if (!file.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because a zip may list a file before its folder
                // entry, or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // This read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
