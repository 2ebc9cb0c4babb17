/*
 * Hands out one FaceDetector per attribute list, kept in a static map for the life of the process.
 * Callers that name the same list get the same instance, so enabling, the face cap, init and
 * release set by one caller affect all the others.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renvozo.face.detect.feature.MTAttributeDetector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One shared detector per attribute set, so every caller asking for the same attributes configures
 * and initializes the same detector.
 */
public class FaceDetectorFactory {
    /**
     * Guarded by the synchronized createForAttributes, which is the only place it is read or
     * written.
     */
    private static final Map<String, FaceDetector> detectors = new HashMap<>();

    public static FaceDetector createForAttribute(@NonNull Context context, @NonNull MTAttributeDetector.MTAttributeType type) {
        return createForAttributes(context, new MTAttributeDetector.MTAttributeType[]{type});
    }

    public static synchronized FaceDetector createForAttributes(@NonNull Context context, @NonNull MTAttributeDetector.MTAttributeType[] types) {
        // The key follows array order, so [A, B] and [B, A] get two separate detectors.
        String key = Arrays.toString(types);
        FaceDetector detector = detectors.get(key);
        if (detector == null) {
            // Not initialized here; the detector finds nothing until someone calls init on it.
            detector = new FaceDetector(types);
            detectors.put(key, detector);
        }
        return detector;
    }
}
