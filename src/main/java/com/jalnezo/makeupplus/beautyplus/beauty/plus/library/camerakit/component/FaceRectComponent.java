/*
 * Converts the face rectangles in detected face data into preview-view coordinates and passes
 * them, with the raw data, to registered listeners. Two camera callbacks fill shared state: one
 * stores the preview and frame rectangles, the other stores the render rotation. When face data
 * arrives, the rotation is shifted by -90 degrees, and a matrix is built that rotates the
 * rectangles, scales them to the preview size and offsets them to the preview's top-left corner.
 * Each rectangle is mapped through it into a list and RectFs taken from small pools.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.util.k;

import java.util.ArrayList;
import java.util.List;

/**
 * 将检测到的人脸数据转换为view坐标系下矩形
 */
public class FaceRectComponent implements com.renvozo.library.camera.b.a.n, com.renvozo.library.camera.b.a.q,
        com.renvozo.library.camera.component.fdmanager.b_2
{
    public interface FaceDataListener
    {
        @WorkerThread
        void onFaceDetected(@Nullable MTFaceData faceData, @Nullable List<RectF> faceRects);
    }

    /**
     * Created lazily on the first mapping and reset on every call, so one instance serves every
     * frame.
     */
    private Matrix matrix;
    private final Rect previewRect = new Rect();
    private final RectF frameRect = new RectF();
    private int rotation;
    private final RectF scratchRect = new RectF();
    private k<List<RectF>> rectListPool = new k<>(4);
    private k<RectF> rectPool = new k<>(8);
    private List<FaceDataListener> listeners = new ArrayList<>();

    public FaceRectComponent(@NonNull MTCamera.d arCamera)
    {
        arCamera.a(this);
    }

    private void notifyFaceListeners(MTFaceData faceData, List<RectF> faceRects)
    {
        for (FaceDataListener listener : listeners)
        {
            listener.onFaceDetected(faceData, faceRects);
        }
    }

    @WorkerThread
    private void mapFaceRects(List<RectF> srcRects, List<RectF> dstRects, int dataWidth, int dataHeight, int rotation)
    {
        // With no source rectangles, dstRects stays empty and the matrix is left untouched.
        if (srcRects == null || srcRects.isEmpty())
            return;
        if (matrix == null)
            matrix = new Matrix();

        com.renvozo.library.camera.util.c_2.a(rotation, frameRect, scratchRect);
        Matrix matrix = this.matrix;
        matrix.reset();
        matrix.setRotate(-rotation);
        // Rotating the unit square moves it off the origin, and each translate moves it back.
        // Example for 270 with 1x1 data: setRotate(-270) maps (0.2, 0.3) to (-0.3, 0.2), the
        // translate gives (0.7, 0.2), and a 1080x1920 preview at (0, 0) yields (756, 384).
        switch (rotation)
        {
            case 90:
                matrix.postTranslate(0, dataWidth);
                break;
            case 180:
                matrix.postTranslate(dataHeight, dataWidth);
                break;
            case 270:
                matrix.postTranslate(dataHeight, 0);
                break;
        }
        matrix.postScale((float) previewRect.width() / dataWidth,
                (float) previewRect.height() / dataHeight);
        matrix.postTranslate(previewRect.left, previewRect.top);
        for (int i = 0; i < srcRects.size(); i++)
        {
            RectF faceRect = srcRects.get(i);
            // Null entries are skipped, so dstRects can be shorter than srcRects.
            if (faceRect != null)
            {
                RectF dstRect = obtainRect();
                dstRect.set(faceRect);
                matrix.mapRect(dstRect);
                dstRects.add(dstRect);
            }
        }
    }

    private List<RectF> obtainRectList()
    {
        List<RectF> rectList = rectListPool.acquire();
        return (rectList != null) ? rectList : new ArrayList<RectF>();
    }

    private RectF obtainRect()
    {
        RectF rect = rectPool.acquire();
        return rect != null ? rect : new RectF();
    }

    public void addListener(FaceDataListener listener)
    {
        // Duplicate registrations are ignored, so each listener is called once per frame.
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    @Override
    public void a(com.renvozo.library.camera.b.g g)
    {

    }

    @Override
    public boolean a()
    {
        return true;
    }

    @Override
    public void l()
    {

    }

    @Override
    public void m()
    {

    }

    @Override
    public void a(RectF cameraFrame, boolean previewRectModified, Rect previewRect, boolean previewScaleModified, Rect previewScale)
    {
        // The preview rectangle is kept unless the callback flags it as modified, while the frame
        // rectangle is replaced every time.
        if (previewRectModified)
            this.previewRect.set(previewRect);
        this.frameRect.set(cameraFrame);
    }

    @Override
    public void a(com.renvozo.library.renderarch.arch.d.a.d renderSize)
    {
        rotation = renderSize.c;
    }

    @Override
    public void a(@Nullable MTFaceData data)
    {
        if (data == null)
        {
            notifyFaceListeners(null, null);
            return;
        }

        List<RectF> originRects = data.getFaceRects();
        List<RectF> rects = obtainRectList();
        int faceCount = data.getFaceCounts();
        // Rectangles are treated as a 1x1 space, so the scale step stretches them straight to the
        // preview size. A stored rotation of 0 becomes 270 here, and 90 becomes 0.
        mapFaceRects(originRects, rects, 1, 1, (rotation - 90 + 360) % 360);
        // A face count of zero reports null rectangles even if the list was filled.
        if (faceCount == 0)
            notifyFaceListeners(data, null);
        else
            notifyFaceListeners(data, rects);
    }
}
