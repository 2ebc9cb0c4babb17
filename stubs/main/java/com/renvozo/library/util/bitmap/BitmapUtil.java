// Stand-in for the maker's BitmapUtil (readable names; the work is done in util.b.a_2).
package com.renvozo.library.util.bitmap;

import android.graphics.Bitmap;

import com.renvozo.library.util.b.a_2;

public class BitmapUtil {

    public static boolean isAvailable(Bitmap bitmap) {
        return a_2.a(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        a_2.b(bitmap);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return a_2.a(bitmap, path, format);
    }

    public static Bitmap decodeFile(String path) {
        return a_2.c(path);
    }

    public static Bitmap loadBitmap(String path, int maxW, int maxH) {
        return a_2.b(path, maxW, maxH);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio, boolean recycle) {
        return a_2.b(bitmap, ratio, recycle);
    }

    /** Scales so that the longer side becomes size. */
    public static Bitmap scale(Bitmap bitmap, float size, boolean recycle) {
        if (!a_2.a(bitmap)) {
            return null;
        }
        return a_2.b(bitmap, size / Math.max(bitmap.getWidth(), bitmap.getHeight()), recycle);
    }

    /** Ratio that fits width x height into maxW x maxH, or covers it when fill. */
    public static float getScaleRatio(float maxW, float maxH, float width, float height, boolean fill) {
        float sx = maxW / width, sy = maxH / height;
        return fill ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        if (!a_2.a(bitmap)) {
            return null;
        }
        x = Math.max(0, x);
        y = Math.max(0, y);
        return Bitmap.createBitmap(bitmap, x, y, Math.min(width, bitmap.getWidth() - x), Math.min(height, bitmap.getHeight() - y));
    }
}
