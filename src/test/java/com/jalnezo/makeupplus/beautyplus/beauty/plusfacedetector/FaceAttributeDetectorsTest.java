/*
 * Runs the multi-attribute detector from FaceAttributeDetectors on two generated 200×300 bitmaps.
 * The first is skin-toned with a dark circle drawn in its upper middle and must give one face. The
 * second is plain white and must give none. NATIVE graphics mode makes drawing write real pixels
 * for the detector to read.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;
import com.renvozo.face.ext.MTFaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The editor's detector finds the face in a photo and none in a blank picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAttributeDetectorsTest {

    @Test
    public void faceInPhotoNoneInBlank() {
        FaceDetector detector = FaceAttributeDetectors.createMultiAttributeDetector();
        // init runs once before any request, and the same detector then serves both requests.
        detector.init();
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(240, 200, 180));
        Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        // The circle has radius 30 and is centred at (100, 120): horizontally centred, at 40% of
        // the height.
        new Canvas(photo).drawCircle(100, 120, 30, p);
        MTFaceData face = detector.newDetectRequest().setBitmap(photo).detect();
        assertEquals(1, face.getFaceCounts());

        Bitmap blank = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(0, detector.newDetectRequest().setBitmap(blank).detect().getFaceCounts());
    }
}
