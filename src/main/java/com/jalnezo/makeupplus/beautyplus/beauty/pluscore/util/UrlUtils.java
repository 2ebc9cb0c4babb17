/*
 * Hashes a url into 32 lowercase hex characters for use as a file name. A null url hashes as the
 * text "null", and if hashing fails the decimal hashCode of the url text is used instead.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import java.security.MessageDigest;

public class UrlUtils {
    /** A file-name-safe key for a url: the MD5 of the url in hex. */
    public static String toFileKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
