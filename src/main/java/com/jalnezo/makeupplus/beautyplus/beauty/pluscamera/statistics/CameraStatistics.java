/*
 * Builds the camera analytics events: a face-count event, and a photo-taken event whose string map
 * records how a photo was shot and with which settings. Both public photo methods go through
 * logPhotoTakenEvent. It reads the takeType, delayMode and previewRatio labels from their enums,
 * reads flash, fill-light and quick-save state from CameraPrefs at the moment of the call, and
 * sends everything through AnalyticsAgent.logEvent as one ACTION event. TakeType supplies the
 * fixed label for each capture method.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics;

import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;

import java.util.HashMap;
import java.util.Map;

public interface CameraStatistics {
    class FaceCountStatistics {
        public static void logFaceCount(int faceCount) {
            Map<String, String> hashMap = new HashMap<String, String>(1);
            // The map holds only strings, so the count is sent in its decimal form.
            hashMap.put("拍照人脸数", faceCount + "");
            AnalyticsAgent.logEvent("camera_face_num", EventType.ACTION, hashMap);
        }
    }

    class PhotoTakenStatistics {
        public static void logPhotoTaken(boolean isBackCamera, TakeType takeType,
                                         CamProperty.DelayMode delayMode, int dealYLevel,
                                         CamProperty.PreviewRatio previewRatio) {
            // Uses a fixed entry label and passes false and null, so this path always adds the
            // original-image entry and never adds the realtime makeup entry.
            logPhotoTakenEvent("高级美妆", isBackCamera, takeType, delayMode, dealYLevel, previewRatio, false, null);
        }

        public static void logPhotoTakenFromEntry(boolean isBackCamera, TakeType takeType,
                                                  CamProperty.DelayMode delayMode, int dealYLevel,
                                                  CamProperty.PreviewRatio previewRatio, boolean isOriginalImage,
                                                  boolean realtimeMakeupEnabled, String fromEntry) {
            // The MAIN_TO_SELFIE code is replaced by one fixed label, and a null or empty entry by
            // another. Any other value is sent unchanged.
            if ("MAIN_TO_SELFIE".equals(fromEntry)) {
                fromEntry = "首页";
            } else if (TextUtils.isEmpty(fromEntry)) {
                fromEntry = "其他";
            }
            // realtimeMakeupEnabled is a primitive here and is autoboxed, so events from this path
            // always carry the realtime makeup entry.
            logPhotoTakenEvent(fromEntry, isBackCamera, takeType, delayMode, dealYLevel,
                    previewRatio, isOriginalImage, realtimeMakeupEnabled);
        }

        private static void logPhotoTakenEvent(String fromEntry, boolean isFacingBack, TakeType takeType,
                                               CamProperty.DelayMode delayMode, int dealYLevel,
                                               CamProperty.PreviewRatio previewRatio,
                                               boolean isOriginalImage, Boolean realtimeMakeupEnabled) {
            HashMap<String, String> map = new HashMap<>(11);

            //拍照入口
            map.put("拍照入口", fromEntry);

            //拍照方式
            map.put("拍照方式", takeType.getMTStatisticsValue());

            //延时
            map.put("延时", delayMode.statisticsValue);

            //光线调整
            if (dealYLevel >= 0) {
                // A negative level leaves the entry out. Levels 2 and 1 get their own labels, and
                // any other non-negative value, such as 0 or 3, falls to the third label.
                map.put("光线调整", dealYLevel == 2 ? "调高" :
                        (dealYLevel == 1) ? "调低" : "不变");
            }

            // The back camera reports the stored flash mode, while the front camera reports the
            // fill-light switch under the same key.
            if (isFacingBack) {
                //摄像头
                map.put("摄像头", "后置");
                //闪光灯
                CamProperty.FlashMode flashMode = CameraPrefs.getFlashMode();
                // Only LIGHT and CLOSE produce a value. Any other result from getFlashMode, such
                // as null, leaves the flash key out of the event.
                String flashValue = null;
                if (flashMode == CamProperty.FlashMode.LIGHT) {
                    flashValue = "后置闪光常亮";
                } else if (flashMode == CamProperty.FlashMode.CLOSE) {
                    flashValue = "后置闪光关";
                }
                if (flashValue != null) {
                    map.put("闪光灯", flashValue);
                }
            } else {
                //摄像头
                map.put("摄像头", "前置");
                //闪光灯
                map.put("闪光灯", CameraPrefs.isFrontFillLightOn() ? "前置补光开启" : "前置补光关闭");
            }

            //快速拍照
            map.put("快速拍照", CameraPrefs.isQuickSaveOn() ? "开" : "关");

            map.put("拍照分辨率", previewRatio.getStatisticsValue());

            if (realtimeMakeupEnabled != null) {
                //美妆
                map.put("实时妆容开关", realtimeMakeupEnabled ? "开" : "关");
            }

            // The entry is added only when isOriginalImage is false. With true, the key is absent
            // rather than set to another value.
            if (!isOriginalImage) {
                //原图关
                map.put("原图", "原图");
            }

            AnalyticsAgent.logEvent("camera_phototaken", EventType.ACTION, map);
            Debug.a("camera_stat", map.toString());
        }
    }

    /**
     * Each capture method is bound to a fixed label, which logPhotoTakenEvent sends as the
     * take-type value.
     */
    enum TakeType {
        BUTTON("点击拍照按钮拍摄"), TOUCH_SCREEN("触屏拍摄"), VOLUME_KEY("音量键拍摄"),
        MAKEUP_BUTTON("点击非妆容栏拍照键拍照"), MAKEUP_PANEL_BUTTON("点击妆容栏拍照键拍照");

        private String mMTStatisticsValue;

        TakeType(String MTStatisticsValue) {
            mMTStatisticsValue = MTStatisticsValue;
        }

        public String getMTStatisticsValue() {
            return mMTStatisticsValue;
        }
    }
}
