// Stand-in for the maker's skin analysis.
// A plausible reading of one face, placed on its landmarks (marks in 0..1 of the picture), with
// brightness and tone taken from the picture.
package com.renvozo.core.skin;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;
import java.util.Arrays;

public class MteSkinAnalysis {
    /** Brightness, tone, flaws, blackheads and pores of the face at points (106 landmarks). */
    public static MTSkinData skinAnalysis(NativeBitmap image, NativeBitmap mask, MTSkinData previous,
                                          ArrayList<PointF> points, RectF region) {
        MTSkinData out = new MTSkinData();
        Bitmap pixels = image != null ? image.getImage() : null;
        out.skinBrightLvl = 1 + Faces.luminance(pixels, points, 0, 33) * 10 / 256;
        out.skinHueDelta = hue(pixels, points);
        float size = Faces.faceWidth(points) * 0.04f;
        out.flawRects = new ArrayList<>(Arrays.asList(Faces.spot(points, 74, size, pixels), Faces.spot(points, 85, size, pixels)));
        out.flawLabels = new ArrayList<>(Arrays.asList(MTSkinData.FLECK_TYPE.fleck_pimple_acne, MTSkinData.FLECK_TYPE.fleck_spot));
        out.blackHeadsRects = new ArrayList<>(Arrays.asList(Faces.spot(points, 72, size / 2, pixels), Faces.spot(points, 73, size / 2, pixels)));
        out.blackHeadPathPoints = Faces.path(points, 72, 74, 0, pixels);
        out.hasPoresLeftCheek = true;
        out.hasPoresRightCheek = true;
        return out;
    }

    /** Skin type from age: younger faces read oily, older dry. */
    public static void skinTypeClassifer(NativeBitmap image, ArrayList<PointF> points, int age, MTSkinData out, boolean fast) {
        out.skinType = age < 25 ? MTSkinData.SKIN_TYPE.skinType_oil
                : age < 40 ? MTSkinData.SKIN_TYPE.skinType_neutral : MTSkinData.SKIN_TYPE.skinType_dry;
    }

    public static void skinSensitiveAnalysis(NativeBitmap image, ArrayList<PointF> points, boolean female, MTSkinData out) {
        out.sensitiveScore = 0.3f;
        out.isSensitive = false;
    }

    /** Red against blue of the face outline, -1..1. */
    private static float hue(Bitmap pixels, ArrayList<PointF> points) {
        if (pixels == null) {
            return 0;
        }
        long red = 0, blue = 0;
        for (int i = 0; i < 33 && i < points.size(); i++) {
            int x = (int) points.get(i).x, y = (int) points.get(i).y;
            if (x >= 0 && y >= 0 && x < pixels.getWidth() && y < pixels.getHeight()) {
                int c = pixels.getPixel(x, y);
                red += c >> 16 & 0xFF;
                blue += c & 0xFF;
            }
        }
        return red + blue == 0 ? 0 : (red - blue) / (float) (red + blue);
    }
}
