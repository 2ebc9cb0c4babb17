// Stand-in for the maker's bitmap utility: check, recycle, decode, scale, rotate and save bitmaps.
package com.renvozo.library.util.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    /** Usable: not null and not recycled. */
    public static boolean a(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void b(Bitmap bitmap) {
        if (a(bitmap)) {
            bitmap.recycle();
        }
    }

    public static Bitmap a(Bitmap bitmap, float degree) {
        if (!a(bitmap) || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap (quality 100), creating the parent folder. */
    public static boolean a(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!a(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Scales by the factor; recycles the source when asked and a new bitmap was made. */
    public static Bitmap b(Bitmap bitmap, float scale, boolean recycle) {
        if (!a(bitmap)) {
            return null;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** Scales to fit within maxW x maxH (keeping the ratio when keepRatio, else stretching). */
    public static Bitmap a(Bitmap bitmap, float maxW, float maxH, boolean keepRatio, boolean recycle) {
        if (!a(bitmap)) {
            return null;
        }
        float sx = maxW / bitmap.getWidth(), sy = maxH / bitmap.getHeight();
        if (keepRatio) {
            return b(bitmap, Math.min(sx, sy), recycle);
        }
        Bitmap out = Bitmap.createScaledBitmap(bitmap, Math.round(maxW), Math.round(maxH), true);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    public static Bitmap c(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap a(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes a file so that it fits within maxW x maxH. */
    public static Bitmap b(String path, int maxW, int maxH) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxW && o.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (a(bitmap) && (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH)) {
            bitmap = a(bitmap, maxW, maxH, true, true);
        }
        return bitmap;
    }
}
