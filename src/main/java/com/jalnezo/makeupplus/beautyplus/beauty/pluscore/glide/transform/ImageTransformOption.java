/*
 * A stateless Glide transformation that crops bitmaps to a circle. Its equality, hash and disk
 * cache key all derive from the class name, so every instance counts as the same transformation
 * for caching.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Crops the image to a circle (avatars). */
public class ImageTransformOption extends BitmapTransformation {
    /**
     * Bytes of the class name, fed to the disk cache key. Changing what transform does needs a new
     * ID, or old cached results are reused.
     */
    private static final byte[] ID = ImageTransformOption.class.getName().getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformOption;
    }

    @Override
    public int hashCode() {
        return ImageTransformOption.class.getName().hashCode();
    }
}
