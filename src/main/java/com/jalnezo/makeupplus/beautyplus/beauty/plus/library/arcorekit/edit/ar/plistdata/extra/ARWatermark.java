/*
 * Describes a watermark image by file path, anchor position and bounding size, and stamps it onto
 * a bitmap. WatermarkDrawer.DEFAULT first checks that the watermark is complete. It then loads a
 * language-specific variant of the image file, builds a matrix that scales by output width and
 * translates to the anchor, and draws onto the given bitmap in place.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ARWatermark {

    public static enum Location {
        ALIGN_LEFT_TOP,
        ALIGN_RIGHT_TOP,
        ALIGN_LEFT_BOTTOM,
        ALIGN_RIGHT_BOTTOM,
        ALIGN_MIDDLE_TOP,
        ALIGN_MIDDLE_BOTTOM,
    }

    public static enum SpecificLanguage {
        ZH_CN,
        ZH,
        EN
    }

    private Location mLocation;

    /**
     * Width and height of the watermark in units where 1000 equals the output bitmap's width;
     * buildMatrix uses only this size.
     */
    private Rect mBound;

    private String mFilePath;

    private String suffixFor(String name) {
        return "_" + name + ".";
    }

    /**
     * A null language or ZH_CN keeps the path as is. ZH swaps every "_zh." for "_tw." and EN swaps
     * it for "_en.", so "mark_zh.png" becomes "mark_en.png". A path without "_zh." is used
     * unchanged. mFilePath must already be set.
     */
    public Bitmap loadBitmap(SpecificLanguage specificLanguage) {
        if (specificLanguage == null) {
            specificLanguage = SpecificLanguage.ZH_CN;
        }

        String filePath = mFilePath;
        String zhSuffix = suffixFor("zh");

        switch (specificLanguage) {
            case ZH_CN:
                break;

            case ZH:
                filePath = filePath.replace(zhSuffix, suffixFor("tw"));
                break;

            default:
                filePath = filePath.replace(zhSuffix, suffixFor("en"));
                break;
        }

        return BitmapFactory.decodeFile(filePath);
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setBound(Rect bound) {
        mBound = bound;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public Rect getBound() {
        return mBound;
    }

    /**
     * draw and buildMatrix need all three fields, so draw skips any watermark for which this
     * returns false.
     */
    public boolean isValid() {
        return mLocation != null && mFilePath != null && mBound != null;
    }

    @Override
    public String toString() {
        return "ARWatermark{" +
                "mLocation=" + mLocation +
                ", mBound=" + mBound +
                ", mFilePath='" + mFilePath + '\'' +
                '}';
    }

    public interface WatermarkDrawer {
        void draw(ARWatermark watermark, SpecificLanguage language, Bitmap fore);

        WatermarkDrawer DEFAULT = new WatermarkDrawer() {

            // One reference unit per thousandth of the output width, so a 2000-pixel-wide bitmap
            // gives a scale of 2.0.
            private float scaleOf(int screenWidth) {
                return screenWidth * 1.0f / 1000;
            }

            private Matrix buildMatrix(int foreWidth, int foreHeight, ARWatermark watermark) {
                Matrix matrix = new Matrix();

                int w = watermark.getBound().width();
                int h = watermark.getBound().height();

                float scale = scaleOf(foreWidth);
                // The scale is added before the translation, so the offsets below are in output
                // pixels and are not scaled again.
                matrix.postScale(scale, scale);

                float x, y;
                // The offsets use the bound's size, not the decoded image's size. Example: for
                // output 2000x1500, bound 200x100 and scale 2.0, ALIGN_RIGHT_BOTTOM gives x = 2000
                // - 400 = 1600 and y = 1500 - 200 = 1300.
                switch (watermark.getLocation()) {
                    case ALIGN_LEFT_TOP:
                        x = 0;
                        y = 0;
                        break;
                    case ALIGN_RIGHT_TOP:
                        x = foreWidth - w * scale;
                        y = 0;
                        break;
                    case ALIGN_RIGHT_BOTTOM:
                        x = foreWidth - w * scale;
                        y = foreHeight - h * scale;
                        break;
                    case ALIGN_MIDDLE_TOP:
                        x = (foreWidth - w * scale) / 2;
                        y = 0;
                        break;
                    case ALIGN_MIDDLE_BOTTOM:
                        x = (foreWidth - w * scale) / 2;
                        y = foreHeight - h * scale;
                        break;
                    default: case ALIGN_LEFT_BOTTOM:
                        x = 0;
                        y = foreHeight - h * scale;
                        break;
                }

                matrix.postTranslate(x, y);
                return matrix;
            }

            @Override
            public void draw(ARWatermark watermark, SpecificLanguage language, Bitmap fore) {
                if (watermark == null
                        || fore == null
                        || !watermark.isValid()) {
                    return;
                }

                try {
                    Bitmap waterMarkBitmap = watermark.loadBitmap(language);

                    // Draws into fore in place, and Canvas requires fore to be mutable. Any
                    // exception raised while loading or drawing is caught and only printed.
                    Canvas canvas = new Canvas(fore);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    canvas.drawBitmap(waterMarkBitmap, buildMatrix(fore.getWidth(), fore.getHeight(), watermark), paint);
                    // The decoded watermark is needed only for this single draw, so its pixel
                    // memory is released at once.
                    waterMarkBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
