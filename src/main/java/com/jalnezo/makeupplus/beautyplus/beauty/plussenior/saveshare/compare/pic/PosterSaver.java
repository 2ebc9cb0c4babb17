/*
 * Gives each poster that lacks a usable bitmap a scaled copy of its source, and stops with false
 * at the first poster whose source or copy is unusable. Posters handled before that point keep the
 * copies already set on them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import android.graphics.Bitmap;

import com.renvozo.library.util.bitmap.BitmapUtil;

import java.util.List;

/**
 * Makes each poster's own copy of its picture, at most 720 px a side. Runs off the UI thread.
 */
public class PosterSaver {
    private static final float MAX_SIZE = 720f;

    /** False when a picture is missing or cannot be copied. */
    public static boolean save(List<Poster> posters) {
        for (Poster poster : posters) {
            // Posters that already hold a usable copy are left alone, so calling this again does
            // no extra work.
            if (BitmapUtil.isAvailable(poster.getBitmap())) {
                continue;
            }
            Bitmap source = poster.getSource();
            if (!BitmapUtil.isAvailable(source)) {
                return false;
            }
            // Capping the ratio at 1 means a source is never enlarged. For example, if the ratio
            // comes back 0.5 for a 1440×1080 source, the copy is 720×540. Math.max(1, …) keeps a
            // side from rounding down to zero.
            float ratio = Math.min(1f, BitmapUtil.getScaleRatio(MAX_SIZE, MAX_SIZE, source.getWidth(), source.getHeight(), false));
            Bitmap copy = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                    Math.max(1, Math.round(source.getHeight() * ratio)), true);
            // createScaledBitmap may hand back the source itself when the size is unchanged. An
            // explicit copy keeps the poster's bitmap separate from the source, so recycling one
            // does not free the other.
            if (copy == source) {
                copy = source.copy(Bitmap.Config.ARGB_8888, false);
            }
            if (!BitmapUtil.isAvailable(copy)) {
                return false;
            }
            poster.setBitmap(copy);
        }
        return true;
    }
}
