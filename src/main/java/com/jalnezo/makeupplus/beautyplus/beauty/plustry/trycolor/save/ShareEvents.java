/*
 * Declares callbacks for a retry, a possibly null share URL, and the end of a share flow.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save;

import android.support.annotation.Nullable;

public interface ShareEvents {
    interface ShareCallback {
        void onRetry();

        void onShareUrl(@Nullable String shareUrl);

        void onDone();
    }
}
