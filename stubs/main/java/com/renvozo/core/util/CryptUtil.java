// Stand-in for the maker's image core file helper: reads a file for upload.
// There is no cipher here, so the bytes come back as stored.
package com.renvozo.core.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CryptUtil {
    /** The file's bytes, or null when it cannot be read. */
    public static byte[] deCryptFile2Bytes(String path, boolean encrypted) {
        try (RandomAccessFile file = new RandomAccessFile(new File(path), "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
