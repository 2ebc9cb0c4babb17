/*
 * Two static helpers used together: resolveHost turns a name into address text, and ipToInt packs
 * dotted IPv4 text into an int. Both report failure with a value (null or −1) instead of throwing.
 */
package com.unicom.xiaowo.login.network;

import java.net.InetAddress;

/**
 * Host and IPv4 helpers for requestRouteToHost.
 */
final class AddressUtils {

    /**
     * The host's first address as text, or null when it does not resolve.
     */
    static String resolveHost(String hostName) {
        try {
            return InetAddress.getByName(hostName).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A dotted IPv4 address as requestRouteToHost takes it (first byte lowest), -1 if it is none.
     */
    static int ipToInt(String ip) {
        // Null gives no parts and so −1. split drops trailing empty strings, so text ending in a
        // dot has fewer than four parts.
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        int address = 0;
        try {
            // Goes from the last part to the first, so the first part ends in the lowest byte:
            // parts a.b.c.d give d << 24 | c << 16 | b << 8 | a.
            for (int i = 3; i >= 0; i--) {
                int part = Integer.parseInt(parts[i]);
                // Each part must fit one byte; a last part of 128 or more puts a bit in the sign
                // bit, so such results are negative ints.
                if (part < 0 || part > 255) {
                    return -1;
                }
                address = (address << 8) | part;
            }
        } catch (NumberFormatException e) {
            // An empty or non-numeric part also gives −1.
            return -1;
        }
        return address;
    }
}
