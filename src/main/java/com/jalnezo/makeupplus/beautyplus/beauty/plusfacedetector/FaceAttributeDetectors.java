/*
 * Builds face detectors through FaceDetectorFactory, always passing the application object from
 * BaseApplication. One method asks for the race attribute alone, and the other asks for six
 * attributes at once. Callers get a new FaceDetector from each call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector;

import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetectorFactory;

public class FaceAttributeDetectors {

    public static FaceDetector createRaceDetector() {
        return FaceDetectorFactory.createForAttribute( BaseApplication.getApplication(), MTAttributeDetector.MTAttributeType.RACE );
    }

    /**
     * The array order is age, gender, race, jaw, cheek, eyelid. This is the order in which the
     * attributes reach createForAttributes.
     */
    public static FaceDetector createMultiAttributeDetector() {
        return FaceDetectorFactory.createForAttributes( BaseApplication.getApplication(), new MTAttributeDetector.MTAttributeType[]{
                MTAttributeDetector.MTAttributeType.AGE, MTAttributeDetector.MTAttributeType.GENDER,
                MTAttributeDetector.MTAttributeType.RACE, MTAttributeDetector.MTAttributeType.JAW,
                MTAttributeDetector.MTAttributeType.CHEEK, MTAttributeDetector.MTAttributeType.EYELID
        } );
    }

}
