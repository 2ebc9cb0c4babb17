/*
 * Converts between bytes and lowercase hex text, two characters per byte.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String formatHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask drops the sign bits that the shift carries in from a negative byte. The
            // byte 0xA5 is -91, and -91 >> 4 is -6. Masking with 0x0f gives 10, so the output is
            // 'a' and then '5'.
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string loses its last character, and a pair that is not hex makes parseInt
        // throw.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
