// Stand-in for the maker's Weibo platform: ACTION_SEND to the Weibo app; its answer comes back through onNewIntent.
package com.obtelio.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.libmtsns.framwork.core.Platform;
import com.obtelio.libmtsns.framwork.i.d;

public class PlatformWeiboSSOShare extends Platform implements d {
    public PlatformWeiboSSOShare(Activity activity) {
        super(activity, "com.sina.weibo");
    }

    @Override
    public void a(Intent intent) {
        int code = intent.getIntExtra("errCode", -1);
        report(code, code == 0 ? "shared" : "failed");
    }
}
