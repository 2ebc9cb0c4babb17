/*
 * Computes the request signature and attaches it either to a URL query or to a form map. Both
 * public forms use the current time in seconds and go through sign. sign sorts a copy of the
 * parameters, so their insertion order does not matter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.net.Uri;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: sig = MD5 of the parameters sorted by name ("k=v" joined by "&"),
 * the access token and the time stamp; sig and sigTime travel with the request.
 */
public class SignUtils {

    static String sign(Map<String, String> params, String accessToken, String time) {
        StringBuilder sb = new StringBuilder();
        // Example: {b=2, a=1} with token "t" and time "100" gives the text "a=1&b=2t100". A null
        // value is written as empty, so b=null gives "b=".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(accessToken == null ? "" : accessToken).append(time);
        try {
            // Each digest byte becomes two lowercase hex digits, giving 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A platform without MD5 or UTF-8 is treated as a programming error, not a recoverable
            // one.
            throw new IllegalStateException(e);
        }
    }

    /** The url with sig and sigTime of the given parameters appended to its query. */
    public static String signUrl(String url, String accessToken, Map<String, String> params) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // With no parameters, the signed text is just the token followed by the time.
        String sig = sign(params == null ? new TreeMap<String, String>() : params, accessToken, time);
        return Uri.parse(url).buildUpon().appendQueryParameter("sigTime", time)
                .appendQueryParameter("sig", sig).build().toString();
    }

    /** Adds sig and sigTime to the form parameters. */
    public static void signParams(String url, String accessToken, Map<String, String> params) {
        if (params == null) {
            return;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sig = sign(params, accessToken, time);
        // The caller's map is changed in place, and sig is computed before these two entries are
        // added.
        params.put("sigTime", time);
        params.put("sig", sig);
    }
}
