// Stand-in for the maker's face SDK: one detected face (id, bounds, landmarks, pose, attributes).
package com.renvozo.face.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

public class MTFaceFeature {
    public int ID;
    public RectF faceBounds;
    public PointF[] facePoints;
    public float pitchAngle;
    public float yawAngle;
    public HashMap<String, Float> attributes = new HashMap<>();
}
