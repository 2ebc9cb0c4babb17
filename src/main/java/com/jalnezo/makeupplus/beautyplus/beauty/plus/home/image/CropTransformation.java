/*
 * Glide bitmap transformation that crops a decoded image to the device screen's shape. transform
 * hands the bitmap to cropCenter, which trims a fixed side margin from the width, derives the crop
 * height from the screen's height-to-width ratio, and centers that window vertically before
 * cropping with BitmapUtil.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.bitmap.BitmapUtil;

import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {

    /**
     * 计算宽高比
     */
    private static float getAspectRatio() {
        Display display = ((WindowManager) BaseApplication.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 21 the real metrics include the system bar areas, so the ratio reflects the
        // full physical screen.
        if (Build.VERSION.SDK_INT >= 21) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // A zero dimension would give an infinite or zero ratio, so a fixed ratio is used instead.
        if (screenWidth == 0 || screenHeight == 0) {
            return 1.7f;
        }
        final float ratio = (1.0f * screenHeight) / screenWidth;
        return ratio;
    }

    /**
     * 图片居中裁剪
     */
    private static Bitmap cropCenter(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        final int width = source.getWidth();
        final int height = source.getHeight();

        final float aspectRatio = getAspectRatio();

        // Taller screens (ratio 2 or more) use a slightly narrower side margin. For example, a
        // 1000px wide image with ratio 2.1667 gets a margin of 126px, a cropWidth of 748 and a
        // cropHeight of 1620.
        final float margin = aspectRatio >= 2 ? 0.1261f : 0.14f;

        int marginPixel = (int) (width * margin);

        final int cropWidth = width - marginPixel * 2;
        final int cropHeight = (int) (cropWidth * aspectRatio);

        int x = marginPixel;
        int y;
        // When the image is shorter than the crop height, the window starts at the top instead of
        // at a negative offset.
        if (height >= cropHeight) {
            y = (height - cropHeight) / 2;
        } else {
            y = 0;
        }

        Bitmap result = BitmapUtil.crop(source, x, y, cropWidth, cropHeight);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCenter(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
