// Stand-in for the maker's AR kernel: the events the kernel reports while rendering.
package com.renvozo.mtlab.arkernelinterface.callback;

public interface ARKernelCallback {
    void currentEffectTriggerCallback();

    void configurationLoadEndCallback(String path);

    void currentEffectEndRenderCallback();

    void currentEffectBeginRenderCallback();

    void face2DReconstructorCallback(int faceIndex, long outBuffer, int width, int height, float radius, int flags);

    long face2DReconstructorGetStandVertsCallback();

    void face3DReconstructorCallback(int faceIndex, int faceCount, int mode, boolean backFace, boolean option, long listener);

    void face3DReconstructorEstimateProMatByOrthoCallback(long a, long b, int i, int j, int k, long c, long d, long e, boolean flag);

    void face3DReconstructorEstimateProMatByPerspectCallback(long a, long b, int i, int j, int k, long c, long d, long e, boolean flag, float f);

    long face3DReconstructorGetMeanFaceCallback();

    long face3DReconstructorGetNeuFaceCallback(int faceIndex);

    long face3DReconstructorGetPerspectMVPCallback(int faceIndex, float angle, int degree);

    void inputInfoKeyCallback(String[] keys);

    void internalTimerCallback(float elapsed, float total);

    void isExistLastPaintCanUndo(boolean canUndo);

    void isInFreezeState(boolean frozen);

    void isInPainting(boolean painting);

    void messageCallback(String key, String value);
}
