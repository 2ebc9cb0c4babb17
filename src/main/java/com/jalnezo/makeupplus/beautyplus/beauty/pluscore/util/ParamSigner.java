/*
 * Stamps UrlParams with a signature computed over their current entries.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;

/** Adds sigTime and sig (see SignUtils) to request parameters. */
public class ParamSigner {
    public static void sign(UrlParams params) {
        // The time is in seconds, not milliseconds. sig is computed before either field is added,
        // so neither is part of the signed text, and no access token is used.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sig = SignUtils.sign(params.toMap(), null, time);
        params.add("sigTime", time);
        params.add("sig", sig);
    }
}
