// Stand-in for the maker's file utility: create, copy, delete, list files and folders, (de)serialize objects.
package com.renvozo.library.util.d;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {
    /** Creates the folder (and parents) and returns its path. */
    public static String a(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    /** Deletes a file, or a folder with its contents. */
    public static void a(File file) {
        a(file, true);
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf. */
    public static void a(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                a(child, true);
            }
        }
        if (deleteSelf || dir.isFile()) {
            dir.delete();
        }
    }

    public static void a(String dir, boolean deleteSelf) {
        if (!TextUtils.isEmpty(dir)) {
            a(new File(dir), deleteSelf);
        }
    }

    public static void a(String src, String dest) throws IOException {
        a(new File(src), new File(dest));
    }

    public static void a(File src, File dest) throws IOException {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Writes the object to the file; false on failure. */
    public static boolean a(Serializable object, String path) {
        File file = b(path);
        if (file == null) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Creates the file (and its folder) if missing; null when that fails. */
    public static File b(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    public static boolean c(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** The file at path, or null when it does not exist. */
    public static File d(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** Last name of the path. */
    public static String f(String path) {
        return new File(path).getName();
    }

    /** Names of the visible sub-folders, sorted; null when the folder can't be read. */
    public static String[] g(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            if (f.isDirectory() && !f.isHidden()) {
                names.add(f.getName());
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names.toArray(new String[0]);
    }

    /** Parent folder of the path, ending with a slash. */
    public static String h(String path) {
        String parent = new File(path).getParent();
        if (parent == null) {
            return File.separator;
        }
        return parent.endsWith(File.separator) ? parent : parent + File.separator;
    }

    /** Reads an object written by a(Serializable, String); null on failure. */
    public static Object i(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean j(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
