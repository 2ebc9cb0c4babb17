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

    /** One path: the points first..last-1 moved down by dy. */
    static ArrayList<ArrayList<PointF>> path(List<PointF> points, int first, int last, float dy) {
        ArrayList<PointF> line = new ArrayList<>();
        for (int i = first; i < last && i < points.size(); i++) {
            line.add(new PointF(points.get(i).x, points.get(i).y + dy));
        }
        ArrayList<ArrayList<PointF>> paths = new ArrayList<>();
        paths.add(line);
        return paths;
    }

    /** A square of side size centred on point i. */
    static RectF spot(List<PointF> points, int i, float size) {
        PointF p = points.get(i);
        return new RectF(p.x - size / 2, p.y - size / 2, p.x + size / 2, p.y + size / 2);
    }

    /** Width of the face outline. */
    static float faceWidth(List<PointF> points) {
        return Math.abs(points.get(32).x - points.get(0).x);
    }
}
