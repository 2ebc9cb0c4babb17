/*
 * Declares the callback through which the face-defect screen receives its loaded data: the two
 * report bitmaps, the ordered list of defect parts to offer, and the rectangles and polylines for
 * each defect kind.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public interface DefectContract {

    interface DefectResultView{

        void onDefectDataReady(Bitmap frontBitmap, Bitmap backBitmap,List<DefectPartPosition> defectParts,
                               List<RectF> acneRects,
                               List<RectF> fleckRects,
                               ArrayList<ArrayList<PointF>> blackHeadPoints,
                               ArrayList<ArrayList<PointF>> blackEyeLineList,
                               ArrayList<ArrayList<PointF>> wrinkleLineList
                               );
    }

}
