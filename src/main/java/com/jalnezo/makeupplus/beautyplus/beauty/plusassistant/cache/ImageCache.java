/*
 * Keeps, as one process-wide instance, two bitmaps and the front and back image paths. analyze
 * reads the paths when it builds the report's extend data. recycle passes both bitmaps to a_2.b
 * and clears the paths.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache;

import android.graphics.Bitmap;

public class ImageCache {

    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private String frontPath;
    private String backPath;

    private static final class ImageCacheHolder {
        private static final ImageCache instance = new ImageCache();
    }

    private ImageCache() {

    }

    public static ImageCache getInstance() {
        return ImageCacheHolder.instance;
    }

    public void setPrimaryBitmap(Bitmap primaryBitmap) {
        this.primaryBitmap = primaryBitmap;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public void setSecondaryBitmap(Bitmap secondaryBitmap) {
        this.secondaryBitmap = secondaryBitmap;
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    public Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public String getBackPath() {
        return backPath;
    }

    /**
     * Only the paths are set to null. The bitmap fields still refer to the objects handed to
     * a_2.b.
     */
    public void recycle() {
        com.renvozo.library.util.b.a_2.b(primaryBitmap);
        com.renvozo.library.util.b.a_2.b(secondaryBitmap);
        frontPath = null;
        backPath = null;
    }
}
