// Stand-in for the maker's scheme router: opens the link with an ACTION_VIEW intent.
package com.obtelio.schemetransfer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class SchemeTransfer {
    private static final SchemeTransfer INSTANCE = new SchemeTransfer();

    public static SchemeTransfer getInstance() {
        return INSTANCE;
    }

    public void process(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("SchemeTransfer", "no app for " + uri);
        }
    }
}
