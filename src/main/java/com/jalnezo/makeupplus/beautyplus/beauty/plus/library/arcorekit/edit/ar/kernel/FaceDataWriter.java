/*
 * Copies face detection results from an MTFaceData into a native face interface, one face index at
 * a time. fillFaceData drives the work: it writes the face count, then for each feature its ID,
 * bounds and landmark points. It then writes integer gender, age and race codes derived from the
 * feature's attribute probabilities. The flat point array is kept between calls and reused while
 * the point count stays the same, so concurrent calls on one writer would share that buffer.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFaceInterfaceJNI;

import java.util.ArrayList;

/**
 * @Desc: 向ARKernel(C++)侧填充MTFaceData
 */

public class FaceDataWriter {

    private float[] pointBuffer;

    /**
     * Missing attributes count as 0, so an absent key never passes any of the 0.5 thresholds
     * below.
     */
    private float orZero(Float value) {
        return value == null ? 0 : value;
    }

    private int getRaceType(MTFaceFeature feature) {
        float yellowProbability = orZero(feature.attributes.get("MTFACE_ATTR_RACE_yellow"));
        float whiteProbability = orZero(feature.attributes.get("MTFACE_ATTR_RACE_white"));
        float blackProbability = orZero(feature.attributes.get("MTFACE_ATTR_RACE_black"));

        // Checked in this order, so the first class above 0.5 wins: black 0.6 with yellow 0.3
        // gives 0, and with none above 0.5 the result is 3.
        if (blackProbability > 0.5f) {
            return 0;
        }
        if (yellowProbability > 0.5f) {
            return 2;
        }
        if (whiteProbability > 0.5f) {
            return 1;
        }
        return 3;
    }

    private int getAge(MTFaceFeature feature) {
        // The float is truncated, so 27.9 becomes 27.
        return (int) orZero(feature.attributes.get("MTFACE_ATTR_AGE"));
    }

    private int getGender(MTFaceFeature feature) {
        float maleProbability = orZero(feature.attributes.get("MTFACE_ATTR_GENDER_male"));
        float femaleProbability = orZero(feature.attributes.get("MTFACE_ATTR_GENDER_female"));
        // Example: male 0.7 and female 0.2 give 1; both 0.4 give 3; a tie at 0.5 each passes this
        // check and gives 2.
        if (maleProbability < 0.5f && femaleProbability < 0.5f) {
            return 3;
        }
        return maleProbability > femaleProbability ? 1 : 2;
    }

    public int getRotationCode(boolean backCamera, int orientation) {
        int rotationMode;
        switch (orientation) {
            case 0:
                rotationMode = backCamera ? 2 : 6;
                break;
            case 180:
                rotationMode = backCamera ? 4 : 8;
                break;
            case 270:
                rotationMode = backCamera ? 3 : 7;
                break;
            // Any orientation other than 0, 180 or 270, including 90, lands here: 1 for the back
            // camera, 5 otherwise.
            default:
                rotationMode = backCamera ? 1 : 5;
                break;
        }
        return rotationMode;
    }

    /**
     * 填充FaceData
     *
     * @return 是否已填充人脸数据
     */
    public boolean fillFaceData(MTFaceData newData, ARKernelFaceInterfaceJNI kernel) {
        if (newData == null || kernel == null) {
            return false;
        }

        int faceCount = newData.getFaceCounts();
        // The count is sent before the list is read, and it is reset to 0 if the list turns out to
        // be null.
        kernel.a(faceCount);

        ArrayList<MTFaceFeature> faceFeatureArrayList = newData.getFaceFeautures();
        if (faceFeatureArrayList == null) {
            kernel.a(0);
            return false;
        }
        // Indexes follow the list size, not the count sent above.
        for (int i = 0; i < faceFeatureArrayList.size(); i++) {
            MTFaceFeature mtFaceFeature = faceFeatureArrayList.get(i);

            kernel.a(i, mtFaceFeature.ID);

            RectF faceRectInCamera = mtFaceFeature.faceBounds;
            kernel.a(i, faceRectInCamera.left, faceRectInCamera.top, faceRectInCamera.width(), faceRectInCamera.height());

            PointF[] facePoint = mtFaceFeature.facePoints;
            kernel.b(i, facePoint.length);
            if (facePoint.length > 0) {
                // Reallocated only when the point count changes; for example, 106 points need a
                // 212-float buffer of interleaved x and y values.
                if (pointBuffer == null || pointBuffer.length != facePoint.length * 2) {
                    pointBuffer = new float[facePoint.length * 2];
                }
                for (int j = 0; j < facePoint.length; j++) {
                    pointBuffer[j * 2] = facePoint[j].x;
                    pointBuffer[j * 2 + 1] = facePoint[j].y;
                }
                kernel.a(i, pointBuffer);
            }
            kernel.c(i, getGender(mtFaceFeature));
            kernel.d(i, getAge(mtFaceFeature));
            kernel.e(i, getRaceType(mtFaceFeature));
        }
        return true;
    }

}
