/*
 * Writes a whole byte array to a file path in one call, reporting success as a boolean instead of
 * throwing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.renvozo.library.util.Debug.Debug;

import java.io.FileOutputStream;
import java.io.IOException;

public class BytesFileWriter {
    /**
     * Returns true only when opening, writing and each close complete; a missing directory or a
     * null array lands in the catch, goes to Debug.b and yields false.
     */
    public static boolean writeBytesToFile(String path, byte[] bs) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(bs);
            fileOutputStream.close();
        } catch (Exception e) {
            Debug.b(e);
            return false;
        } finally {
            // A failing close reports failure, even over a pending error
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Debug.b(e);
                    return false;
                }
            }
        }
        return true;
    }
}
