// Stand-in for the maker's Instagram platform: shares go to the Instagram app when installed.
package com.obtelio.libmtsns.Instagram;

import android.app.Activity;

import com.obtelio.libmtsns.framwork.core.Platform;

public class PlatformInstagram extends Platform {
    public PlatformInstagram(Activity activity) {
        super(activity, "com.instagram.android");
    }
}
