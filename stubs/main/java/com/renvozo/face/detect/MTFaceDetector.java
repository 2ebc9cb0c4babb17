// Stand-in for the maker's face detection engine.
// One frontal face in the middle of any picture that is not blank (all pixels the same colour),
// none on a blank one. The host may move the person closer (face width) and have the eyes shut.
package com.renvozo.face.detect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;

public class MTFaceDetector {
    /** The person in front of the camera: face width as a share of the picture width, eyes shut. */
    public static float subjectFaceWidth = 0.4f;
    public static boolean subjectEyesShut;

    public MTFaceData detect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boolean blank = true;
        for (int i = 1; i < px.length && blank; i++) {
            blank = px[i] == px[0];
        }
        return build(blank, w, h);
    }

    /** Detection limited to the given face rectangles: one face laid out in each. */
    public MTFaceData detect(Bitmap bitmap, java.util.List<RectF> faceRects) {
        ArrayList<MTFaceFeature> faces = new ArrayList<>();
        for (RectF r : faceRects) {
            MTFaceFeature f = face(Math.round(r.width() / 0.4f), Math.round(r.width() * 1.3f / 0.8f), 0.4f, false);
            for (PointF pt : f.facePoints) {
                pt.offset(r.centerX() - f.faceBounds.centerX(), r.centerY() - f.faceBounds.centerY());
            }
            f.faceBounds.offset(r.centerX() - f.faceBounds.centerX(), r.centerY() - f.faceBounds.centerY());
            faces.add(f);
        }
        return new MTFaceData(faces, bitmap.getWidth(), bitmap.getHeight());
    }

    /** RGBA bytes, 4 per pixel, rows of stride bytes. */
    public MTFaceData detect(byte[] rgba, int width, int height, int stride) {
        boolean blank = true;
        for (int y = 0; y < height && blank; y++) {
            for (int x = 0; x < width * 4 && blank; x++) {
                blank = rgba[y * stride + x] == rgba[x % 4];
            }
        }
        return build(blank, width, height);
    }

    private static MTFaceData build(boolean blank, int w, int h) {
        ArrayList<MTFaceFeature> faces = new ArrayList<>();
        if (!blank && w > 0 && h > 0) {
            faces.add(face(w, h, subjectFaceWidth, subjectEyesShut));
        }
        return new MTFaceData(faces, w, h);
    }

    private static MTFaceFeature face(int w, int h, float share, boolean eyesShut) {
        float fw = w * share, fh = Math.min(fw * 1.3f, h * 0.8f);
        RectF r = new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        PointF[] p = new PointF[106];
        int n = 0;
        for (int i = 0; i <= 32; i++) { // contour, temple to chin to temple
            double t = Math.PI * i / 32;
            p[n++] = at(r, 0.5 - 0.5 * Math.cos(t), 0.35 + 0.65 * Math.sin(t));
        }
        for (int side = 0; side < 2; side++) { // brows
            for (int i = 0; i < 9; i++) {
                p[n++] = at(r, 0.15 + side * 0.43 + 0.27 * i / 8, 0.28 - 0.04 * Math.sin(Math.PI * i / 8));
            }
        }
        n = ring(p, n, r, 0.3, 0.4, 0.1, eyesShut ? 0.005 : 0.04); // left eye 51..58: corner, top, corner, bottom
        p[n++] = at(r, 0.3, 0.4);
        p[n++] = at(r, 0.7, 0.4);
        n = ring(p, n, r, 0.7, 0.4, 0.1, eyesShut ? 0.005 : 0.04); // right eye 61..68
        for (int i = 0; i < 5; i++) { // nose bridge
            p[n++] = at(r, 0.5, 0.42 + 0.045 * i);
        }
        for (int i = 0; i < 12; i++) { // nose wings
            double t = Math.PI * i / 11;
            p[n++] = at(r, 0.5 - 0.1 * Math.cos(t), 0.62 + 0.06 * Math.sin(t));
        }
        for (int i = 0; i < 12; i++) { // outer lips
            double t = 2 * Math.PI * i / 12;
            p[n++] = at(r, 0.5 - 0.15 * Math.cos(t), 0.8 - 0.06 * Math.sin(t));
        }
        for (int i = 0; i < 8; i++) { // inner lips
            double t = 2 * Math.PI * i / 8;
            p[n++] = at(r, 0.5 - 0.1 * Math.cos(t), 0.8 - 0.02 * Math.sin(t));
        }
        MTFaceFeature f = new MTFaceFeature();
        f.faceBounds = r;
        f.facePoints = p;
        f.pitchAngle = 3f;
        f.attributes.put("MTFACE_ATTR_AGE", 25f);
        f.attributes.put("MTFACE_ATTR_GENDER_male", 0.1f);
        f.attributes.put("MTFACE_ATTR_GENDER_female", 0.9f);
        f.attributes.put("MTFACE_ATTR_RACE_yellow", 0.8f);
        f.attributes.put("MTFACE_ATTR_RACE_white", 0.15f);
        f.attributes.put("MTFACE_ATTR_RACE_black", 0.05f);
        f.attributes.put("MTFACE_ATTR_JAW", 1f);
        f.attributes.put("MTFACE_ATTR_CHEEK", 1f);
        f.attributes.put("MTFACE_ATTR_EYELID", 1f);
        return f;
    }

    private static int ring(PointF[] p, int n, RectF r, double cx, double cy, double hw, double hh) {
        for (int i = 0; i < 8; i++) {
            double a = Math.PI - Math.PI * i / 4;
            p[n++] = at(r, cx + hw * Math.cos(a), cy - hh * Math.sin(a));
        }
        return n;
    }

    private static PointF at(RectF r, double u, double v) {
        return new PointF((float) (r.left + u * r.width()), (float) (r.top + v * r.height()));
    }
}
