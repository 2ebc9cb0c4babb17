// Stand-in for the maker's analytics SDK: MD5 of a string as lowercase hex.
package com.renvozo.library.analytics.sdk.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static String generateMD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
