// Stand-in for the maker's analytics SDK: kinds of sensitive data.
package com.renvozo.library.analytics.sdk.content;

public enum SensitiveData {
    APP_LIST
}
