// Stand-in for the maker's skin analysis: sampling helpers over a face's 106 landmarks.
package com.renvozo.core.skin;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

final class Faces {
    static final int LEFT_EYE = 51, RIGHT_EYE = 61, NOSE = 69, LIPS = 86;

    private Faces() {
    }

    /** Mean luminance (0..255) of the pixels at points first..last-1, RGBA rows of stride bytes. */
    static int luminance(byte[] rgba, int width, int height, int stride, List<PointF> points, int first, int last) {
        long sum = 0;
        int n = 0;
        for (int i = first; i < last && i < points.size(); i++) {
            int x = (int) points.get(i).x, y = (int) points.get(i).y;
            if (x >= 0 && y >= 0 && x < width && y < height) {
                int o = y * stride + x * 4;
                sum += ((rgba[o] & 0xFF) * 299 + (rgba[o + 1] & 0xFF) * 587 + (rgba[o + 2] & 0xFF) * 114) / 1000;
                n++;
            }
        }
        return n == 0 ? 0 : (int) (sum / n);
    }

    /** Same over a bitmap. */
    static int luminance(Bitmap image, List<PointF> points, int first, int last) {
        long sum = 0;
        int n = 0;
        for (int i = first; i < last && i < points.size(); i++) {
            int x = (int) points.get(i).x, y = (int) points.get(i).y;
            if (image != null && x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) {
                int c = image.getPixel(x, y);
                sum += ((c >> 16 & 0xFF) * 299 + (c >> 8 & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                n++;
            }
        }
        return n == 0 ? 0 : (int) (sum / n);
    }

    /** One path: the points first..last-1 moved down by dy, in 0..1 of the picture. */
    static ArrayList<ArrayList<PointF>> path(List<PointF> points, int first, int last, float dy, Bitmap image) {
        float w = image != null ? image.getWidth() : 1, h = image != null ? image.getHeight() : 1;
        ArrayList<PointF> line = new ArrayList<>();
        for (int i = first; i < last && i < points.size(); i++) {
            line.add(new PointF(points.get(i).x / w, (points.get(i).y + dy) / h));
        }
        ArrayList<ArrayList<PointF>> paths = new ArrayList<>();
        paths.add(line);
        return paths;
    }

    /** A square of side size centred on point i, in 0..1 of the picture. */
    static RectF spot(List<PointF> points, int i, float size, Bitmap image) {
        PointF p = points.get(i);
        float w = image != null ? image.getWidth() : 1, h = image != null ? image.getHeight() : 1;
        return new RectF((p.x - size / 2) / w, (p.y - size / 2) / h, (p.x + size / 2) / w, (p.y + size / 2) / h);
    }

    /** Width of the face outline. */
    static float faceWidth(List<PointF> points) {
        return Math.abs(points.get(32).x - points.get(0).x);
    }
}
