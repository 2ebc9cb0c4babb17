/*
 * Holds, as one process-wide instance, the results of a two-photo face analysis and the analysis
 * report built from them. analyze requires exactly one face in each bitmap, then stores an
 * "extend_data" entry naming the back image, the front image and the latest skin data file.
 * serializeResults turns the stored entries into one JSON object. loadAsync, on a pool thread,
 * reads the saved report file and then, for a signed-in user, fetches the remote report; both
 * paths fill the skin items' typed data and reload the skin result from the data file that the
 * report names. The getters build facial, skin and makeup report beans from that report.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvozo.core.types.FaceData;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.FacialSkinAnalysis;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.ImageFileNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.api.AssistantApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ReportExtendBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.SkinAnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.AssistantAnalysisResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.DimensionResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.MakeupReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.SkinReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BaseMakeupResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BasePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyebrowPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.FacePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.LipPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.MakeupReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinPartEnum;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.model.Dimension;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback.ResultCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * 人脸分析结果缓存
 */
public class FacialAnalysisCache {
    /**
     * Receives the outcome of analyze: onFailure(1) when the a_2.a check rejects either bitmap, 2
     * when an image has no face, 3 when it has more than one, and onSuccess once extend_data is
     * stored.
     */
    public interface AnalysisCallback {
        void onSuccess();
        void onFailure(int errCode);
    }

    /**
     * Keyed by position name. putAnalysisResult admits only non-empty keys with non-null results,
     * and analyze empties the map before it analyses the faces.
     */
    private ConcurrentHashMap<String, AnalysisNativeResult> analysisResults = new ConcurrentHashMap<>();
    /**
     * Set by setSkinResult, or by parseExtendData from the data file named in the report's
     * extend_data. reset clears it.
     */
    private SkinAnalysisNativeResult skinResult = null;
    /**
     * Holds the last result given to saveSkinAnalysis, apart from skinResult, which comes from the
     * report.
     */
    private SkinAnalysisNativeResult pendingSkinResult = null;
    private String sessionKey = null;
    /**
     * Path of the newest skin data file from saveSkinAnalysis. analyze puts its file name into
     * extend_data as the data entry.
     */
    private String reportPath = null;

    /**
     * The report from saveReport or loadLocalReport. While it is null, the getters below return
     * null, an empty bean or UNDEFINE_GENDER.
     */
    private AssistantAnalysisResult assistantResult = null;

    /**
     * The nested holder class creates the instance lazily, on the first getInstance call, and
     * class loading makes that creation thread-safe.
     */
    private static class AnalysisCacheHolder {
        private static final FacialAnalysisCache instance = new FacialAnalysisCache();
    }

    public static FacialAnalysisCache getInstance() {
        return AnalysisCacheHolder.instance;
    }

    /**
     * Runs on the caller's thread and stops at the first failure. Example: a front image with two
     * faces gives onFailure(3), and the back image is never analysed.
     */
    public static void analyze(Bitmap front, Bitmap back, AnalysisCallback callback) {
        if (!com.renvozo.library.util.b.a_2.a(front) || !com.renvozo.library.util.b.a_2.a(back)) {
            // 图片不合法
            if (callback != null) {
                callback.onFailure(1);
            }
            return;
        }

        // The map is cleared only after both bitmaps pass the check. A bitmap failure therefore
        // keeps the previous entries, while a face-count failure leaves the map empty.
        getInstance().clearResults();

        //正脸分析
        final int facialFeatureFace = FacialSkinAnalysis.analyzeFacialFeatures(front);
        // Exactly one face is required: 0 gives code 2 and 2 or more give code 3.
        if (facialFeatureFace < 1) {
            // 没有脸
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        } else if (facialFeatureFace > 1) {
            // 有多张脸
            if (callback != null) {
                callback.onFailure(3);
            }
            return;
        }

        // 背面脸分析
        final int faceCount = FacialSkinAnalysis.analyzeSkin(back);
        // The back image must hold exactly one face, with the same codes.
        if (faceCount < 1) {
            // 没有脸
            if (callback != null) {
                callback.onFailure(2);
            }
            return;
        } else if (faceCount > 1) {
            // 有多张脸
            if (callback != null) {
                callback.onFailure(3);
            }
            return;
        }

        // Only file names are stored. The data name comes from reportPath as it stands now, so it
        // is the last file written by saveSkinAnalysis, or null after reset.
        ReportExtendBean extendData = new ReportExtendBean();
        extendData.setBack(ImageFileNames.fileName(ImageCache.getInstance().getBackPath()));
        extendData.setFront(ImageFileNames.fileName(ImageCache.getInstance().getFrontPath()));
        extendData.setData(ImageFileNames.fileName(FacialAnalysisCache.getInstance().reportPath));

        AnalysisNativeResult nativeResult = new AnalysisNativeResult();
        // The position becomes the JSON field name in serializeResults, and the map key is what
        // getNativeResult looks up. Keep both as "extend_data".
        nativeResult.setPosition("extend_data");
        nativeResult.setResult(extendData);
        FacialAnalysisCache.getInstance().putAnalysisResult("extend_data", nativeResult);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Converts each skin item's ext_data in place, according to its key. Quality, dark circle and
     * wrinkle become typed objects, the last two parsed leniently. Pore, spot, acne and blackhead
     * become string lists wrapped in their beans. A null or empty list returns at once.
     */
    private void parseSkinReports(AssistantAnalysisResult reportResult) {
        List<SkinReportResult> reports = reportResult.getSkin_report();
        if (ListUtils.isEmpty(reports)) {
            return;
        }

        for (SkinReportResult bean : reports) {
            // The string form is used only by the object-typed cases; the list cases pass ext_data
            // to the parser directly.
            String json = bean.getExt_data().toString();
            SkinPartEnum partEnum = SkinPartEnum.getPartName(bean.getKey());
            // There is no default branch, so a key whose enum value is not listed leaves the item
            // unchanged.
            switch (partEnum) {
                case QUALITY:
                    // 肤质扩展数据
                    SkinReportResult.SkinQuality qualityBean = JsonParser.fromJson(json, SkinReportResult.SkinQuality.class);
                    bean.setSkinQualityExtData(qualityBean);
                    break;
                case PORE:
                    // 毛孔扩展数据
                    SkinReportResult.Pore poreBean = new SkinReportResult.Pore();
                    poreBean.setData((List<String>) JsonParser.fromJson(bean.getExt_data(), new TypeToken<List<String>>() {}.getType()));
                    bean.setPoreExtData(poreBean);
                    break;
                case SPOT:
                    // 雀斑扩展数据
                    SkinReportResult.Spot spotBean = new SkinReportResult.Spot();
                    spotBean.setData((List<String>) JsonParser.fromJson(bean.getExt_data(), new TypeToken<List<String>>() {}.getType()));
                    bean.setSpotExtData(spotBean);
                    break;
                case ACNE:
                    // 闭口扩展数据
                    SkinReportResult.Acne acneBean = new SkinReportResult.Acne();
                    acneBean.setData((List<String>) JsonParser.fromJson(bean.getExt_data(), new TypeToken<List<String>>() {}.getType()));
                    bean.setAcneExtData(acneBean);
                    break;
                case BLACKHEAD:
                    // 黑头扩展数据
                    SkinReportResult.BlackHead blackHeadBean = new SkinReportResult.BlackHead();
                    blackHeadBean.setData((List<String>) JsonParser.fromJson(bean.getExt_data(), new TypeToken<List<String>>() {}.getType()));
                    bean.setBlackHeadExtData(blackHeadBean);
                    break;
                case DARK_CIRCLE:
                    // 黑眼圈扩展数据
                    SkinReportResult.DarkCircle darkCircleBean = JsonParser.fromJsonLenient(json, SkinReportResult.DarkCircle.class);
                    bean.setDarkCircleExtData(darkCircleBean);
                    break;
                case WRINKLE:
                    // 皱纹扩展数据
                    SkinReportResult.Wrinkle wrinkleBean = JsonParser.fromJsonLenient(json, SkinReportResult.Wrinkle.class);
                    bean.setWrinkleExtData(wrinkleBean);
                    break;
            }
        }
    }

    /**
     * Replaces skinResult only if extend_data exists, its data file has text and that text parses.
     * Otherwise the previous skinResult stays.
     */
    private void parseExtendData(@NonNull AssistantAnalysisResult reportResult) {
        ReportExtendBean bean = reportResult.getExtend_data();
        if (bean == null) {
            return;
        }

        String data = ImageFileNames.readText(ImageFileNames.dataPath(bean.getData()));
        if (TextUtils.isEmpty(data)) {
            return;
        }

        SkinAnalysisNativeResult skinAnalysisNativeResult = JsonParser.fromJson(data, SkinAnalysisNativeResult.class);
        if (skinAnalysisNativeResult == null) {
            return;
        }
        skinResult = skinAnalysisNativeResult;
    }

    /**
     * Runs only for a signed-in user. On success it saves and parses the report as saveReport
     * does, then reloads skinResult from the report's extend_data.
     */
    private void fetchRemoteReport() {
        if (AccountManager.getAccountUser() == null) {
            return;
        }

        AssistantApi api = new AssistantApi();

        api.fetchReport(new ResultCallback<AssistantAnalysisResult>() {
            @Override
            public void onSuccess(final AssistantAnalysisResult bean) {
                super.onSuccess(bean);

                saveReport(bean);
                parseExtendData(bean);
            }
        });
    }

    // 此方法在线程中
    private void loadLocalReport() {
        String reportData = ImageFileNames.readText(ImageFileNames.reportPath());
        if (TextUtils.isEmpty(reportData)) {
            return;
        }
        AssistantAnalysisResult result = JsonParser.fromJson(reportData, AssistantAnalysisResult.class);
        if (result == null) {
            return;
        }
        assistantResult = result;
        parseSkinReports(result);
        parseExtendData(assistantResult);
    }

    /**
     * analyze stores only "extend_data". Other keys exist only if putAnalysisResult added them.
     */
    public AnalysisNativeResult getNativeResult(String key) {
        return analysisResults.get(key);
    }

    /**
     * 肤质结果单独保存至本地
     */
    public void saveSkinAnalysis(SkinAnalysisNativeResult result) {
        // A null result is ignored. Each call writes to a new timed path and moves reportPath to
        // it, so later analyze calls name the newest file. skinResult is not touched.
        if (result != null) {
            final String json = JsonParser.toJson(result);
            Debug.a("Debug_Facial_Feature", json);
            final String savePath = ImageFileNames.newTimedDataPath();
            ImageFileNames.saveData(json, savePath);

            this.pendingSkinResult = result;
            this.reportPath = savePath;
        }
    }

    /**
     * 服务端返回的分析报告，保存至本地后解析
     */
    public void saveReport(AssistantAnalysisResult result) {
        // A report without a report id is ignored. The file at the fixed report path is
        // overwritten, and the skin items are parsed before assistantResult is published, so
        // readers see a report whose items are already converted.
        if (result != null  && !TextUtils.isEmpty(result.getReport_id())) {
            final String json = JsonParser.toJson(result);
            Debug.a("Debug_Facial_Feature", json);
            ImageFileNames.saveData(json, ImageFileNames.reportPath());

            // 皮肤分析报告解析
            parseSkinReports(result);

            assistantResult = result;
        }
    }

    public void putAnalysisResult(String key, AnalysisNativeResult result) {
        // An empty key or a null result is dropped silently. An existing key is replaced.
        if (!TextUtils.isEmpty(key) && result != null) {
            analysisResults.put(key, result);
        }
    }

    /**
     * 所有结果序列化
     */
    public String serializeResults() {
        // Each field is named by the result's position, not by its map key. An empty map gives an
        // empty JSON object. If two entries share a position, only one survives, and which one
        // depends on the map's unspecified iteration order.
        JsonObject root = new JsonObject();
        if (analysisResults != null && !analysisResults.isEmpty()) {
            for (Map.Entry<String, AnalysisNativeResult> entry : analysisResults.entrySet()) {
                AnalysisNativeResult result = entry.getValue();
                Debug.a("Debug_Facial_Feature", result.toString());
                root.add(result.getPosition(), JsonParser.toJsonTree(result.getResult()));
            }
        }
        String json = JsonParser.toJson(root);
        Debug.a("Debug_Facial_Feature", json);
        return json;
    }

    public void setSkinResult(SkinAnalysisNativeResult skinResult) {
        this.skinResult = skinResult;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * 线上数据需要异步加载
     */
    public void loadAsync() {
        // Both loads run one after the other on the same pool thread, so a successful remote fetch
        // overwrites what the local file gave.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                loadLocalReport();
                fetchRemoteReport();
            }
        });
    }

    public String getReportPath() {
        return reportPath;
    }

    public SkinAnalysisNativeResult getSkinResult() {
        return skinResult;
    }

    /**
     * Empties only the native result map. The report, the skin results and reportPath stay; reset
     * clears those.
     */
    public void clearResults() {
        if (analysisResults != null) {
            analysisResults.clear();
        }
    }

    public void reset() {
        clearResults();
        assistantResult = null;
        skinResult = null;
        sessionKey = null;
        reportPath = null;
        pendingSkinResult = null;
    }

    /**
     * 美化肌肤 皮肤问题信息是否为空
     */
    public boolean isSkinReportEmpty() {
        // True both when there is no report and when its skin list is null or empty.
        boolean isEmpty = true;
        if (assistantResult != null) {
            isEmpty = ListUtils.isEmpty(assistantResult.getSkin_report());
        }
        return isEmpty;
    }

    public AssistantAnalysisResult getAssistantResult() {
        return assistantResult;
    }

    @Nullable
    public FacialReportBean getFacialReportBean() {
        // Tag order comes from the inserts. With every part present the list is face, nose, lip;
        // then eyebrow goes in at index 1; then eye at index 1, giving face, eye, eyebrow, nose,
        // lip. A part without tags adds "". Math.min keeps the index in range: with no face or lip
        // the list is empty, and eyebrow goes in at 0.
        if (assistantResult != null) {
            FacialReportBean reportBean = new FacialReportBean();
            reportBean.setReportId(assistantResult.getReport_id());
            //标签
            MakeupReportResult makeupReport = assistantResult.getMakeup_report();
            if (makeupReport != null) {
                reportBean.setSkinLevel(makeupReport.getSkin_level());
                SkinPartResult skinPartResult = makeupReport.getConcealer();
                if (skinPartResult != null) {
                    reportBean.setSkinType(skinPartResult.getSkin_quality());
                }
                List<String> facialPart = new ArrayList<>();
                FacePartResult faceResult = makeupReport.getFace();
                if (faceResult != null) {
                    List<String> faceTags = faceResult.getTags();
                    facialPart.add(ListUtils.isEmpty(faceTags) ? "" : faceTags.get(0));
                    List<String> noseTags = faceResult.getNose_tags();
                    facialPart.add(ListUtils.isEmpty(noseTags) ? "" : noseTags.get(0));
                }
                LipPartResult lipResult = makeupReport.getLip();
                if (lipResult != null) {
                    List<String> lipTags = lipResult.getTags();
                    facialPart.add(ListUtils.isEmpty(lipTags) ? "" : lipTags.get(0));
                }
                EyebrowPartResult eyebrowResult = makeupReport.getEyebrow();
                if (eyebrowResult != null) {
                    List<String> lipTags = eyebrowResult.getTags();
                    facialPart.add(Math.min(1, facialPart.size()), ListUtils.isEmpty(lipTags) ? "" : lipTags.get(0));
                }
                EyePartResult eyeResult = makeupReport.getEye();
                if (eyeResult != null) {
                    List<String> eyeTags = eyeResult.getTags();
                    facialPart.add(Math.min(1, facialPart.size()), ListUtils.isEmpty(eyeTags) ? "" : eyeTags.get(0));
                }
                reportBean.setFacialPart(facialPart);
            }

            //雷达图
            DimensionResult diagramResult = assistantResult.getDiagram();
            // The LinkedHashMap keeps the six radar dimensions in this insertion order. They are
            // all 0 when the report has no diagram.
            LinkedHashMap<String, Float> dimensionData = new LinkedHashMap<>(6);
            if (diagramResult != null) {
                dimensionData.put(Dimension.blood_circulation.getName(), diagramResult.getBlood_circulation());
                dimensionData.put(Dimension.saccharification.getName(), diagramResult.getSaccharification());
                dimensionData.put(Dimension.actinic_force.getName(), diagramResult.getActinic_force());
                dimensionData.put(Dimension.water_retention.getName(), diagramResult.getWater_retention());
                dimensionData.put(Dimension.sun_damage_resistance.getName(), diagramResult.getSun_damage_resistance());
                dimensionData.put(Dimension.acne.getName(), diagramResult.getAcne());
            } else {
                dimensionData.put(Dimension.blood_circulation.getName(), 0.0f);
                dimensionData.put(Dimension.saccharification.getName(), 0.0f);
                dimensionData.put(Dimension.actinic_force.getName(), 0.0f);
                dimensionData.put(Dimension.water_retention.getName(), 0.0f);
                dimensionData.put(Dimension.sun_damage_resistance.getName(), 0.0f);
                dimensionData.put(Dimension.acne.getName(), 0.0f);
            }
            reportBean.setDimensionData(dimensionData);
            return reportBean;
        }
        return null;
    }

    @Nullable
    public SkinReportBean getSkinReportBean() {
        // With no report, the bean is returned with nothing set.
        SkinReportBean reportBean = new SkinReportBean();
        if (assistantResult != null) {
            reportBean.setTime(assistantResult.getTime());
            reportBean.setSkin_report(assistantResult.getSkin_report());
            if (assistantResult.getMakeup_report() != null) {
                reportBean.setSkinPartResult(assistantResult.getMakeup_report().getConcealer());
            }
            // The female flag follows getGender: sex 1 is male, and every other value is female.
            reportBean.setFemale(getGender() == FaceData.MTGender.FEMALE);
        }
        return reportBean;
    }

    @Nullable
    public MakeupReportBean getMakeupReportBean() {
        // With no report, the bean is returned with nothing set.
        MakeupReportBean reportBean = new MakeupReportBean();
        if (assistantResult != null) {
            reportBean.setTime(assistantResult.getTime());
            reportBean.setMakeupReportData(getMakeupParts());
            if (assistantResult != null) {
                reportBean.setFemale(getGender() == FaceData.MTGender.FEMALE);
            }
        }
        return reportBean;
    }

    /**
     * 美妆分析报告 部位分析项
     */
    @Nullable
    public List<BasePartResult> getMakeupParts() {
        // Returns null when there is no report or no makeup report. Otherwise the order is eye,
        // lip, eyebrow, face, with the skin entry always last. Part names are written onto the
        // report's own objects on each call.
        if (assistantResult == null) {
            return null;
        } else {
            MakeupReportResult makeupReport = assistantResult.getMakeup_report();
            if (makeupReport == null) {
                return null;
            } else {
                List<BasePartResult> makeupReportBean = new ArrayList<>();
                EyePartResult eyePartResult = makeupReport.getEye();
                if (eyePartResult != null) {
                    eyePartResult.setPartName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_part_eye));
                    eyePartResult.setPartTitleName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_eye_analysis_title));
                    makeupReportBean.add(eyePartResult);
                }
                LipPartResult lipPartResult = makeupReport.getLip();
                if (lipPartResult != null) {
                    lipPartResult.setPartName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_part_lip));
                    lipPartResult.setPartTitleName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_mouth_analysis_title));
                    makeupReportBean.add(lipPartResult);
                }
                EyebrowPartResult eyebrowPartResult = makeupReport.getEyebrow();
                if (eyebrowPartResult != null) {
                    eyebrowPartResult.setPartName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_part_eyebrow));
                    eyebrowPartResult.setPartTitleName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_eyebrow_analysis_title));
                    makeupReportBean.add(eyebrowPartResult);
                }
                FacePartResult facePartResult = makeupReport.getFace();
                if (facePartResult != null) {
                    facePartResult.setPartName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_part_face));
                    facePartResult.setPartTitleName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_face_analysis_title));
                    makeupReportBean.add(facePartResult);
                }
                // The skin entry is added even when both concealer and base makeup are absent.
                SkinPartBean skinPartBean = new SkinPartBean();
                skinPartBean.setPartName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_part_skin));
                skinPartBean.setPartTitleName(com.renvozo.library.util.a.b_2.d(R.string.makeup_report_skin_analysis_title));

                SkinPartResult skinPartResult = makeupReport.getConcealer();
                if (skinPartResult != null) {
                    skinPartBean.setSkinPart(skinPartResult);
                }
                BaseMakeupResult baseMakeupResult = makeupReport.getBase_makeup();
                if (baseMakeupResult != null) {
                    skinPartBean.setBaseMakeupPart(baseMakeupResult);
                }
                makeupReportBean.add(skinPartBean);
                return makeupReportBean;
            }
        }
    }

    /**
     * Example: sex 0 gives FEMALE and sex 1 gives MALE. With no report the result is
     * UNDEFINE_GENDER.
     */
    public FaceData.MTGender getGender() {
        if (assistantResult == null) {
            return FaceData.MTGender.UNDEFINE_GENDER;
        } else {
            return assistantResult.getSex() == 1 ? FaceData.MTGender.MALE : FaceData.MTGender.FEMALE;
        }
    }

    public SkinAnalysisNativeResult getPendingSkinResult() {
        return pendingSkinResult;
    }
}
