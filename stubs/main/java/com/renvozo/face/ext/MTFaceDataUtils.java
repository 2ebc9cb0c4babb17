// Stand-in for the maker's face SDK helpers: average luminance inside a face.
package com.renvozo.face.ext;

import android.graphics.RectF;

public class MTFaceDataUtils {
    /** Mean of the 8-bit luminance bytes inside bounds; 0 when there is nothing to read. */
    public static int calculateAvgBrightness(byte[] gray, int width, int height, int stride, RectF bounds) {
        if (gray == null || bounds == null) {
            return 0;
        }
        int l = Math.max(0, (int) bounds.left), t = Math.max(0, (int) bounds.top);
        int r = Math.min(width, (int) bounds.right), b = Math.min(height, (int) bounds.bottom);
        long sum = 0;
        int n = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                int i = y * stride + x;
                if (i >= gray.length) {
                    break;
                }
                sum += gray[i] & 0xFF;
                n++;
            }
        }
        return n == 0 ? 0 : (int) (sum / n);
    }
}
