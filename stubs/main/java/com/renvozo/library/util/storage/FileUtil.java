// Stand-in for the maker's FileUtil (readable names; the work is done in util.d.b_2), also imported as util.file/util.io.FileUtil.
package com.renvozo.library.util.storage;

import com.renvozo.library.util.d.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtil {

    public static boolean isFileExists(String path) {
        return b_2.j(path);
    }

    public static void createDirs(String dir) {
        b_2.a(dir);
    }

    /** Makes sure the parent folder of the file exists. */
    public static void prepareFile(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    public static File createNewFile(String path) {
        return b_2.b(path);
    }

    public static boolean deleteFile(String path) {
        return b_2.c(path);
    }

    public static void deleteDirectory(File dir, boolean deleteSelf) {
        b_2.a(dir, deleteSelf);
    }

    public static void copyFile(String src, String dest) throws IOException {
        b_2.a(src, dest);
    }

    /** Writes the text as UTF-8; false on failure. */
    public static boolean writeText(String text, String path) {
        File file = b_2.b(path);
        if (file == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lower-case extension of the file name, empty when it has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
