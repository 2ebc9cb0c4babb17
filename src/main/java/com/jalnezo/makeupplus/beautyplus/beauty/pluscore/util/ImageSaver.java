/*
 * Renders a laid-out view into an ARGB_8888 bitmap and can write that bitmap as a JPEG at quality
 * 95.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Draws views into bitmaps and writes them as JPEG files. */
public class ImageSaver {

    /** The view drawn at its laid-out size, or null when it has no size. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean saveView(View view, String path) {
        Bitmap bitmap = captureView(view);
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Missing folders are created here. If that fails, opening the stream throws and the
        // result is false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return false;
        } finally {
            // The bitmap is recycled whether or not writing succeeded, so saveView leaves no
            // bitmap behind. Callers of captureView own the bitmap they get.
            bitmap.recycle();
        }
    }
}
