// Stand-in for the maker's live skin analysis.
// Lip and skin tone come from the camera frame's luminance at the face's landmarks.
package com.renvozo.core.skin;

import android.graphics.PointF;

import java.util.ArrayList;

public class MteSkinAnalysisRealtime {
    public enum TaskType { LiperTone, SkinTone }

    public enum PIXEL_FORMAT { RGBA }

    /** Fills in lipBrightLvl (0..10) or skinToneID (0..39); false without landmarks. */
    public static boolean analysis(TaskType task, byte[] rgba, int width, int height, int stride,
                                   PIXEL_FORMAT format, int orientation, ArrayList<PointF> points, MTSkinData out) {
        if (rgba == null || points == null || points.size() < 106 || out == null) {
            return false;
        }
        if (task == TaskType.LiperTone) {
            out.lipBrightLvl = Math.min(10, Faces.luminance(rgba, width, height, stride, points, Faces.LIPS, 106) * 11 / 256);
        } else {
            out.skinToneID = Faces.luminance(rgba, width, height, stride, points, 0, 33) * 40 / 256;
        }
        return true;
    }
}
