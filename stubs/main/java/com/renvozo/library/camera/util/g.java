// Stand-in for the maker's camera SDK helpers: camera settings and picture decoding.
// The settings (front mirror, rotation fix per facing) are kept in SharedPreferences.
package com.renvozo.library.camera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

public class g {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mtcamera_settings", Context.MODE_PRIVATE);
    }

    /** Whether front pictures keep the mirror image of the preview. */
    public static void a(Context context, boolean mirror) {
        prefs(context).edit().putBoolean("front_mirror", mirror).apply();
    }

    public static boolean d(Context context) {
        return prefs(context).getBoolean("front_mirror", true);
    }

    /** Quarter turns (0..3) that make this facing's pictures upright. */
    public static void a(Context context, String facing, int quarterTurns) {
        prefs(context).edit().putInt("rotation_" + facing, quarterTurns).apply();
    }

    public static int a(Context context, String facing) {
        return prefs(context).getInt("rotation_" + facing, 0);
    }

    /** Mirror copy: horizontal when true, vertical when false. */
    public static Bitmap a(Bitmap bitmap, boolean horizontal) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setScale(horizontal ? -1 : 1, horizontal ? 1 : -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Decodes a picture, keeps the normalised crop, turns it by rotation degrees, mirrors it and
     * scales it down so that its longer side is at most maxSize.
     */
    public static Bitmap a(byte[] data, int maxSize, int rotation, boolean mirror, RectF crop) {
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        RectF c = crop != null ? crop : new RectF(0, 0, 1, 1);
        int x = Math.round(c.left * w), y = Math.round(c.top * h);
        int cw = Math.max(1, Math.min(w - x, Math.round(c.width() * w)));
        int ch = Math.max(1, Math.min(h - y, Math.round(c.height() * h)));
        float scale = Math.min(1f, maxSize / (float) Math.max(cw, ch));
        Matrix m = new Matrix();
        m.postScale(mirror ? -scale : scale, scale);
        m.postRotate(rotation);
        Bitmap out = Bitmap.createBitmap(src, x, y, cw, ch, m, true);
        if (out != src) {
            src.recycle();
        }
        return out;
    }
}
