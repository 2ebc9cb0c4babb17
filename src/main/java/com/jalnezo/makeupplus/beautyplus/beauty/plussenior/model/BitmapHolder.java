/*
 * Keeps one shared pair of Bitmap references, a main image and an overlay, in a lazily created
 * singleton. Setters store the references as given, getters return them, and clear drops both so
 * that neither stays held here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap bitmap;
    private Bitmap overlayBitmap;

    private BitmapHolder() {

    }

    private static final class InstanceHolder {
        private static final BitmapHolder instance = new BitmapHolder();
    }

    public static BitmapHolder getInstance() {
        return InstanceHolder.instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public void clear() {
        this.bitmap = null;
        this.overlayBitmap = null;
    }
}
