// Stand-in for the maker's photo segmentation: returns a plain mask (the whole picture).
package com.renvozo.core.photosegment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

public class MTPhotoSegment {
    /** No GL here. */
    public static boolean checkGL3Support() {
        return false;
    }

    public static void EglInit() {
    }

    public static void EglUninit() {
    }

    public MTPhotoSegment(String modelPath, int mode, AssetManager assets, Context context) {
    }

    /** A white mask the size of the picture. */
    public Bitmap Run(Bitmap picture, int type, boolean smooth) {
        if (picture == null) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        return mask;
    }

    public void release() {
    }
}
