// Stand-in for the maker's analytics SDK: collection switches.
package com.renvozo.library.analytics.sdk.content;

public enum Switcher {
    APP_LIST
}
