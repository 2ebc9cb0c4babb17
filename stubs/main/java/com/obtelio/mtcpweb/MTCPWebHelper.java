// Stand-in for the maker's commerce web pages: nothing billable, no page is ever opened, so the settings are not kept.
package com.obtelio.mtcpweb;

import android.content.Context;

public class MTCPWebHelper {
    public static void init(Context context, String accessToken) {
    }

    public static void setChannel(String channel) {
    }

    public static void setGid(String gid) {
    }

    public static void setAccessToken(String accessToken) {
    }
}
