// Stand-in for Firebase Analytics (not served here): the project only declares a field of this type.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    /**
     * The real class offers getInstance(Context); here there is neither that nor a public
     * constructor, so no instance can be made.
     */
    private FirebaseAnalytics() {
    }
}
