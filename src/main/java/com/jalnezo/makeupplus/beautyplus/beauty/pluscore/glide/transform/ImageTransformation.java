/*
 * A stateless Glide transformation that centre-crops to the target size and then rounds the
 * corners; its cache identity is the class name alone.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Centre-crops the image and rounds its corners (4 dp), for material thumbnails. */
public class ImageTransformation extends BitmapTransformation {
    /**
     * The cache key does not include RADIUS, so changing the radius needs a new ID, or disk-cached
     * thumbnails keep the old corners.
     */
    private static final byte[] ID = ImageTransformation.class.getName().getBytes(Charset.forName("UTF-8"));
    /**
     * Computed once from the system density and rounded to the nearest pixel: at density 2.625, 4
     * × 2.625 + 0.5 = 11.0, giving 11 px.
     */
    private static final int RADIUS = (int) (4 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Rounding after the crop puts the corners on the final bounds; rounding first would have
        // the crop cut them away.
        return TransformationUtils.roundedCorners(pool, cropped, RADIUS);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ImageTransformation.class.getName().hashCode();
    }
}
