// Stand-in for the maker's real-time effect engine: the faces handed to it, kept as given.
package com.renvozo.core;

import android.graphics.PointF;
import android.graphics.RectF;

public class MTRtEffectFaceData {
    public enum RtEffectGender { UNDEFINE_GENDER, MALE, FEMALE }

    public int faceCount;
    public int detectWidth;
    public int detectHeight;

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public void setDetectSize(int width, int height) {
        detectWidth = width;
        detectHeight = height;
    }

    public void setFaceID(int face, int id) {
    }

    public void setFaceRect(int face, RectF bounds) {
    }

    public void setFaceLandmark2D(PointF[] points, int face) {
    }

    public void setGender(int face, RtEffectGender gender) {
    }
}
