/*
 * Static analytics loggers for the selfie save flow, grouped into nested classes by screen. Each
 * method builds a HashMap of string labels to string values from its arguments, the
 * SelfieSaveState singleton and CameraPrefs. It then hands that map and an event name to
 * AnalyticsAgent.logEvent as an ACTION event. Nothing is kept between calls, and callers decide
 * when each event fires. The photo and video loggers read whatever SelfieSaveState holds at that
 * moment, so it must be filled before they run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support;

import android.text.TextUtils;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.FilterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SelfieSaveState;

import java.util.HashMap;
import java.util.Locale;

/**
 * @描述 数据统计事件
 */
public interface SelfieSaveEvents {

    /**
     * Loggers for what was applied at save time, how far each part was adjusted, how many
     * materials were used, and editor navigation.
     */
    class SelfieEvents {
        /***
         * 统计保存时使用的主题妆容、造型及各部位素材
         *
         * @param realTimeMakeup 美妆
         * @param mouthType      唇妆样式
         * @param partPosition   各部位使用的素材，KEY：部位编号
         * @param isRecord       是否为视频拍摄
         * @param inmyself       是否来自我的妆容
         */
        public static void logMaterialAll(ThemeMakeupConcrete realTimeMakeup, MouthType mouthType, HashMap<PartPosition, Long> partPosition, boolean isRecord,boolean inmyself) {
            // At most 22 entries are added: 6 fixed labels plus 16 part labels. A capacity of 32
            // with the default 0.75 load factor holds 24 entries without resizing.
            HashMap<String, String> map = new HashMap<>(32);
            // Theme makeup counts only when it is non-null, not the "none" makeup, and not AR. AR
            // makeup is reported under the 造型 key instead, so the two ids never both appear.
            boolean hasMakeup = (realTimeMakeup != null && !ThemeMakeupManager.isNoneMakeup(realTimeMakeup)
                    && !realTimeMakeup.getIsAR());//美妆
            if (hasMakeup) {
                map.put("主题妆容", realTimeMakeup.getMakeupId());//美妆id
                map.put("是否来自HOT", realTimeMakeup.getIsRecommend() ? "是" : "否");//是否是推荐的妆容
                int curAlpha = realTimeMakeup.getRealTimeAlpha();
                int newAlpha = realTimeMakeup.getAlphaForRealTimeMakeup();
                String alphaState;//妆容滑竿的变化
                // Compares getAlphaForRealTimeMakeup with getRealTimeAlpha. For example, 70
                // against 50 logs 滑竿调高, equal values log 滑竿不调, and a lower new value logs 滑竿调低.
                if (newAlpha > curAlpha) {
                    alphaState = "滑竿调高";
                } else if (newAlpha == curAlpha) {
                    alphaState = "滑竿不调";
                } else {
                    alphaState = "滑竿调低";
                }
                map.put("妆容滑竿值", alphaState);//妆容滑竿值
            } else {
                map.put("主题妆容", "无");
            }
            boolean hasAr = realTimeMakeup !=null && !ThemeMakeupManager.isNoneMakeup(realTimeMakeup)
                    && realTimeMakeup.getIsAR();
            // When realTimeMakeup is null or the none makeup, 造型 is 无; the short-circuit keeps
            // getIsAR from being called on null.
            map.put("造型", hasAr ? realTimeMakeup.getMakeupId() : "无");
            map.put("场景", isRecord ? "拍摄" : "拍照");
            // A null or empty map still writes all 16 part keys as 无, so the event always carries
            // the same key set. In this branch mouthType is ignored even if it is set.
            if (partPosition == null || partPosition.size() == 0) {
                map.put("眼镜", "无");
                map.put("耳环", "无");
                map.put("头饰", "无");
                map.put("唇彩色号", "无");
                map.put("唇彩样式", "无");
                map.put("腮红", "无");
                map.put("腮红样式", "无");
                map.put("眉毛", "无");
                map.put("眉毛颜色", "无");
                map.put("睫毛", "无");
                map.put("睫毛颜色", "无");
                map.put("眼线", "无");
                map.put("眼线颜色", "无");
                map.put("染发", "无");
                map.put("眼影", "无");
                map.put("美瞳", "无");
            } else {
                Long eyeGlass = partPosition.get(PartPosition.EYE_DECORATE);
                // Each part id is written as its decimal text, so an id of 1203 becomes "1203". A
                // missing key, or a key mapped to null, becomes 无.
                map.put("眼镜", eyeGlass != null ? String.valueOf(eyeGlass) : "无");
                Long eardrop = partPosition.get(PartPosition.EARDROP);
                map.put("耳环", eardrop != null ? String.valueOf(eardrop) : "无");
                Long headwear = partPosition.get(PartPosition.HEADWEAR);
                map.put("头饰", headwear != null ? String.valueOf(headwear) : "无");
                Long mouth = partPosition.get(PartPosition.MOUTH);
                map.put("唇彩色号", mouth != null ? String.valueOf(mouth) : "无");
                // The lip style comes from mouthType rather than the map, using its statistics
                // name.
                map.put("唇彩样式", mouthType == null ? "无" : mouthType.getStaticsName());
                Long blusherColor = partPosition.get(PartPosition.BLUSHER_COLOR);
                map.put("腮红", blusherColor != null ? String.valueOf(blusherColor) : "无");
                Long blusher = partPosition.get(PartPosition.BLUSHER);
                map.put("腮红样式", blusher != null ? String.valueOf(blusher) : "无");
                Long eyeBrow = partPosition.get(PartPosition.EYE_BROW);
                map.put("眉毛", eyeBrow != null ? String.valueOf(eyeBrow) : "无");
                Long eyeBrowColor = partPosition.get(PartPosition.EYE_BROW_COLOR);
                map.put("眉毛颜色", eyeBrowColor != null ? String.valueOf(eyeBrowColor) : "无");
                Long eyeLash = partPosition.get(PartPosition.EYE_LASH);
                map.put("睫毛", eyeLash != null ? String.valueOf(eyeLash) : "无");
                Long eyeLashColor = partPosition.get(PartPosition.EYE_LASH_COLOR);
                map.put("睫毛颜色", eyeLashColor != null ? String.valueOf(eyeLashColor) : "无");
                Long eyeLiner = partPosition.get(PartPosition.EYE_LINER);
                map.put("眼线", eyeLiner != null ? String.valueOf(eyeLiner) : "无");
                Long eyeLinerColor = partPosition.get(PartPosition.EYE_LINER_COLOR);
                map.put("眼线颜色", eyeLinerColor != null ? String.valueOf(eyeLinerColor) : "无");
                Long hair = partPosition.get(PartPosition.HAIR);
                map.put("染发", hair != null ? String.valueOf(hair) : "无");
                Long eyeShadow = partPosition.get(PartPosition.EYE_SHADOW);
                map.put("眼影", eyeShadow != null ? String.valueOf(eyeShadow) : "无");
                Long eyePupil = partPosition.get(PartPosition.EYE_PUPIL);
                map.put("美瞳", eyePupil != null ? String.valueOf(eyePupil) : "无");
            }
            // Always added, whatever happened in the branches above.
            map.put("是否来自我的妆容",inmyself?"是":"否");
            AnalyticsAgent.logEvent("selfie_save_material_all", EventType.ACTION, map);
        }


        /***
         * 各局部调节的使用程度统计
         *
         * @param realTimeMakeup 美妆
         * @param catallacticMap  微调的数值，KEY：部位编号，VALUE:调节的数值
         */
        public static void logAdjustNum(ThemeMakeupConcrete realTimeMakeup, HashMap<PartPosition, Integer> catallacticMap) {
            // Collects adjustment amounts rather than material ids. The map may end up empty,
            // which is checked before logging.
            HashMap<String, String> map = new HashMap<>(8);
            boolean hasThemeMakeup = (realTimeMakeup != null && !ThemeMakeupManager.isNoneMakeup(realTimeMakeup)
                    && !realTimeMakeup.getIsAR());//美妆
            if (hasThemeMakeup) {
                // Logs the theme alpha value itself, unlike logMaterialAll, which logs only the
                // direction of change.
                map.put("主题妆容", String.valueOf(realTimeMakeup.getAlphaForRealTimeMakeup()));
            }
            // Only parts present as keys are added, and absent parts get no entry at all. A key
            // mapped to null is logged as the text "null" by String.valueOf.
            if (catallacticMap != null && catallacticMap.size() != 0) {
                if (catallacticMap.containsKey(PartPosition.MOUTH)) {
                    map.put("唇彩", String.valueOf(catallacticMap.get(PartPosition.MOUTH)));
                }
                if (catallacticMap.containsKey(PartPosition.BLUSHER_COLOR)) {
                    map.put("腮红颜色", String.valueOf(catallacticMap.get(PartPosition.BLUSHER_COLOR)));
                }
                if (catallacticMap.containsKey(PartPosition.EYE_BROW)) {
                    map.put("眉毛", String.valueOf(catallacticMap.get(PartPosition.EYE_BROW)));
                }
                if (catallacticMap.containsKey(PartPosition.HAIR)) {
                    map.put("染发", String.valueOf(catallacticMap.get(PartPosition.HAIR)));
                }
                if (catallacticMap.containsKey(PartPosition.EYE_SHADOW)) {
                    map.put("眼影", String.valueOf(catallacticMap.get(PartPosition.EYE_SHADOW)));
                }
                if (catallacticMap.containsKey(PartPosition.EYE_LASH)) {
                    map.put("睫毛", String.valueOf(catallacticMap.get(PartPosition.EYE_LASH)));
                }
                if (catallacticMap.containsKey(PartPosition.EYE_LINER)) {
                    map.put("眼线", String.valueOf(catallacticMap.get(PartPosition.EYE_LINER)));
                }
                if (catallacticMap.containsKey(PartPosition.EYE_PUPIL)) {
                    map.put("美瞳", String.valueOf(catallacticMap.get(PartPosition.EYE_PUPIL)));
                }
            }
            // Nothing is sent when no entry was collected. For example, AR makeup with an empty or
            // null adjustment map logs no event.
            if (map.size() > 0)
                AnalyticsAgent.logEvent("selfie_adjust_num", EventType.ACTION, map);
        }


        /***
         * 统计各部位素材使用个数
         *
         * @param catallacticMap 各部位使用的素材，KEY：部位编号
         */
        public static void logMaterialUsage(HashMap<PartPosition, Long> catallacticMap) {
            // A null or empty map logs nothing, so a count of zero is never reported.
            if (catallacticMap == null || catallacticMap.size() == 0) {
                return;
            }
            // The count is the number of keys, including keys whose value is null. A map holding
            // mouth, hair and eye shadow logs "3".
            int usenum = catallacticMap.size();
            HashMap<String, String> map = new HashMap<>(1);
            map.put("素材个数", String.valueOf(usenum));
            AnalyticsAgent.logEvent("selfie_materal_usenum", EventType.ACTION, map);
        }


        /***
         * 预览页返回按钮点击
         *
         * @param isVideo 两种预览页，分别为拍照预览页和视频预览页
         */
        public static void logBackClick(boolean isVideo) {
            HashMap<String, String> map = new HashMap<>(1);
            // The same event name serves both preview pages; only the 位置 value tells them apart.
            String page = isVideo ? "视频保存确认页" : "拍照保存确认页";
            map.put("位置", page);
            AnalyticsAgent.logEvent("selfie_back_click", EventType.ACTION, map);

        }


        /***
         * 打开相机编辑状态
         */
        public static void logCameraEditorShow() {
            // Uses the logEvent overload without a parameter map.
            AnalyticsAgent.logEvent("camera_editor_show", EventType.ACTION);
        }


        /***
         * 相机编辑状态回退
         */
        public static void logCameraEditorBack() {
            AnalyticsAgent.logEvent("camera_editor_back", EventType.ACTION);
        }
    }


    /**
     * Records the skin-analysis prompt being shown and which of its two buttons was pressed.
     */
    class FaceAnalysisEvents {

        /***
         * 肤质检测出现时
         */
        public static void logFaceAnalysisShow() {
            AnalyticsAgent.logEvent("camera_editor_face_analysis", EventType.ACTION);
        }

        /***
         * 肤质检测，点击“前往检测”
         */
        public static void logFaceAnalysisClick() {
            // Shares its event name with logFaceAnalysisDelayClick; the two differ only in the
            // 按键点击 value.
            HashMap<String, String> map = new HashMap<>(1);
            map.put("按键点击", "前往检测");
            AnalyticsAgent.logEvent("camera_editor_face_analysis_click", EventType.ACTION, map);
        }

        /***
         * 肤质检测，点击“稍后”
         */
        public static void logFaceAnalysisDelayClick() {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("按键点击", "稍后");
            AnalyticsAgent.logEvent("camera_editor_face_analysis_click", EventType.ACTION, map);
        }

    }

    /**
     * Loggers fired after a photo is saved. All of them read the current SelfieSaveState, and two
     * of them skip logging when their state is null.
     */
    class PhotoSaveEvents {

        /***
         * 拍照页保存后统计
         */
        public static void logPhotoSave() {
            HashMap<String, String> map = new HashMap<>(8);
            MTFaceData faceData = SelfieSaveState.getInstance().getFaceData();
            if (faceData != null) {
                // A count of 1 is labelled single face, and 0 or missing face data as no face
                // found. Any other count is formatted, so 3 becomes "3人脸".
                int faceCounts = faceData.getFaceCounts();
                if (faceCounts == 1) {
                    map.put("人脸识别", "单人脸");
                } else if (faceCounts == 0) {
                    map.put("人脸识别", "识别不到人脸");
                } else {
                    // Locale.US keeps the digits Western whatever the device locale is.
                    map.put("人脸识别", String.format(Locale.US, "%d人脸", faceCounts));
                }
            } else {
                map.put("人脸识别", "识别不到人脸");
            }

            // The 原图 key exists only when isReady is false; otherwise the key is absent rather
            // than set to another value.
            if(!SelfieSaveState.getInstance().isReady()){
                map.put("原图", "原图");
            }
            boolean filterEnable = SelfieSaveState.getInstance().isFilterEnabled();
            map.put("实时妆容开关", filterEnable ? "开" : "关");
            // The quick-save and watermark settings are read from CameraPrefs when the event
            // fires, not captured earlier.
            boolean quickCapture = CameraPrefs.isQuickSaveOn();
            map.put("快速拍照", quickCapture ? "开" : "关");
            boolean hasWatermark = CameraPrefs.isWatermarkEnabled();
            map.put("水印开关", hasWatermark ? "水印开关开" : "水印开关关");
            AnalyticsAgent.logEvent("camera_photo_save", EventType.ACTION, map);
        }


        /***
         * 美颜滑竿的值
         */
        public static void logSlideBarValues() {
            // No event is sent when no slider values are stored.
            int[] points = SelfieSaveState.getInstance().getFacePoints();
            if (points == null) return;
            // The array is indexed by the ordinal of each FaceLiftPart. It must be longer than the
            // largest ordinal read here, or an ArrayIndexOutOfBoundsException is thrown.
            // Reordering the enum changes which slot each label reads.
            HashMap<String, String> map = new HashMap<>(11);
            map.put("瘦脸", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE.ordinal()]));
            map.put("磨皮", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH.ordinal()]));
            map.put("美白", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.WHITEN.ordinal()]));
            map.put("大眼", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE.ordinal()]));
            map.put("下巴", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.CHIN.ordinal()]));
            map.put("鼻翼", String.valueOf(points[CameraRealTimeMakeupManager.FaceLiftPart.NOSE.ordinal()]));

            // Concatenating with "" gives the same text as String.valueOf for an int.
            map.put("唇形", "" + points[CameraRealTimeMakeupManager.FaceLiftPart.MOUTH.ordinal()]);
            map.put("眼距", "" + points[CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE.ordinal()]);
            map.put("小脸", "" + points[CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE.ordinal()]);
            map.put("窄脸", "" + points[CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE.ordinal()]);
            map.put("发际线", "" + points[CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE.ordinal()]);

            AnalyticsAgent.logEvent("camera_save_slide_bar_value", EventType.ACTION, map);
        }


        /***
         * 拍照时滤镜滑竿的值
         */
        public static void logFilterSlideBar() {
            // No event is sent when no filter is stored.
            MakeupFilter saveWrapper = SelfieSaveState.getInstance().getMakeupFilter();
            if (saveWrapper == null) return;

            HashMap<String, String> map = new HashMap<>(2);
            // The original filter logs only 滤镜 as 原图, with no slider value. Any other filter logs
            // its id and the alpha that FilterManager.getEffectiveAlpha reports.
            if (FilterManager.isOriginal(saveWrapper)) {
                map.put("滤镜", "原图");
            } else {//非原图
                map.put("滤镜", saveWrapper.getFilterId());
                map.put("滤镜滑竿值", String.valueOf(FilterManager.getEffectiveAlpha(saveWrapper)));
            }
            AnalyticsAgent.logEvent("camera_save_filter_slide_bar_value", EventType.ACTION, map);
        }
    }

    /**
     * Builds one event per saved video, combining the arguments with camera, face-lift and makeup
     * state read from SelfieSaveState and CameraPrefs.
     */
    class VideoSaveEvents {
        /***
         * 视频保存后统计各项数据
         *
         * @param voice 视频背景音是否开启
         * @param asPic 是否是点击保存
         */
        public static void logVideoSave(boolean voice, boolean asPic) {
            HashMap<String, String> map = new HashMap<>(8);
            // The camera label is taken from isFaceDetected: true logs 后置 and false logs 前置.
            boolean isBackCamera = SelfieSaveState.getInstance().isFaceDetected();
            String camera = isBackCamera ? "后置" : "前置";
            map.put("摄像头", camera);
            // The same getFaceCount value feeds both the auto-finish flag and the duration text.
            // For example, 12 logs 是 and "12s", and 7 logs 否 and "7s".
            int tracNum = SelfieSaveState.getInstance().getFaceCount();
            String isMax = tracNum >= 10 ? "是" : "否";
            map.put("是否自动完成", isMax);
            map.put("视频时长", tracNum+"s");
            String playVoice = voice ? "开启" : "关闭";
            map.put("视频背景音", playVoice);
            String save_way = asPic ? "点击保存" : "分享保存";
            map.put("保存方式", save_way);

            String makeupId = SelfieSaveState.getInstance().getMakeupId();
            // If the state is not ready, 原图 is logged and any makeup id is dropped. If it is
            // ready, the id is logged only when it is non-empty; TextUtils.isEmpty treats null as
            // empty, so a null id adds neither key.
            if (!SelfieSaveState.getInstance().isReady()) {
                map.put("原图", "原图");
            } else if (!TextUtils.isEmpty(makeupId)) {
                map.put("主题妆容", makeupId);
            }
            // Reads the same ordinal-indexed slider array as logSlideBarValues, but each label
            // carries the 美颜设置 prefix. The whole group is skipped when the array is null.
            int[] faceLifts = SelfieSaveState.getInstance().getFacePoints();
            if (faceLifts != null) {
                map.put("美颜设置瘦脸", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE.ordinal()]);
                map.put("美颜设置磨皮", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH.ordinal()]);
                map.put("美颜设置美白", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.WHITEN.ordinal()]);
                map.put("美颜设置大眼", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE.ordinal()]);
                map.put("美颜设置下巴", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.CHIN.ordinal()]);
                map.put("美颜设置鼻翼", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.NOSE.ordinal()]);
                map.put("美颜设置唇形", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.MOUTH.ordinal()]);
                map.put("美颜设置眼距", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE.ordinal()]);
                map.put("美颜设置小脸", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE.ordinal()]);
                map.put("美颜设置窄脸", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE.ordinal()]);
                map.put("美颜设置发际线", "" + faceLifts[CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE.ordinal()]);
            }
            // The watermark label uses the same values as the photo event, so both events report
            // this setting the same way.
            boolean hasWatermark = CameraPrefs.isWatermarkEnabled();
            map.put("水印开关", hasWatermark ? "水印开关开" : "水印开关关");
            AnalyticsAgent.logEvent("cameraAR_videosave", EventType.ACTION, map);
        }
    }
}
