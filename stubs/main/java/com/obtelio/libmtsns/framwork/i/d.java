// Stand-in for the maker's share platform that answers through the app's onNewIntent.
package com.obtelio.libmtsns.framwork.i;

import android.app.Activity;
import android.content.Intent;

public interface d {
    Activity h();

    void a(Intent intent);
}
