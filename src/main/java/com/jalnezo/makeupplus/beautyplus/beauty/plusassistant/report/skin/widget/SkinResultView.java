/*
 * Loads the report's skin photo and five mark layers, then draws the photo scaled to cover the
 * view and each layer over it through one Matrix. Rectangle layers come first and point-line
 * layers after them. The order in which setData adds the layers must match COLORS, since the path
 * colour index continues after the rect count. setData and release share the picture field, so
 * each new load first hands back the old bitmap.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.ImageFileNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.AssistantAnalysisResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.DefectPartCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 肌肤问题分布图: the skin photo of the report, centre-cropped to the view, with the marks of the
 * cached skin result drawn over it, one colour per problem. Marks use coordinates of 0.0-1.0 of
 * the photo, as the face defect layers do; without a photo they are mapped onto the view.
 */
public class SkinResultView extends View {
    // acne, spot, blackhead, dark circle, wrinkle
    private static final int[] COLORS = {0xfff54040, 0xff8d6e63, 0xff424242, 0xff7e57c2, 0xffffa726};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap picture;
    /**
     * Index 0 acne and 1 spot, matching COLORS[0] and COLORS[1].
     */
    private List<List<RectF>> rects = new ArrayList<>();
    /**
     * Index 0 blackhead, 1 dark circle and 2 wrinkle, drawn with COLORS[2] to COLORS[4]; each
     * inner list is one polyline.
     */
    private List<List<ArrayList<PointF>>> paths = new ArrayList<>();

    public SkinResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style draws outlines only, so the photo stays visible under the marks.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    /**
     * Reads the skin photo named by the report's extend data and the marks of the skin result.
     */
    public void setData(FacialAnalysisCache cache) {
        // Releasing first lets go of the old bitmap even when the new result has no photo, which
        // leaves picture null.
        release();
        AssistantAnalysisResult result = cache.getAssistantResult();
        if (result != null && result.getExtend_data() != null) {
            picture = com.renvozo.library.util.b.a_2.b(ImageFileNames.picturePath(result.getExtend_data().getBack()), 720, 720);
        }
        DefectPartCollector collector = new DefectPartCollector();
        // Both lists are rebuilt from scratch, so repeated calls never stack old marks.
        rects.clear();
        rects.add(collector.getAcneRects());
        rects.add(collector.getFleckRects());
        paths.clear();
        paths.add(collector.getBlackHeadPoints());
        paths.add(collector.getBlackEyePoints());
        paths.add(collector.getWrinklePoints());
        invalidate();
    }

    public void release() {
        com.renvozo.library.util.b.a_2.b(picture);
        picture = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // matrix maps 0.0-1.0 photo coordinates to the view.
        matrix.reset();
        if (com.renvozo.library.util.b.a_2.a(picture)) {
            // Cover scaling: the larger ratio fills both sides and the centring translate crops
            // the overflow. Example: a 1080x1440 view and a 720x720 photo give scale max(1.5, 2.0)
            // = 2.0, a 1440x1440 image shifted by -180 in x and 0 in y.
            float scale = Math.max((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
            canvas.drawBitmap(picture, matrix, null);
            // preScale after drawing maps 0.0-1.0 coordinates to photo pixels first; in the
            // example (0.5, 0.5) becomes (360, 360) and then (540, 720), the view centre.
            matrix.preScale(picture.getWidth(), picture.getHeight());
        } else {
            // Without a photo the marks stretch over the whole view, so (0.5, 0.5) lands on the
            // view centre whatever the aspect.
            matrix.setScale(getWidth(), getHeight());
        }
        for (int i = 0; i < rects.size(); i++) {
            // A null layer is skipped but keeps its colour slot, because the loop index picks the
            // colour.
            if (rects.get(i) == null) {
                continue;
            }
            paint.setColor(COLORS[i]);
            for (RectF rect : rects.get(i)) {
                // mapRect yields the bounds of the mapped rect; with only scale and translate in
                // the matrix that is the mapped rect itself.
                RectF mapped = new RectF();
                matrix.mapRect(mapped, rect);
                canvas.drawRect(mapped, paint);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i) == null) {
                continue;
            }
            // Path colours start after the rect layers: with two rect layers, path 0 uses
            // COLORS[2].
            paint.setColor(COLORS[rects.size() + i]);
            for (ArrayList<PointF> line : paths.get(i)) {
                Path path = new Path();
                for (int j = 0; j < line.size(); j++) {
                    float[] point = {line.get(j).x, line.get(j).y};
                    matrix.mapPoints(point);
                    // The first point starts a new subpath and the rest join it with straight
                    // segments.
                    if (j == 0) {
                        path.moveTo(point[0], point[1]);
                    } else {
                        path.lineTo(point[0], point[1]);
                    }
                }
                canvas.drawPath(path, paint);
            }
        }
    }
}
