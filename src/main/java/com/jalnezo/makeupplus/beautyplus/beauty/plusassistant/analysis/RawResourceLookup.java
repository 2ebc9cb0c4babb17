/*
 * Maps a dotted resource name to a raw resource id in the app's own package, for example
 * "sounds.click" looks up raw "click".
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import android.content.Context;
import android.support.annotation.RawRes;

import com.renvozo.library.application.BaseApplication;

public class RawResourceLookup {
    // Resolves a raw resource id from the last dot-separated part of the name
    @RawRes
    public static int getRawResourceId(String str) {
        Context applicationContext = BaseApplication.getApplication().getApplicationContext();
        String[] split = str.split("\\.");
        // A name made only of dots splits into an empty array and returns 0; an unknown name also
        // yields 0 from getIdentifier.
        if (split.length <= 0) {
            return 0;
        }
        return applicationContext.getResources().getIdentifier(split[split.length - 1], "raw", applicationContext.getPackageName());
    }
}
