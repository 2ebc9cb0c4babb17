// Stand-in for the Weibo SDK's MD5 helper: lowercase hex MD5 of the bytes.
package com.sina.weibo.sdk.b;

import java.security.MessageDigest;

public class e {
    public static String a(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
