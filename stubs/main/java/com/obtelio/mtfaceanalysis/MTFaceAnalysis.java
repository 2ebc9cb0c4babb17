// Stand-in for the maker's face shape analysis.
// One plausible result code per face feature for each face with a full set of landmarks.
package com.obtelio.mtfaceanalysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

public class MTFaceAnalysis {
    public enum ORGANS_ITEM {
        ORGANS_ITEM_EYEBROW_TYPE, ORGANS_ITEM_EYEBROW_THICK, ORGANS_ITEM_EYEBROW_DISTRIBUTED,
        ORGANS_ITEM_EYEBROW_SPACING, ORGANS_ITEM_EYE_AREA, ORGANS_ITEM_EYE_SPACING,
        ORGANS_ITEM_LIPS_THICKNESS, ORGANS_ITEM_LIPPEAK, ORGANS_ITEM_NOSEWING, ORGANS_ITEM_CHEEK,
        ORGANS_ITEM_CHIN, ORGANS_ITEM_FACETYPE
    }

    public enum ORGANS_ITEM_RESULT {
        ITEM_UNKNOWNED(""), EYEBROW_STRAIGHT("aa01"), EYEBROW_THICK("ab01"), EYEBROW_EVEN("ac01"),
        EYEBROW_SPACING_NORMAL("ad01"), EYE_ALMOND("ba01"), EYE_SPACING_NORMAL("ca01"),
        LIPS_NORMAL("da01"), LIPPEAK_CLEAR("db01"), NOSEWING_NORMAL("ea01"), CHEEK_NORMAL("fa01"),
        CHIN_ROUND("ga01"), FACE_OVAL("ia01");

        private final String description;

        ORGANS_ITEM_RESULT(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private HashMap[] results = new HashMap[0];

    public MTFaceAnalysis(Context context) {
    }

    /** Analyses faceCount faces; false unless each has at least 106 landmarks. */
    public boolean a(Bitmap image, int faceCount, RectF[] bounds, PointF[][] points, int pointCount, HashMap[] attributes) {
        if (image == null || faceCount <= 0 || points == null || points.length < faceCount || pointCount < 106) {
            return false;
        }
        results = new HashMap[faceCount];
        for (int i = 0; i < faceCount; i++) {
            HashMap<ORGANS_ITEM, ORGANS_ITEM_RESULT> face = new HashMap<>();
            ORGANS_ITEM_RESULT[] codes = ORGANS_ITEM_RESULT.values();
            for (ORGANS_ITEM item : ORGANS_ITEM.values()) {
                face.put(item, codes[item.ordinal() + 1]);
            }
            results[i] = face;
        }
        return true;
    }

    /** Per face: feature to result. */
    public HashMap[] a(int faceCount) {
        return results;
    }
}
