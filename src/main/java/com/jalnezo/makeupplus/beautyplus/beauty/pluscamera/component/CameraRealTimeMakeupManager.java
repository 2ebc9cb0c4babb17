/*
 * Holds the table of beauty sliders of the live camera. Each constant ties a slider to an optional
 * AR face-lift part, its rest position, and the string resources of its label and icon. The slider
 * values themselves are kept in CameraPrefs under these constants, and initCache writes every
 * constant once so each has an entry.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component;

import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;

/**
 * Real-time beauty of the selfie camera.
 */
public class CameraRealTimeMakeupManager {

    /**
     * The beauty sliders. SMOOTH and WHITEN drive the skin beauty effect; the others move an AR
     * face-lift part. Center-start parts adjust both ways and rest at 50, the others rest at 0.
     */
    public enum FaceLiftPart {
        /**
         * Declaration order is the order values() returns, and so the order in which initCache
         * visits the parts.
         */
        SMOOTH(null, false, R.string.camera_beauty_smooth, R.string.camera_beauty_smooth_icon),
        WHITEN(null, false, R.string.camera_beauty_whiten, R.string.camera_beauty_whiten_icon),
        BIG_EYE(ARFaceLiftPart.BIG_EYE, false, R.string.camera_beauty_big_eye, R.string.camera_beauty_big_eye_icon),
        THIN_FACE(ARFaceLiftPart.THIN_FACE, false, R.string.camera_beauty_thin_face, R.string.camera_beauty_thin_face_icon),
        /**
         * CHIN is centre-start, so it rests at 50 and can move either way.
         */
        CHIN(ARFaceLiftPart.CHIN, true, R.string.camera_beauty_chin, R.string.camera_beauty_chin_icon),
        NOSE(ARFaceLiftPart.NOSE, false, R.string.camera_beauty_nose, R.string.camera_beauty_nose_icon),
        MOUTH(ARFaceLiftPart.MOUTH, true, R.string.camera_beauty_mouth, R.string.camera_beauty_mouth_icon),
        EYE_DISTANCE(ARFaceLiftPart.EYE_DISTANCE, true, R.string.camera_beauty_eye_distance, R.string.camera_beauty_eye_distance_icon),
        SMALL_FACE(ARFaceLiftPart.SMALL_FACE, false, R.string.camera_beauty_small_face, R.string.camera_beauty_small_face_icon),
        NARROW_FACE(ARFaceLiftPart.NARROW_FACE, false, R.string.camera_beauty_narrow_face, R.string.camera_beauty_narrow_face_icon),
        /**
         * HAIR_LINE drives the FOREHEAD face-lift part; only the names of the slider and the AR
         * part differ.
         */
        HAIR_LINE(ARFaceLiftPart.FOREHEAD, true, R.string.camera_beauty_hair_line, R.string.camera_beauty_hair_line_icon);

        private final ARFaceLiftPart arFaceLiftPart;
        /**
         * True only for CHIN, MOUTH, EYE_DISTANCE and HAIR_LINE; getDefaultValue follows it.
         */
        private final boolean centerStart;
        @StringRes
        private final int strId;
        @StringRes
        private final int iconStrId;

        FaceLiftPart(ARFaceLiftPart arFaceLiftPart, boolean centerStart, @StringRes int strId, @StringRes int iconStrId) {
            this.arFaceLiftPart = arFaceLiftPart;
            this.centerStart = centerStart;
            this.strId = strId;
            this.iconStrId = iconStrId;
        }

        /**
         * Null for SMOOTH and WHITEN, which are no face-lift parts.
         */
        public ARFaceLiftPart getARFaceLiftPart() {
            return arFaceLiftPart;
        }

        public boolean isCenterStart() {
            return centerStart;
        }

        public int getDefaultValue() {
            // Example: MOUTH gives 50 and BIG_EYE gives 0.
            return centerStart ? 50 : 0;
        }

        @StringRes
        public int getStrId() {
            return strId;
        }

        /**
         * The icon-font glyph of the part.
         */
        @StringRes
        public int getIconStrId() {
            return iconStrId;
        }

        /**
         * Stores every part's value, its default when never set, so the saved values list each
         * part.
         */
        public static void initCache() {
            for (FaceLiftPart part : values()) {
                // Each value is read and written back as is, so a second call rewrites the same
                // values.
                CameraPrefs.setPartValue(part, CameraPrefs.getPartValue(part));
            }
        }
    }
}
