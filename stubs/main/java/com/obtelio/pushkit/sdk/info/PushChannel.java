// Stand-in for the maker's push channels: only the local one exists here.
package com.obtelio.pushkit.sdk.info;

public enum PushChannel {
    LOCAL
}
