/*
 * Creates a segment detector, registers one model path per requested type, then adds the detector
 * to the camera builder. Types 0, 1, 2 and 3 map to GetModelPath indices 9, 8, 10 and 11. Types
 * are registered in the order given.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.renvozo.core.photosegment.MTSegmentModelHelper;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.component.segmentdetector.d;

import java.io.FileNotFoundException;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SegmentDetectorController {
    private d segmentDetector;
    /**
     * An empty types array registers no path; a repeated type is registered again for each
     * occurrence.
     */
    public SegmentDetectorController(@NonNull MTCamera.d builder, @NonNull Context context, int... types) throws FileNotFoundException {
        segmentDetector = new d(context);
        segmentDetector.a(0);
        for (int type : types) {
            // Unknown types are registered with an empty model path
            String path = "";
            // Example: types (1, 3) register GetModelPath(8) under type 1, then GetModelPath(11)
            // under type 3.
            switch (type) {
                case 0:
                    path = MTSegmentModelHelper.GetModelPath(9);
                    break;
                case 1:
                    path = MTSegmentModelHelper.GetModelPath(8);
                    break;
                case 2:
                    path = MTSegmentModelHelper.GetModelPath(10);
                    break;
                case 3:
                    path = MTSegmentModelHelper.GetModelPath(11);
                    break;
            }

            segmentDetector.a(path, type);

        }
        // Added to the builder only after every path is set.
        builder.a(segmentDetector);
    }
}
