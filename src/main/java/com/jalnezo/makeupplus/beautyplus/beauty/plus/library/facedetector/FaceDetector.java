/*
 * Wraps a face engine so that every detection, whether on camera frames or on a picture, obeys one
 * enabled flag and one face-count cap. init builds the engine as a subclass whose frame detect
 * passes through the flag and through limit. DetectRequest reads that same engine field at detect
 * time, applies limit, and then strips every attribute whose type was not asked for. init and
 * release are synchronized, and the flags are volatile so a camera thread sees changes made
 * elsewhere. Requests made before release return null afterwards, and work again once init runs
 * again.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.detect.MTFaceDetector;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A face detector set up for a fixed list of face attributes. Nothing is found until init has
 * run or while the detector is disabled. At most maxFaceCount faces are reported, on camera frames
 * as well as on pictures.
 */
public class FaceDetector {
    /**
     * Fixed when the detector is built. Used both to reject attribute types in
     * getAttributeDetector and as the default type list of every DetectRequest.
     */
    private final List<MTAttributeDetector.MTAttributeType> attributeTypes;
    /**
     * Read without a lock by camera frames and by requests. Only the synchronized init and release
     * write it, so one engine exists at a time.
     */
    private volatile MTFaceDetector detector;
    /**
     * Checked in two places: in the engine's frame override and in DetectRequest.detect. Turning
     * it off stops both paths without releasing the engine.
     */
    private volatile boolean enabled = true;
    private volatile int maxFaceCount = 3;
    /**
     * Stored and handed back only; no detection path shown here reads it.
     */
    private int detectMode;

    FaceDetector(@NonNull MTAttributeDetector.MTAttributeType[] attributeTypes) {
        this.attributeTypes = Arrays.asList(attributeTypes);
    }

    /**
     * Runs once; later calls do nothing until release.
     */
    public synchronized void init() {
        if (detector != null) {
            return;
        }
        // An anonymous subclass, so that every raw frame result passes through the enabled check
        // and the face cap before the camera sees it. When disabled, limit receives null and
        // returns it unchanged.
        detector = new MTFaceDetector() {
            @Override
            public MTFaceData detect(byte[] rgba, int width, int height, int stride) {
                return limit(enabled ? super.detect(rgba, width, height, stride) : null);
            }
        };
    }

    public boolean isInitialized() {
        return detector != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The engine for the camera's face step; null before init.
     */
    public MTFaceDetector getDetector() {
        return detector;
    }

    /**
     * Throws IllegalArgumentException for a type this detector was not set up for.
     */
    @NonNull
    public MTAttributeDetector getAttributeDetector(MTAttributeDetector.MTAttributeType type) {
        if (!attributeTypes.contains(type)) {
            throw new IllegalArgumentException("attribute " + type + " not supported by this detector");
        }
        // A new attribute detector is built on each call; this class keeps no reference to it.
        return new MTAttributeDetector(type);
    }

    public synchronized void release() {
        // Only drops the reference. A later init builds a fresh engine, because init returns early
        // only while the field is non-null.
        detector = null;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    /**
     * The int field is boxed, so the result is never null, and it is 0 until set.
     */
    public Integer getDetectMode() {
        return detectMode;
    }

    public void setMaxFaceCount(int maxFaceCount) {
        this.maxFaceCount = maxFaceCount;
    }

    private MTFaceData limit(MTFaceData data) {
        // Null and results within the cap come back as the same object. With a cap of 3, results
        // of 3 or fewer faces pass untouched, while a result of 5 faces is rebuilt.
        if (data == null || data.getFaceCounts() <= maxFaceCount) {
            return data;
        }
        // Keeps the first maxFaceCount faces in the engine's own order, so 5 faces with a cap of 3
        // keep indexes 0 to 2. The sublist view is copied into its own list, and the detect size
        // of the original is carried over.
        ArrayList<MTFaceFeature> kept = new ArrayList<>(data.getFaceFeaturesOriginal().subList(0, maxFaceCount));
        return new MTFaceData(kept, data.getDetectWidth(), data.getDetectHeight());
    }

    public DetectRequest newDetectRequest() {
        return new DetectRequest();
    }

    /**
     * One detection on a picture. Attributes are kept only for the asked types, by default all
     * types of the detector.
     */
    public class DetectRequest {
        private Bitmap bitmap;
        private List<RectF> faceRects;
        /**
         * By default this shares the outer detector's list. setAttributeTypes replaces it for this
         * request only.
         */
        private List<MTAttributeDetector.MTAttributeType> types = attributeTypes;

        public DetectRequest setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Limits detection to the given face rectangles, as the manual locate screen places. */
        public DetectRequest setFaceRects(List<RectF> faceRects) {
            this.faceRects = faceRects;
            return this;
        }

        public DetectRequest setAttributeTypes(MTAttributeDetector.MTAttributeType[] types) {
            this.types = Arrays.asList(types);
            return this;
        }

        /**
         * Null before init, while disabled or without a usable bitmap.
         */
        @Nullable
        public MTFaceData detect() {
            // Copied to a local so that a concurrent release cannot null the field between the
            // check and the engine calls.
            MTFaceDetector engine = detector;
            if (engine == null || !enabled) {
                return null;
            }
            // The rectangle form is used only when setFaceRects gave a list. The cap is applied
            // before attributes are trimmed.
            MTFaceData data = limit(faceRects != null ? engine.detect(bitmap, faceRects) : engine.detect(bitmap));
            if (data != null) {
                // Only faces that survived the cap are trimmed, and each face's attribute map is
                // changed in place.
                for (MTFaceFeature face : data.getFaceFeaturesOriginal()) {
                    keepAskedAttributes(face);
                }
            }
            return data;
        }

        private void keepAskedAttributes(MTFaceFeature face) {
            // The iterator's remove is needed here; removing through the map while looping would
            // throw ConcurrentModificationException.
            for (Iterator<Map.Entry<String, Float>> it = face.attributes.entrySet().iterator(); it.hasNext(); ) {
                String key = it.next().getKey();
                boolean asked = false;
                for (MTAttributeDetector.MTAttributeType type : types) {
                    // A plain prefix test on the type's enum name. For a type named X, keys such
                    // as MTFACE_ATTR_X and MTFACE_ATTR_X_foo are both kept. An empty type list
                    // removes every attribute.
                    asked |= key.startsWith("MTFACE_ATTR_" + type.name());
                }
                if (!asked) {
                    it.remove();
                }
            }
        }
    }
}
