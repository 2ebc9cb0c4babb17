// Stand-in for the maker's image core: an image held for the native analyses (a Bitmap copy).
package com.renvozo.core.types;

import android.graphics.Bitmap;

public class NativeBitmap {
    private Bitmap image;

    private NativeBitmap(Bitmap image) {
        this.image = image;
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        return new NativeBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** The pixels; null once recycled. */
    public Bitmap getImage() {
        return image;
    }

    public boolean isRecycled() {
        return image == null;
    }

    public void recycle() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
