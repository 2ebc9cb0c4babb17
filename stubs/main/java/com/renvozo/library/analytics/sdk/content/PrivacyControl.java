// Stand-in for the maker's analytics SDK: privacy-controlled kinds of collection.
package com.renvozo.library.analytics.sdk.content;

public enum PrivacyControl {
    C_APP_LIST
}
