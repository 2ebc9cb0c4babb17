// Stand-in for the maker's analytics SDK extensions: the broadcast receiver and A/B parts only log that they started.
package com.renvozo.library.analytics.extend;

import com.renvozo.library.util.Debug.Debug;

public class TeemoExtend {
    public static void startReceiverBroadcast() {
        Debug.c("Teemo", "receiver broadcast started");
    }

    public static void startABSDK(boolean enable, String abCode) {
        Debug.c("Teemo", "AB SDK started: " + enable + ", code=" + abCode);
    }
}
