// Stand-in for the maker's Facebook platform: shares go to the Facebook app when installed.
package com.obtelio.libmtsns.Facebook;

import android.app.Activity;

import com.obtelio.libmtsns.framwork.core.Platform;

public class PlatformFacebook extends Platform {
    public PlatformFacebook(Activity activity) {
        super(activity, "com.facebook.katana");
    }
}
