/*
 * Turns one face's raw attribute scores into age, gender, race and eyelid values, using fixed
 * thresholds and fallbacks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.feature;

import com.renvozo.face.bean.MTFaceFeature;

/**
 * Reads the detected attributes of one face. An attribute the detector did not fill counts as 0.
 */
public class FaceFeatureAttribute {

    private static float value(MTFaceFeature feature, String key) {
        Float value = feature.attributes.get(key);
        // Because a missing key reads as 0, an attribute that was never detected looks the same as
        // a real score of 0.
        return value == null ? 0 : value;
    }

    public static int getAge(MTFaceFeature feature) {
        // The cast truncates, so 24.7 gives 24, and a missing age gives 0.
        return (int) value(feature, "MTFACE_ATTR_AGE");
    }

    public enum Gender {
        MALE, FEMALE, UNDEFINED;

        /**
         * UNDEFINED when neither score reaches 0.5; a tie above it gives FEMALE.
         */
        public static Gender get(MTFaceFeature feature) {
            float male = value(feature, "MTFACE_ATTR_GENDER_male");
            float female = value(feature, "MTFACE_ATTR_GENDER_female");
            // For example, male 0.3 and female 0.4 give UNDEFINED. Male 0.7 and female 0.2 give
            // MALE, and male 0.4 and female 0.6 give FEMALE.
            if (male < 0.5f && female < 0.5f) {
                return UNDEFINED;
            }
            return male > female ? MALE : FEMALE;
        }
    }

    public enum Race {
        BLACK, WHITE, YELLOW, UNDEFINED;

        /**
         * The first race scoring above 0.5, checked black, yellow, white.
         */
        public static Race get(MTFaceFeature feature) {
            // The order of these checks decides the result when two scores pass. A score of
            // exactly 0.5 does not count.
            if (value(feature, "MTFACE_ATTR_RACE_black") > 0.5f) {
                return BLACK;
            }
            if (value(feature, "MTFACE_ATTR_RACE_yellow") > 0.5f) {
                return YELLOW;
            }
            if (value(feature, "MTFACE_ATTR_RACE_white") > 0.5f) {
                return WHITE;
            }
            return UNDEFINED;
        }
    }

    public enum Eyelid {
        SINGLE, DOUBLE, DOUBLE_INSIDE;

        /**
         * The detector gives one eyelid type a face (0 single, 1 double, 2 inner double), used for
         * both eyes; other values read as SINGLE.
         */
        public static EyelidState get(MTFaceFeature feature) {
            // The cast truncates any fraction. A missing attribute gives 0.
            int type = (int) value(feature, "MTFACE_ATTR_EYELID");
            // values() has 3 entries, so 1 gives DOUBLE and 2 gives DOUBLE_INSIDE. 0 reaches
            // SINGLE through the fallback, as do 3 and -1.
            Eyelid eyelid = type > 0 && type < values().length ? values()[type] : SINGLE;
            return new EyelidState(eyelid, eyelid);
        }

        /**
         * Immutable once built; only get creates it.
         */
        public static class EyelidState {
            private final Eyelid left;
            private final Eyelid right;

            EyelidState(Eyelid left, Eyelid right) {
                this.left = left;
                this.right = right;
            }

            public Eyelid getLeft() {
                return left;
            }

            public Eyelid getRight() {
                return right;
            }
        }
    }
}
