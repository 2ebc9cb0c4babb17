/*
 * Pairs the editor's picture, which the poster does not own, with the poster's own bitmap and a
 * label string resource. The bitmap stays null until the package's controller code sets it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import android.graphics.Bitmap;

/**
 * One half of the compare poster: the editor's picture (not owned), the poster's own copy of it
 * and the label shown on it.
 */
public class Poster {
    private final Bitmap source;
    private final int labelRes;
    /**
     * Null until setBitmap is called; a null bitmap shows an empty picture.
     */
    private Bitmap bitmap;

    Poster(Bitmap source, int labelRes) {
        this.source = source;
        this.labelRes = labelRes;
    }

    Bitmap getSource() {
        return source;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
