// Stand-in for the maker's wallet event: a type code (e.g. 1281 token expired) and the page it came from.
package com.obtelio.iap.core.event;

import android.content.Context;

public class WalletSDKEvent {
    private final Context context;
    private final int type;

    public WalletSDKEvent(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }
}
