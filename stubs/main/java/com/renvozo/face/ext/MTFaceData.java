// Stand-in for the maker's face SDK: the faces found in one image, in image pixels.
package com.renvozo.face.ext;

import android.graphics.RectF;

import com.renvozo.face.bean.MTFaceFeature;

import java.util.ArrayList;

public class MTFaceData {
    private final ArrayList<MTFaceFeature> features;
    private final int detectWidth;
    private final int detectHeight;

    public MTFaceData(ArrayList<MTFaceFeature> features, int detectWidth, int detectHeight) {
        this.features = features;
        this.detectWidth = detectWidth;
        this.detectHeight = detectHeight;
    }

    public int getFaceCounts() {
        return features.size();
    }

    /** Frames here are upright, so the original and the oriented features are the same. */
    public ArrayList<MTFaceFeature> getFaceFeaturesOriginal() {
        return features;
    }

    public ArrayList<MTFaceFeature> getFaceFeautures() {
        return features;
    }

    /** Face bounds normalised to the detected image (0..1). */
    public ArrayList<RectF> getFaceRects() {
        ArrayList<RectF> rects = new ArrayList<>();
        for (MTFaceFeature f : features) {
            rects.add(new RectF(f.faceBounds.left / detectWidth, f.faceBounds.top / detectHeight,
                    f.faceBounds.right / detectWidth, f.faceBounds.bottom / detectHeight));
        }
        return rects;
    }

    public int getDetectWidth() {
        return detectWidth;
    }

    public int getDetectHeight() {
        return detectHeight;
    }
}
