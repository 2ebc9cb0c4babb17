// Stand-in for the maker's segmentation component: plain masks for the camera.
// While a camera component wants a mask, each frame gets one (every pixel foreground), kept
// under F_() in the frame's results.
package com.renvozo.library.component.segmentdetector;

import android.content.Context;

import com.renvozo.library.camera.b.b_2;
import com.renvozo.library.renderarch.arch.d.a.c_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class d extends com.renvozo.library.camera.b.a_2 {
    private final Map<Integer, String> models = new HashMap<>();

    public d(Context context) {
    }

    /** Detection mode (0: every frame). */
    public void a(int mode) {
    }

    /** The model used for one kind of mask. */
    public void a(String modelPath, int type) {
        models.put(type, modelPath);
    }

    @Override
    public String F_() {
        return "MTSegmentData";
    }

    @Override
    public String G_() {
        return "MTSegmentDetector";
    }

    @Override
    public Object a(c_2 frame, Map<String, Object> results) {
        byte[] mask = new byte[frame.b.b * frame.b.c];
        Arrays.fill(mask, (byte) 0xFF);
        return mask;
    }

    @Override
    public void a(Object result) {
    }

    @Override
    public void a(Object result, com.renvozo.library.renderarch.arch.d.a.g renderFrame) {
    }

    @Override
    public int b() {
        return 2;
    }

    @Override
    public boolean c() {
        if (models.isEmpty() || manager() == null) {
            return false;
        }
        for (b_2 item : manager().d()) {
            if (item instanceof g) {
                g wants = (g) item;
                if (wants.n() || wants.o() || wants.p() || wants.q()) {
                    return true;
                }
            }
        }
        return false;
    }
}
