/*
 * Extracts a zip file into a destination directory, creating folders as needed and logging the
 * start and any failure. Entries are streamed one at a time through a 4096-byte buffer, and the
 * open streams are closed in the finally block.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util;

import com.renvozo.library.optimus.log.OptimusLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Returns true only if at least one file entry was written, so an archive with only
     * directories, only skipped entries or nothing returns false. Any throwable while reading or
     * writing is logged and gives false, and files already extracted stay on disk.
     */
    public static boolean unzip(String zipPath, String destPath) {
        // A trailing slash is added so entry names join directly onto the directory.
        if (!destPath.endsWith("/")) {
            destPath += "/";
        }
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream dest = null;
        int BUFFER = 4096;
        byte data[] = new byte[BUFFER];
        OptimusLog.log("Material_Zip", "unzip start ,file path :" + zipPath);

        ZipInputStream zis = null;
        ZipEntry entry;
        try {
            is = new FileInputStream(zipPath);
            bis = new BufferedInputStream(is);
            zis = new ZipInputStream(bis);
            // The canonical form resolves ".." and links, so the prefix check below compares real
            // locations. The separator suffix stops a sibling folder such as "/a/dest2" from
            // matching "/a/dest".
            String canonicalDestPath = new File(destPath).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                String targetPath = destPath + entry.getName();
                File f = new File(targetPath);
                // skip entries that would be written outside the destination directory
                if (!f.getCanonicalPath().startsWith(canonicalDestPath)) {
                    zis.closeEntry();
                    continue;
                }
                // Directory entries only create folders, while file entries also create their
                // parent, because a zip need not list a directory before its contents.
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    File parent = f.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    int bytes;
                    // Each file gets its own stream, closed after the copy; the variable keeps the
                    // last one, and the check after the loop uses it to tell whether any file was
                    // written.
                    dest = new BufferedOutputStream(new FileOutputStream(f), BUFFER);
                    while ((bytes = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, bytes);
                    }
                    dest.flush();
                    dest.close();
                }
                zis.closeEntry();
            }
            if (dest == null) {
                OptimusLog.log("Material_Zip", "dest!= null");
                return false;
            }
            return true;
        } catch (Throwable e) {
            OptimusLog.log("Material_Zip", "unzip throwable: " + e.toString());
            return false;
        } finally {
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
