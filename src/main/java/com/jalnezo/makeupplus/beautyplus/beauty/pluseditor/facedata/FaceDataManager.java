/*
 * Singleton holding the current picture's detected face data, the selected face index and a
 * per-face map of editable landmark points. setFaceData only stores new data; commit must follow
 * to rebuild the point maps and reset the selection, and release clears everything. Most methods
 * lock on the single instance, and the rest either call locked methods or touch only the constant.
 * getPointMap hands out the stored maps themselves, so edits through them change the saved points.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;

import java.util.HashMap;
import java.util.List;

/**
 * Faces of the picture being edited: the detected face data, the selected face and, per face,
 * the landmark points keyed "0", "1", ... as fractions of the picture size (the user may move
 * them). setFaceData takes new faces; commit rebuilds the points from them.
 */
public class FaceDataManager {
    private static final FaceDataManager instance = new FaceDataManager();
    /**
     * Base hair colour (RGBA) handed to the hair dye when the picture tells none.
     */
    private static final float[] DEFAULT_HAIR_COLOR = {0.1f, 0.08f, 0.07f, 1f};

    private MTFaceData faceData;
    private int faceIndex;
    private final SparseArray<HashMap<String, PointBean>> pointMaps = new SparseArray<>();

    public static FaceDataManager getInstance() {
        return instance;
    }

    public synchronized void setFaceData(MTFaceData data) {
        this.faceData = data;
    }

    /**
     * Rebuilds every face's points from the face data and selects the first face.
     */
    public synchronized void commit() {
        // Old maps are dropped first, so faces beyond the new count do not keep stale points.
        pointMaps.clear();
        faceIndex = 0;
        for (int i = 0; i < getFaceCount(); i++) {
            pointMaps.put(i, buildPoints(i));
        }
    }

    public synchronized void release() {
        faceData = null;
        faceIndex = 0;
        pointMaps.clear();
    }

    public synchronized MTFaceData getFaceData() {
        return faceData;
    }

    /**
     * The points of one face as "x,y,x,y,...", in point order.
     */
    public synchronized String getFaceData(int face) {
        // getPointMap stores an empty map for a face that has none, so this read can add an entry
        // and then return an empty string.
        HashMap<String, PointBean> map = getPointMap(face);
        StringBuilder sb = new StringBuilder();
        // Reads keys "0", "1" and so on in order, and stops at the first missing key. Example: two
        // points give four comma-separated numbers, x then y for each.
        for (int i = 0; i < map.size(); i++) {
            PointBean p = map.get(String.valueOf(i));
            if (p == null) {
                break;
            }
            if (i > 0) {
                sb.append(',');
            }
            sb.append(p.getPointX()).append(',').append(p.getPointY());
        }
        return sb.toString();
    }

    public synchronized int getFaceCount() {
        return faceData == null ? 0 : faceData.getFaceCounts();
    }

    /**
     * 1 when the picture has faces to make up, 0 otherwise.
     */
    public int getSceneType() {
        return getFaceCount() > 0 ? 1 : 0;
    }

    public synchronized int[] getFaceIds() {
        int[] ids = new int[getFaceCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    public synchronized void selectFace(int face) {
        faceIndex = face;
    }

    public synchronized int getFaceIndex() {
        return faceIndex;
    }

    /**
     * The face's bounds as fractions of the picture, or null when there is no such face.
     */
    public synchronized RectF getFaceRect(int face) {
        if (face < 0 || face >= getFaceCount()) {
            return null;
        }
        return faceData.getFaceRects().get(face);
    }

    /**
     * The area shown when a face is picked: its bounds grown by half on every side, kept inside
     * the picture.
     */
    public RectF getFaceRegion(int face) {
        RectF rect = getFaceRect(face);
        if (rect == null) {
            return null;
        }
        // Example: a face from (0.4, 0.3) to (0.6, 0.5) grows by 0.1 on each side to (0.3, 0.2,
        // 0.7, 0.6). A face touching the left edge stays clamped at 0.
        float dx = rect.width() / 2, dy = rect.height() / 2;
        return new RectF(Math.max(0, rect.left - dx), Math.max(0, rect.top - dy),
                Math.min(1, rect.right + dx), Math.min(1, rect.bottom + dy));
    }

    /**
     * Puts the face's points back to the detected ones.
     */
    public synchronized void clearFace(int face) {
        if (face >= 0 && face < getFaceCount()) {
            // Only faces within the current count are rebuilt; other indices are ignored.
            pointMaps.put(face, buildPoints(face));
        }
    }

    public synchronized HashMap<String, PointBean> getPointMap(int face) {
        HashMap<String, PointBean> map = pointMaps.get(face);
        if (map == null) {
            map = new HashMap<>();
            pointMaps.put(face, map);
        }
        return map;
    }

    public synchronized void setPointMap(HashMap<String, PointBean> map, int face) {
        pointMaps.put(face, map);
    }

    public void savePoints(HashMap<String, PointBean> points, int face) {
        // The map is copied, so later changes to the caller's map do not reach the stored one; the
        // PointBean objects inside are still shared.
        setPointMap(new HashMap<>(points), face);
    }

    public float[] getHairColor() {
        // A copy is returned so callers cannot change the default colour.
        return DEFAULT_HAIR_COLOR.clone();
    }

    /**
     * faceData must be set and face must be below its feature count; commit and clearFace only
     * pass such indices.
     */
    private HashMap<String, PointBean> buildPoints(int face) {
        HashMap<String, PointBean> map = new HashMap<>();
        List<MTFaceFeature> features = faceData.getFaceFeautures();
        PointF[] points = features.get(face).facePoints;
        if (points != null) {
            float w = faceData.getDetectWidth(), h = faceData.getDetectHeight();
            for (int i = 0; i < points.length; i++) {
                // Detection coordinates are divided by the detection size; for example, x 240 in a
                // 480 px wide detection becomes 0.5. Each point is named after its index and
                // stored under that name.
                PointBean bean = new PointBean(points[i].x / w, points[i].y / h);
                bean.setPointName(String.valueOf(i));
                map.put(bean.getPointName(), bean);
            }
        }
        return map;
    }
}
