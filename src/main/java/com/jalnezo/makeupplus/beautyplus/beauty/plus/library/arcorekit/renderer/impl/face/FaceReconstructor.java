/*
 * Connects the kernel's face reconstruction callbacks to the 2D and 3D face libraries. ARRenderer
 * feeds face landmarks in through updateFaceInfo each frame. When the kernel asks for a
 * reconstruction, the library result is copied into one reused 2D or 3D reconstructor object that
 * is handed back. The 3D model is loaded by init, which ARRenderer posts to the render thread on
 * start, and the remaining getters return library values directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.libmt3dface.MTFace2DInterface;
import com.renvozo.libmt3dface.MTFace3DInterface;
import com.renvozo.libmt3dface.data.MTFace2DMesh;
import com.renvozo.libmt3dface.data.MTFace3DReconstructData;
import com.renvozo.libmt3dface.data.MTFaceInfo;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFace2DReconstructorInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelFace3DReconstructorInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

import java.util.ArrayList;

public class FaceReconstructor {

    private static final String TAG = "a";

    private MTFace3DInterface face3D;
    private MTFace2DInterface face2D;

    /**
     * One reconstructor of each kind is reused for every call, so a returned object is overwritten
     * by the next reconstruction.
     */
    private ARKernelFace3DReconstructorInterfaceJNI reconstructor3D
            = new ARKernelFace3DReconstructorInterfaceJNI();

    private ARKernelFace2DReconstructorInterfaceJNI reconstructor2D
            = new ARKernelFace2DReconstructorInterfaceJNI();

    /**
     * Volatile so a value written on the render thread is seen by later init calls; it stays false
     * after a failed load, so the next init tries again.
     */
    private volatile boolean initialized;

    public FaceReconstructor(Context context) {
        face2D = new MTFace2DInterface(context);
        face3D = new MTFace3DInterface(context);
    }

    /**
     * Copies the face index and the mesh's vertex, texture-coordinate and triangle pointers and
     * counts into the reconstructor; a null reconstructor is skipped.
     */
    private void fill2D(MTFace2DMesh mesh, int index,
                        ARKernelFace2DReconstructorInterfaceJNI instance) {

        if (instance == null) {
            return;
        }

        instance.a(index);
        instance.a(mesh.ptrVertexs);
        instance.b(mesh.ptrTextureCoordinates);
        instance.b(mesh.nVertex);
        instance.c(mesh.ptrTriangleIndex);
        instance.c(mesh.nTriangle);
    }

    /**
     * Copies mesh, posture, landmark and fit pointers and counts, plus index, face count and back
     * flag, into the reconstructor, with one further flag always set true. A null result leaves
     * the reconstructor untouched.
     */
    private void fill3D(MTFace3DReconstructData reconstructData, int index, int faceCount,
                        boolean back, ARKernelFace3DReconstructorInterfaceJNI instance) {
        if (reconstructData == null) {
            return;
        }

        instance.e(index);
        instance.d(faceCount);
        instance.a(back);
        instance.b(true);
        instance.a(reconstructData.Mesh3D.nTriangle);
        instance.b(reconstructData.Mesh3D.nVertex);
        instance.a(reconstructData.Mesh3D.ptrReconstructVertexs);
        instance.b(reconstructData.Mesh3D.ptrTextureCoordinates);
        instance.c(reconstructData.Mesh3D.ptrTriangleIndex);
        instance.d(reconstructData.Mesh3D.ptrVertexNormals);
        instance.k(reconstructData.Posture.ptrCameraParam);
        instance.l(reconstructData.Posture.ptrMatToImage);
        instance.m(reconstructData.Posture.ptrMatToNDC);
        instance.c(reconstructData.LandMarkInfo.nLandmark);
        instance.f(reconstructData.LandMarkInfo.ptr2DIndex);
        instance.g(reconstructData.LandMarkInfo.ptr3DIndex);
        instance.e(reconstructData.LandMarkInfo.ptrImagePoint2D);
        instance.h(reconstructData.FitParam.ptrExpress25);
        instance.i(reconstructData.FitParam.ptrExressMat25To47);
        instance.j(reconstructData.FitParam.ptrIdentity35);
    }

    long getStandVerts() {
        return face2D.b();
    }

    long getNeuFace(int faceCount) {
        return face3D.a(faceCount);
    }

    long getPerspectMvp(int faceCount, float angleV, int degree) {
        return face3D.a(faceCount, angleV, degree);
    }

    /**
     * Returns null when the 2D library gives no mesh, and ARRenderer then sends nothing to the
     * kernel.
     */
    ARKernelFace2DReconstructorInterfaceJNI reconstruct2D(int index, long outBuf,
                                                          int width, int height,
                                                          float radius) {
        MTFace2DMesh result = face2D.a(outBuf, width, height, radius);
        if (result == null) {
            return null;
        }

        fill2D(result, index, reconstructor2D);

        return reconstructor2D;
    }

    ARKernelFace3DReconstructorInterfaceJNI reconstruct3D(int index, int faceCount,
                                                          int mode, boolean backFace,
                                                          boolean option, long listener) {

        MTFace3DReconstructData result = face3D.a(index, faceCount,
                mode, listener, backFace, option);
        if (result == null) {
            return null;
        }

        fill3D(result, index, faceCount, backFace, reconstructor3D);
        return reconstructor3D;
    }

    /**
     * Logs how long the model load took in milliseconds, and returns at once after a successful
     * load.
     */
    void init(Context context) {
        if (initialized) {
            return;
        }

        long t = SystemClock.elapsedRealtime();
        this.initialized = face3D.a(context.getAssets());
        long es = SystemClock.elapsedRealtime() - t;
        ARCoreKitLog.log(TAG, "face3d load model cost time:" + es + "ms");
    }

    /**
     * Builds one MTFaceInfo per detected face and hands them all to the 3D library with the image
     * size; null data or an empty face list sends nothing.
     */
    void updateFaceInfo(MTFaceData faceData,
                        int imageWidth, int imageHeight,
                        boolean back) {

        if (faceData == null) {
            return;
        }

        ArrayList<MTFaceFeature> fs = faceData.getFaceFeautures();
        if (fs == null || fs.isEmpty()) {
            return;
        }

        MTFaceInfo[] faceInfos = new MTFaceInfo[fs.size()];

        for (int i = 0; i < fs.size(); i++) {

            MTFaceInfo faceInfo = new MTFaceInfo();
            PointF[] facePoint = fs.get(i).facePoints;

            // Only faces with at least 106 points get 2D points, stored as 212 interleaved x, y
            // floats; for example, point 3 lands at indices 6 and 7. Faces with fewer points still
            // get an ID and size, but no 2D points are set.
            if (facePoint.length >= 106) {
                faceInfo.Face2DPoints = new float[212];

                for (int j = 0, k = 0; j < 106; j++, k += 2) {
                    faceInfo.Face2DPoints[k] = facePoint[j].x;
                    faceInfo.Face2DPoints[k + 1] = facePoint[j].y;
                }

            }

            faceInfo.FaceID = fs.get(i).ID;
            // The bounds' width and height are cast to int, which drops any fraction.
            faceInfo.FaceWidth = (int) fs.get(i).faceBounds.width();
            faceInfo.FaceHeight = (int) fs.get(i).faceBounds.height();
            faceInfos[i] = faceInfo;
        }

        face3D.a(faceInfos, imageWidth, imageHeight, back);
    }

    long getMeanFace() {
        return face3D.b();
    }
}
