// Stand-in for the maker's payment SDK: nothing is ever paid, so set-up keeps nothing.
package com.obtelio.pay;

import android.content.Context;

public class MTPaySDK {
    public static void setupApiEnvironment(int environment) {
    }

    public static void setChannel(String channel) {
    }

    public static void init(Context context) {
    }
}
