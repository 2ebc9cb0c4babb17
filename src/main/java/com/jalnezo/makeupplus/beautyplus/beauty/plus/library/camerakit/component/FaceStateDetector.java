/*
 * Classifies the first detected face and reports the result to one listener: off-angle, too small,
 * too big, not fully in frame, eyes closed or valid. dispatchFaceState runs the checks in a fixed
 * order: head angle, then face width against the screen width, then whether the face is inside the
 * frame, then the eyes in strict mode. It sends the outcome as a message code to StateHandler. The
 * handler turns each code into one onStateChanged call on the thread that built the detector. It
 * holds the detector weakly, so queued messages are dropped once the detector has been collected,
 * and cancelPending clears anything still queued.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.ScreenMetrics;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>人脸质量检测</p>
 */
public class FaceStateDetector
{
    /**
     * <p>检测状态回调</p>
     */
    public interface StateListener
    {
        /**
         * <p>检测结果返回方法</p>
         *
         * @param faceValid       人脸是否有效
         * @param faceSizeInvalid 人脸大小是否为无效原因
         * @param isTooBig        人脸是否过大
         * @param eyesClosed      人眼是否闭合
         */
        @MainThread
        void onStateChanged(boolean faceValid, @Nullable Boolean faceSizeInvalid, @Nullable Boolean isTooBig, @Nullable Boolean eyesClosed);
    }

    /**
     * Handler's no-argument constructor binds this handler to the constructing thread's looper, so
     * the detector needs to be built on the main thread to match the listener's annotation.
     */
    private static class StateHandler extends Handler
    {
        private WeakReference<FaceStateDetector> detectorRef;

        private StateHandler(FaceStateDetector detector)
        {
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            FaceStateDetector detector = detectorRef.get();
            if (detector == null)
                return;
            // Off-angle and off-frame faces give the same callback, not valid with size not the
            // cause. Closed eyes still report faceValid true, with eyesClosed set.
            switch (msg.what)
            {
                case MESSAGE_FACE_VALID:
                    detector.notifyStateChanged(true, null, null, null);
                    break;
                case MESSAGE_FACE_INVALID:
                case MESSAGE_FACE_NOT_CENTERED:
                    detector.notifyStateChanged(false, Boolean.FALSE, null, null);
                    break;
                case MESSAGE_FACE_TOO_BIG:
                    detector.notifyStateChanged(false, Boolean.TRUE, Boolean.TRUE, null);
                    break;
                case MESSAGE_FACE_TOO_SMALL:
                    detector.notifyStateChanged(false, Boolean.TRUE, Boolean.FALSE, null);
                    break;
                case MESSAGE_FACE_EYE_INVALID:
                    detector.notifyStateChanged(true, null, null, Boolean.TRUE);
                    break;
            }
        }
    }

    private static final int MESSAGE_FACE_VALID = 4;
    private static final int MESSAGE_FACE_INVALID = 1;
    private static final int MESSAGE_FACE_TOO_BIG = 2;
    private static final int MESSAGE_FACE_TOO_SMALL = 3;
    private static final int MESSAGE_FACE_NOT_CENTERED = 5;
    private static final int MESSAGE_FACE_EYE_INVALID = 6;

    /**
     * Taken from the screen size, so the face rectangles passed in have to be in that same pixel
     * space, such as view coordinates.
     */
    private int previewWidth;
    private int previewHeight;
    private StateHandler handler;
    private StateListener listener;

    public FaceStateDetector(@NonNull Context context)
    {
        previewWidth = ScreenMetrics.getScreenWidth(context);
        previewHeight = ScreenMetrics.getScreenHeight(context);
        handler = new StateHandler(this);
    }

    private void notifyStateChanged(boolean faceValid, Boolean faceSizeInvalid, Boolean isTooBig, Boolean eyesClosed)
    {
        if (listener != null)
            listener.onStateChanged(faceValid, faceSizeInvalid, isTooBig, eyesClosed);
    }

    /**
     * <p> 注册状态回调接口 <p>
     */
    public void setListener(StateListener listener)
    {
        this.listener = listener;
    }

    /**
     * <p>解析人脸数据</p>
     */
    public void dispatchFaceState(@Nullable MTFaceData faceData, @Nullable List<RectF> faceRects, boolean enableStrictMode)
    {
        // Null data posts nothing, so the listener keeps its last state.
        if (faceData == null)
            return;

        // A face count of zero also takes this branch and reports an invalid face.
        if (!isFaceFrontal(faceData))
        {
            //角度不正
            handler.obtainMessage(MESSAGE_FACE_INVALID).sendToTarget();
        } else
        {
            //角度正确
            if (faceRects == null || faceRects.size() <= 0)
                return;
            // Only the first rectangle is checked, and a null or empty list sends no message at
            // all.
            RectF faceRect = faceRects.get(0);
            if (faceRect == null)
                return;
            //脸部宽度占预览宽度的比例小于45%时视为人脸太小，大于80%时视为人脸太大
            float percent = (1f * faceRect.width()) / previewWidth;
            // With a 1080-pixel-wide screen, a 400 px face gives 0.37 and is too small, and 900 px
            // gives 0.83 and is too big. 600 px gives 0.56 and goes on to the frame check. The
            // bounds 0.45 and 0.8 themselves pass.
            if (percent < 0.45f)
            {
                handler.obtainMessage(MESSAGE_FACE_TOO_SMALL).sendToTarget();
            } else if (percent > 0.8f)
            {
                handler.obtainMessage(MESSAGE_FACE_TOO_BIG).sendToTarget();
            } else
            {
                //人脸需完全在画面内；严格模式下还需睁眼
                if (isFaceCentered(faceRects))
                {
                    if (enableStrictMode && isEyesClosed(faceData, 0))
                        handler.obtainMessage(MESSAGE_FACE_EYE_INVALID).sendToTarget();
                    else
                        handler.obtainMessage(MESSAGE_FACE_VALID).sendToTarget();
                } else
                {
                    handler.obtainMessage(MESSAGE_FACE_NOT_CENTERED).sendToTarget();
                }
            }
        }
    }

    /**
     * 人脸是否正视
     */
    private boolean isFaceFrontal(MTFaceData mtFaceData)
    {
        if (mtFaceData == null)
            return false;
        int faceCount = mtFaceData.getFaceCounts();
        if (faceCount <= 0)
            return false;
        MTFaceFeature mtFaceFeature = (MTFaceFeature) mtFaceData.getFaceFeautures().get(0);
        // Pitch must lie in [-10, 15] degrees and yaw in [-20, 20] degrees, bounds included. These
        // angles come from getFaceFeautures, while the eye check reads getFaceFeaturesOriginal.
        return !(mtFaceFeature.pitchAngle < -10f ||
                mtFaceFeature.pitchAngle > 15f ||
                mtFaceFeature.yawAngle < -20f ||
                mtFaceFeature.yawAngle > 20f);
    }


    /**
     * 判断眼睛是否闭合
     */
    private boolean isEyesClosed(@NonNull MTFaceData mtFaceData, int index)
    {
        //imagebase坐标，因为没有用到坐标系中的数据，则不用考虑屏幕和图像大小
        int faceCounts = mtFaceData.getFaceCounts();
        if (faceCounts > 0 && index < faceCounts)
        {
            MTFaceFeature faceFeature = (MTFaceFeature) mtFaceData.getFaceFeaturesOriginal().get(index);
            if (faceFeature != null)
            {
                //左眼： 高: 57.y - 53.y 宽: 55.x - 51.x
                //右眼： 高: 67.y - 63.y 宽: 65.x - 61.x
                float leftEyeHeight = faceFeature.facePoints[57].y - faceFeature.facePoints[53].y;
                float leftEyeWidth = faceFeature.facePoints[55].x - faceFeature.facePoints[51].x;
                float rightEyeHeight = faceFeature.facePoints[67].y - faceFeature.facePoints[63].y;
                float rightEyeWidth = faceFeature.facePoints[65].x - faceFeature.facePoints[61].x;
                // Both eyes must have a height-to-width ratio below 0.25. For example, an eye 5
                // units tall and 30 wide gives 0.17 and counts as closed, and one open eye makes
                // the result false.
                if (Math.abs(leftEyeHeight / leftEyeWidth) < 0.25f &&
                        Math.abs(rightEyeHeight / rightEyeWidth) < 0.25f)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断第一个人脸矩形是否完全位于画面内
     */
    private boolean isFaceCentered(List<RectF> rectFList)
    {
        if (rectFList != null && !rectFList.isEmpty())
        {
            RectF rectF = rectFList.get(0);
            // Every edge must be strictly inside the screen, so a rectangle touching 0 or the full
            // width or height fails.
            return rectF.left > 0 && rectF.right < previewWidth &&
                    rectF.top > 0 && rectF.bottom < previewHeight;
        }
        return false;
    }

    /**
     * <p>撤消方法</p>
     */
    public void cancelPending()
    {
        // The null token removes every pending message, so results that are queued but not yet
        // delivered never reach the listener.
        handler.removeCallbacksAndMessages(null);
    }
}
