/*
 * Classifies a URL by its scheme prefix, ignoring case. isOuterScheme accepts the two schemes for
 * outside callers, and isValidScheme adds the internal one. Null is never valid.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol;

/**
 * The app's own link schemes: makeup:// (its pages and pushes), makeups:// (other apps handing
 * over a picture) and makeupfb:// (app links).
 */
public class SchemeProtocol {
    public static boolean isOuterScheme(String url) {
        return url != null && (url.toLowerCase().startsWith("makeups://") || url.toLowerCase().startsWith("makeupfb://"));
    }

    public static boolean isValidScheme(String url) {
        return url != null && (url.toLowerCase().startsWith("makeup://") || isOuterScheme(url));
    }
}
