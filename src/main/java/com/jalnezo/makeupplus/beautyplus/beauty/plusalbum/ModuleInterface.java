/*
 * Exposes the album screen to other modules through static methods marked @ExportedMethod, each of
 * which hands off directly to AlbumActivity or GalleryCompat. Callers can get a ready-made launch
 * Intent, start the screen for a result, run the gallery error check or obtain the activity class
 * itself, and no state is kept here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.util.GalleryCompat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;

public class ModuleInterface {

    /**
     * Returns an Intent with CLEAR_TOP and SINGLE_TOP set, so an album instance already on the
     * stack is reused rather than stacked again.
     */
    @ExportedMethod
    public static Intent getSingleTopStartIntent(Activity activity, AlbumExtra extra) {
        return AlbumActivity.buildSingleTopIntent(activity, extra);
    }

    @ExportedMethod
    public static Intent getStartIntent(Activity activity, AlbumExtra extra, int flags) {
        return AlbumActivity.buildIntent(activity, extra, flags);
    }

    @ExportedMethod
    public static void start(Activity activity) {
        AlbumActivity.start(activity);
    }

    @ExportedMethod
    public static void start(Activity activity, AlbumExtra extra, int requestCode) {
        AlbumActivity.start(activity, extra, requestCode);
    }

    @ExportedMethod
    public static void start(Activity activity, AlbumExtra extra, int requestCode, int flags) {
        AlbumActivity.start(activity, extra, requestCode, flags);
    }

    @ExportedMethod
    public static boolean isMeizuMediaGalleryError() {
        return GalleryCompat.isMeizuMediaGalleryError();
    }

    @ExportedMethod
    public static Class getCls() {
        return AlbumActivity.class;
    }
}
