// Stand-in for the maker's analytics SDK: how sensitive data is reported (as is, or MD5-hashed).
package com.renvozo.library.analytics.sdk.content;

public enum SensitiveDataControl {
    NONE, MD5
}
