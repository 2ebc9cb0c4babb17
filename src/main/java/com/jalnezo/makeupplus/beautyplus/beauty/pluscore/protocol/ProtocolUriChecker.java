/*
 * Decides whether a URL is a command link using a case-insensitive prefix test; null always yields
 * false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol;

/**
 * Commands a web page sends the app are links of the scheme "mtcommand", e.g.
 * mtcommand://postData?type=detail&data={...}.
 */
public class ProtocolUriChecker {
    public static final String SCHEME = "mtcommand://";

    public static boolean isProtocolUri(String url) {
        return url != null && url.toLowerCase().startsWith(SCHEME);
    }
}
