// Stand-in for the maker's analytics SDK: an event parameter.
package com.renvozo.library.analytics.sdk.observer.param;

public class EventParam {
    public static class Param {
        public final String mKey;
        public final String[] mValue;

        public Param(String key, String[] value) {
            mKey = key;
            mValue = value;
        }
    }
}
