/*
 * Runs on-device face detection on a bitmap and, only when exactly one face is found, turns native
 * facial-shape and skin-analysis output into AnalysisNativeResult entries stored in the
 * FacialAnalysisCache singleton under string keys such as "eyebrow", "acne" or "pore".
 * analyzeFacialFeatures covers organ shapes through MTFaceAnalysis, while analyzeSkin fills one
 * MTSkinData object through a base analysis followed by a chain of deep-learning tasks and
 * classifiers, then derives counts, flags and codes from it. Both public methods build and init a
 * fresh detector on every call, request the same attribute set, and return the detected face count
 * whether or not anything was cached. The helpers are called only from those two methods and write
 * into lists or the shared MTSkinData passed in.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.obtelio.mtfaceanalysis.MTFaceAnalysis;
import com.renvozo.core.skin.MTSkinData;
import com.renvozo.core.skin.MteSkinAnalysis;
import com.renvozo.core.skin.MteSkinAnalysisDL;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.FaceDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.feature.FaceFeatureAttribute;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.NumberCountBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.PandaEyeBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.SensitiveBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.SkinAnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.wrinkle.ServerWrikleBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FacialSkinAnalysis {
    /**
     * Attribute set requested on every detection in this class; analyzeSkin later reads age and
     * gender from the resulting feature through FaceFeatureAttribute.
     */
    private static MTAttributeDetector.MTAttributeType[] attributeTypes = {MTAttributeDetector.MTAttributeType.AGE, MTAttributeDetector.MTAttributeType.GENDER, MTAttributeDetector.MTAttributeType.RACE, MTAttributeDetector.MTAttributeType.JAW, MTAttributeDetector.MTAttributeType.CHEEK, MTAttributeDetector.MTAttributeType.EYELID};

    /**
     * Null-tolerant size used for the blackhead count, where the native path list may be absent; a
     * null list counts as 0.
     */
    private static int sizeOf(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up the given organ item in the map at index 0 of the array returned by
     * faceAnalysis.a(1) and casts the value to ORGANS_ITEM_RESULT, so it is meaningful only after
     * the analysis call in analyzeFacialFeatures has returned true.
     */
    private static void addOrganResult(MTFaceAnalysis faceAnalysis, List<String> list, MTFaceAnalysis.ORGANS_ITEM item) {
        MTFaceAnalysis.ORGANS_ITEM_RESULT itemResult = (MTFaceAnalysis.ORGANS_ITEM_RESULT) faceAnalysis.a(1)[0].get(item);
        Debug.a("Debug_Facial_Feature", "analysisFacialPart()...organs=" + item + ",itemResult=" + itemResult);
        // Unknown results add nothing, so a position's list can end up empty, for example an
        // eyebrow list of 0 to 4 entries.
        if (itemResult == MTFaceAnalysis.ORGANS_ITEM_RESULT.ITEM_UNKNOWNED) {
            return;
        }
        String description = itemResult.getDescription();
        // Blank descriptions are skipped too, so every string added to the list is non-empty.
        if (!TextUtils.isEmpty(description)) {
            list.add(description);
        }
    }

    /**
     * Returns the face count; the cache is written only for a single face whose native analysis
     * succeeds, and a failed analysis still returns 1 with the cache left as it was.
     */
    public static int analyzeFacialFeatures(Bitmap bitmap) {
        FaceDetector faceDetector = FaceAttributeDetectors.createMultiAttributeDetector();
        faceDetector.init();
        MTFaceData faceData = faceDetector.newDetectRequest().setBitmap(bitmap).setAttributeTypes(attributeTypes).detect();
        int faceCounts = faceData.getFaceCounts();
        // Zero or several faces skip all analysis and just return the count.
        if (faceCounts == 1) {
            MTFaceAnalysis faceAnalysis = new MTFaceAnalysis(BaseApplication.getApplication());
            // The native organ analysis uses the original feature list, while the eyelid step
            // below reads getFaceFeautures; both take index 0, the only face here.
            MTFaceFeature faceFeature = (MTFaceFeature) faceData.getFaceFeaturesOriginal().get(0);
            // The native call is given arrays of length 1: the face bounds, its landmark points,
            // the landmark count and its attribute map; a false result is logged and returns
            // early.
            if (!faceAnalysis.a(bitmap, 1, new RectF[]{faceFeature.faceBounds}, new PointF[][]{faceFeature.facePoints}, faceFeature.facePoints.length, new HashMap[]{faceFeature.attributes})) {
                Debug.e("Debug_Facial_Feature", "analysisFacial failed!");
                return faceCounts;
            }
            // Each position gets its own result whose list holds description strings; the eyebrow
            // list gathers four items in order of type, thickness, distribution and spacing.
            AnalysisNativeResult eyebrowResult = new AnalysisNativeResult();
            eyebrowResult.setPosition("eyebrow");
            ArrayList<String> eyebrowList = new ArrayList<>();
            addOrganResult(faceAnalysis, eyebrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_TYPE);
            addOrganResult(faceAnalysis, eyebrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_THICK);
            addOrganResult(faceAnalysis, eyebrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_DISTRIBUTED);
            addOrganResult(faceAnalysis, eyebrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_SPACING);
            eyebrowResult.setResult(eyebrowList);
            AnalysisNativeResult eyeResult = new AnalysisNativeResult();
            eyeResult.setPosition("eye");
            ArrayList<String> eyeList = new ArrayList<>();
            addOrganResult(faceAnalysis, eyeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYE_AREA);
            eyeResult.setResult(eyeList);
            AnalysisNativeResult eyeDistanceResult = new AnalysisNativeResult();
            eyeDistanceResult.setPosition("eye_distance");
            ArrayList<String> eyeDistanceList = new ArrayList<>();
            addOrganResult(faceAnalysis, eyeDistanceList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYE_SPACING);
            eyeDistanceResult.setResult(eyeDistanceList);
            AnalysisNativeResult eyelidsResult = new AnalysisNativeResult();
            eyelidsResult.setPosition("eyelids");
            // Eyelid state comes from the detector's feature attributes rather than
            // MTFaceAnalysis, and addEyelidStates always adds two entries to the list.
            FaceFeatureAttribute.Eyelid.EyelidState eyelidState = FaceFeatureAttribute.Eyelid.get((MTFaceFeature) faceData.getFaceFeautures().get(0));
            ArrayList<String> eyelidsList = new ArrayList<>();
            addEyelidStates(eyelidState, eyelidsList);
            eyelidsResult.setResult(eyelidsList);
            AnalysisNativeResult lipTypeResult = new AnalysisNativeResult();
            lipTypeResult.setPosition("lip_type");
            ArrayList<String> lipTypeList = new ArrayList<>();
            addOrganResult(faceAnalysis, lipTypeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_LIPS_THICKNESS);
            addOrganResult(faceAnalysis, lipTypeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_LIPPEAK);
            lipTypeResult.setResult(lipTypeList);
            AnalysisNativeResult noseTypeResult = new AnalysisNativeResult();
            noseTypeResult.setPosition("nose_type");
            ArrayList<String> noseTypeList = new ArrayList<>();
            addOrganResult(faceAnalysis, noseTypeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_NOSEWING);
            noseTypeResult.setResult(noseTypeList);
            AnalysisNativeResult cheekBonesResult = new AnalysisNativeResult();
            cheekBonesResult.setPosition("cheek_bones");
            ArrayList<String> cheekBonesList = new ArrayList<>();
            addOrganResult(faceAnalysis, cheekBonesList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_CHEEK);
            cheekBonesResult.setResult(cheekBonesList);
            AnalysisNativeResult chinResult = new AnalysisNativeResult();
            chinResult.setPosition("chin");
            ArrayList<String> chinList = new ArrayList<>();
            addOrganResult(faceAnalysis, chinList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_CHIN);
            chinResult.setResult(chinList);
            AnalysisNativeResult faceResult = new AnalysisNativeResult();
            faceResult.setPosition("face");
            ArrayList<String> faceList = new ArrayList<>();
            addOrganResult(faceAnalysis, faceList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_FACETYPE);
            faceResult.setResult(faceList);
            // Cache writes happen only after every result is built, each under the same key as its
            // position, so a failure earlier leaves no partial set from this call.
            FacialAnalysisCache.getInstance().putAnalysisResult("eye_distance", eyeDistanceResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("eyebrow", eyebrowResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("eye", eyeResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("eyelids", eyelidsResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("lip_type", lipTypeResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("nose_type", noseTypeResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("cheek_bones", cheekBonesResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("chin", chinResult);
            FacialAnalysisCache.getInstance().putAnalysisResult("face", faceResult);
        }
        return faceCounts;
    }

    /**
     * Creates a new model instance for one task, loads its model from the assets directory and
     * runs it, writing output into the shared skinData; the model is reloaded on each call.
     */
    private static void runSkinDLAnalysis(MteSkinAnalysisDL.TaskType taskType, NativeBitmap nativeBitmap, ArrayList<PointF> facePoints, MTSkinData skinData) {
        MteSkinAnalysisDL skinAnalysisDL = new MteSkinAnalysisDL(taskType);
        skinAnalysisDL.loadModel(MteSkinAnalysisDL.getAssetsModelDir(), b_2.a());
        skinAnalysisDL.analysis(nativeBitmap, facePoints, skinData);
        Debug.a("Debug_Facial_Feature", "skinAnalysisDL()...taskType=" + taskType);
    }

    /**
     * Adds the left eyelid code, then the right, so the list always gains exactly two entries in
     * that order.
     */
    private static void addEyelidStates(FaceFeatureAttribute.Eyelid.EyelidState eyelidState, List<String> list) {
        String eyelidCode = SkinTypeCodes.eyelidCode(eyelidState.getLeft());
        String eyelidCode2 = SkinTypeCodes.eyelidCode(eyelidState.getRight());
        list.add(eyelidCode);
        list.add(eyelidCode2);
    }

    /**
     * Returns the face count; for a single face it runs the skin pipeline and caches every skin
     * result, and the NativeBitmap created first is recycled at the end on every path that returns
     * normally.
     */
    public static int analyzeSkin(Bitmap bitmap) {
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap(bitmap);
        FaceDetector faceDetector = FaceAttributeDetectors.createMultiAttributeDetector();
        faceDetector.init();
        MTFaceData faceData = faceDetector.newDetectRequest().setBitmap(bitmap).setAttributeTypes(attributeTypes).detect();
        int faceCounts = faceData.getFaceCounts();
        if (faceCounts == 1) {
            MTFaceFeature faceFeature = (MTFaceFeature) faceData.getFaceFeaturesOriginal().get(0);
            // The detected age is both passed to the skin type classifier and cached unchanged as
            // "skin_age".
            int age = FaceFeatureAttribute.getAge(faceFeature);
            FaceFeatureAttribute.Gender gender = FaceFeatureAttribute.Gender.get(faceFeature);
            ArrayList<PointF> facePoints = new ArrayList<>(Arrays.asList(faceFeature.facePoints));
            // This base analysis creates the MTSkinData that every later step writes into, so it
            // has to run before the deep-learning tasks and classifiers.
            MTSkinData skinAnalysis = MteSkinAnalysis.skinAnalysis(nativeBitmap, null, null, facePoints, null);
            // Each task adds its output to the same skinAnalysis object; every field read further
            // down is taken from that object after all nine tasks and both classifiers have run.
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_PandaEye_FINEGRAINED_CLASSIFIER, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_SkinTone_Match, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_EyeWrinkle, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_CrowsFeed, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_NasolabialFolds, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_ForeheadWrinkle, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_Flaw_V4_Back, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_Pores_Back, nativeBitmap, facePoints, skinAnalysis);
            runSkinDLAnalysis(MteSkinAnalysisDL.TaskType.Type_ROSACEA, nativeBitmap, facePoints, skinAnalysis);
            MteSkinAnalysis.skinTypeClassifer(nativeBitmap, facePoints, age, skinAnalysis, false);
            // The sensitivity analysis gets true only for FEMALE; any other gender value passes
            // false.
            MteSkinAnalysis.skinSensitiveAnalysis(nativeBitmap, facePoints, gender == FaceFeatureAttribute.Gender.FEMALE, skinAnalysis);
            ArrayList<RectF> flawRects = skinAnalysis.flawRects;
            ArrayList<MTSkinData.FLECK_TYPE> flawLabels = skinAnalysis.flawLabels;
            ArrayList acneRects = new ArrayList();
            ArrayList spotRects = new ArrayList();
            // Acne-like flaws and spots are collected separately
            if (!ListUtils.isEmpty(flawRects) && !ListUtils.isEmpty(flawLabels) && flawRects.size() == flawLabels.size()) {
                for (int i = 0; i < flawLabels.size(); i++) {
                    // Pimple acne, papule and tophus go to acneRects, fleck_spot goes to
                    // spotRects, and any other label is dropped; labels [papule, spot, other]
                    // yield one acne rect and one spot rect.
                    if (flawLabels.get(i) != MTSkinData.FLECK_TYPE.fleck_pimple_acne && flawLabels.get(i) != MTSkinData.FLECK_TYPE.fleck_papule && flawLabels.get(i) != MTSkinData.FLECK_TYPE.fleck_tophus) {
                        if (flawLabels.get(i) == MTSkinData.FLECK_TYPE.fleck_spot) {
                            spotRects.add(flawRects.get(i));
                        }
                    } else {
                        acneRects.add(flawRects.get(i));
                    }
                }
            }
            // Geometry for drawing (rects, path points and per-side flags plus the face bounds)
            // goes through saveSkinAnalysis, separate from the per-position results cached below.
            SkinAnalysisNativeResult skinAnalysisNativeResult = new SkinAnalysisNativeResult();
            skinAnalysisNativeResult.setBlackHeadsRects(skinAnalysis.blackHeadsRects);
            skinAnalysisNativeResult.setBlackHeadPathPoints(skinAnalysis.blackHeadPathPoints);
            skinAnalysisNativeResult.setHasBlackEyeLeft(skinAnalysis.hasBlackEyeLeft);
            skinAnalysisNativeResult.setHasBlackEyeRight(skinAnalysis.hasBlackEyeRight);
            skinAnalysisNativeResult.setLeftBlackEyePathPoints(skinAnalysis.leftBlackEyePathPoints);
            skinAnalysisNativeResult.setRightBlackEyePathPoints(skinAnalysis.rightBlackEyePathPoints);
            skinAnalysisNativeResult.setHasCrowFeedLeft(skinAnalysis.hasCrowFeedLeft);
            skinAnalysisNativeResult.setLeftCrowFeedPathPoints(skinAnalysis.leftCrowFeedPathPoints);
            skinAnalysisNativeResult.setHasCrowFeedRight(skinAnalysis.hasCrowFeedRight);
            skinAnalysisNativeResult.setRightCrowFeedPathPoints(skinAnalysis.rightCrowFeedPathPoints);
            skinAnalysisNativeResult.setHasWrinkleLeft(skinAnalysis.hasWrinkleLeft);
            skinAnalysisNativeResult.setLeftEyeWrinklePathPoints(skinAnalysis.leftEyeWrinklePathPoints);
            skinAnalysisNativeResult.setHasWrinkleRight(skinAnalysis.hasWrinkleRight);
            skinAnalysisNativeResult.setRightEyeWrinklePathPoints(skinAnalysis.rightEyeWrinklePathPoints);
            skinAnalysisNativeResult.setAcneAcneMarkRects(acneRects);
            skinAnalysisNativeResult.setFleckMarkRects(spotRects);
            skinAnalysisNativeResult.setHasNasolabialFoldsLeft(skinAnalysis.hasNasolabialFoldsLeft);
            skinAnalysisNativeResult.setHasNasolabialFoldsRight(skinAnalysis.hasNasolabialFoldsRight);
            skinAnalysisNativeResult.setLeftNasolabialFoldsPath(skinAnalysis.leftNasolabialFoldsPath);
            skinAnalysisNativeResult.setRightNasolabialFoldsPath(skinAnalysis.rightNasolabialFoldsPath);
            skinAnalysisNativeResult.setHasForeHeadWrinkle(skinAnalysis.hasForeHeadWrinkle);
            skinAnalysisNativeResult.setForeHeadWrinklePathPoints(skinAnalysis.foreHeadWrinklePathPoints);
            skinAnalysisNativeResult.setFaceRect(faceFeature.faceBounds);
            FacialAnalysisCache.getInstance().saveSkinAnalysis(skinAnalysisNativeResult);
            AnalysisNativeResult sexResult = new AnalysisNativeResult();
            sexResult.setPosition("sex");
            // Sex is stored as 1 for MALE and 2 for every other gender value.
            sexResult.setResult(gender == FaceFeatureAttribute.Gender.MALE ? 1 : 2);
            FacialAnalysisCache.getInstance().putAnalysisResult("sex", sexResult);
            AnalysisNativeResult darkCirclesResult = new AnalysisNativeResult();
            darkCirclesResult.setPosition("dark_circles");
            // Dark circles of the same type on both sides share one bean, flagged per side
            HashMap pandaEyeMap = new HashMap(3);
            if (skinAnalysis.hasBlackEyeLeft && skinAnalysis.leftBlackEyeType != null && !skinAnalysis.leftBlackEyeType.isEmpty()) {
                int size = skinAnalysis.leftBlackEyeType.size();
                for (int i = 0; i < size; i++) {
                    // A type repeated on the left side overwrites the earlier bean, so the last
                    // entry of that type wins.
                    PandaEyeBean pandaEyeBean = new PandaEyeBean(SkinTypeCodes.pandaEyeTypeCode(skinAnalysis.leftBlackEyeType.get(i)), SkinTypeCodes.pandaEyeLevelValue(skinAnalysis.leftBlackEyeLevel.get(i)), new int[]{1, 0});
                    pandaEyeMap.put(skinAnalysis.leftBlackEyeType.get(i), pandaEyeBean);
                }
            }
            if (skinAnalysis.hasBlackEyeRight && skinAnalysis.rightBlackEyeType != null && !skinAnalysis.rightBlackEyeType.isEmpty()) {
                int size = skinAnalysis.rightBlackEyeType.size();
                for (int i = 0; i < size; i++) {
                    String pandaEyeTypeCode = SkinTypeCodes.pandaEyeTypeCode(skinAnalysis.rightBlackEyeType.get(i));
                    int pandaEyeLevelValue = SkinTypeCodes.pandaEyeLevelValue(skinAnalysis.rightBlackEyeLevel.get(i));
                    // A right-side match keeps the higher level and sets the right flag; left type
                    // A at level 2 plus right type A at level 3 gives one bean with level 3 and
                    // position [1, 1].
                    PandaEyeBean existingBean = (PandaEyeBean) pandaEyeMap.get(skinAnalysis.rightBlackEyeType.get(i));
                    if (existingBean != null) {
                        if (pandaEyeLevelValue > existingBean.getLevel()) {
                            existingBean.setLevel(pandaEyeLevelValue);
                        }
                        existingBean.getPosition()[1] = 1;
                    } else {
                        PandaEyeBean newBean = new PandaEyeBean(pandaEyeTypeCode, pandaEyeLevelValue, new int[]{0, 1});
                        pandaEyeMap.put(skinAnalysis.rightBlackEyeType.get(i), newBean);
                    }
                }
            }
            ArrayList pandaEyeList = new ArrayList();
            // HashMap iteration order is not defined, so the order of beans in the list is not
            // fixed between runs.
            for (MTSkinData.PANDAEYE_TYPE pandaEyeType : (Set<MTSkinData.PANDAEYE_TYPE>) pandaEyeMap.keySet()) {
                pandaEyeList.add(pandaEyeMap.get(pandaEyeType));
            }
            // With no dark circles on either side, one placeholder bean is stored with code
            // "ja04", level 0 and position [0, 0], so the list is never empty.
            if (pandaEyeList.size() == 0) {
                pandaEyeList.add(new PandaEyeBean("ja04", 0, new int[2]));
            }
            darkCirclesResult.setResult(pandaEyeList);
            FacialAnalysisCache.getInstance().putAnalysisResult("dark_circles", darkCirclesResult);
            AnalysisNativeResult skinQualityResult = new AnalysisNativeResult();
            skinQualityResult.setPosition("skin_quality");
            ArrayList skinTypeList = new ArrayList();
            // The skin quality list always holds exactly one code, mapped from the classifier's
            // skinType.
            skinTypeList.add(SkinTypeCodes.skinTypeCode(skinAnalysis.skinType));
            skinQualityResult.setResult(skinTypeList);
            FacialAnalysisCache.getInstance().putAnalysisResult("skin_quality", skinQualityResult);
            AnalysisNativeResult acneResult = new AnalysisNativeResult();
            acneResult.setPosition("acne");
            // The acne count is the number of rects sorted into acneRects above, so it is 0 when
            // the rect and label lists did not match.
            int acneCount = acneRects.size();
            acneResult.setResult(new NumberCountBean(acneCount));
            FacialAnalysisCache.getInstance().putAnalysisResult("acne", acneResult);
            AnalysisNativeResult wrinkleResult = new AnalysisNativeResult();
            wrinkleResult.setPosition("wrinkle");
            // Each wrinkle kind is set only when at least one side is flagged, as a [left, right]
            // array of 0 or 1; a left-only wrinkle gives [1, 0], and kinds with no detection are
            // left unset on the bean.
            ServerWrikleBean serverWrikleBean = new ServerWrikleBean();
            if (skinAnalysis.hasWrinkleLeft || skinAnalysis.hasWrinkleRight) {
                int[] positions = new int[2];
                if (skinAnalysis.hasWrinkleLeft) {
                    positions[0] = 1;
                }
                if (skinAnalysis.hasWrinkleRight) {
                    positions[1] = 1;
                }
                serverWrikleBean.setXiwen(positions);
            }
            if (skinAnalysis.hasFineLineLeft || skinAnalysis.hasFineLineRight) {
                int[] positions = new int[2];
                if (skinAnalysis.hasFineLineLeft) {
                    positions[0] = 1;
                }
                if (skinAnalysis.hasFineLineRight) {
                    positions[1] = 1;
                }
                serverWrikleBean.setZhouwen(positions);
            }
            if (skinAnalysis.hasNasolabialFoldsLeft || skinAnalysis.hasNasolabialFoldsRight) {
                int[] positions = new int[2];
                if (skinAnalysis.hasNasolabialFoldsLeft) {
                    positions[0] = 1;
                }
                if (skinAnalysis.hasNasolabialFoldsRight) {
                    positions[1] = 1;
                }
                serverWrikleBean.setFalingwen(positions);
            }
            if (skinAnalysis.hasCrowFeedLeft || skinAnalysis.hasCrowFeedRight) {
                int[] positions = new int[2];
                if (skinAnalysis.hasCrowFeedLeft) {
                    positions[0] = 1;
                }
                if (skinAnalysis.hasCrowFeedRight) {
                    positions[1] = 1;
                }
                serverWrikleBean.setYuweiwen(positions);
            }
            // Forehead wrinkles have no sides, so a detection is stored as the single-element
            // array [1].
            if (skinAnalysis.hasForeHeadWrinkle) {
                serverWrikleBean.setTaitouwen(new int[]{1});
            }
            wrinkleResult.setResult(serverWrikleBean);
            FacialAnalysisCache.getInstance().putAnalysisResult("wrinkle", wrinkleResult);
            AnalysisNativeResult blackheadResult = new AnalysisNativeResult();
            blackheadResult.setPosition("blackhead");
            // The blackhead count uses the number of path point entries, not blackHeadsRects, and
            // is 0 when that list is null.
            int blackheadCount = sizeOf(skinAnalysis.blackHeadPathPoints);
            blackheadResult.setResult(new NumberCountBean(blackheadCount));
            FacialAnalysisCache.getInstance().putAnalysisResult("blackhead", blackheadResult);
            AnalysisNativeResult skinAgeResult = new AnalysisNativeResult();
            skinAgeResult.setPosition("skin_age");
            skinAgeResult.setResult(Integer.valueOf(age));
            FacialAnalysisCache.getInstance().putAnalysisResult("skin_age", skinAgeResult);
            AnalysisNativeResult skinBrightResult = new AnalysisNativeResult();
            skinBrightResult.setPosition("skin_bright");
            skinBrightResult.setResult(skinAnalysis.skinBrightLvl);
            FacialAnalysisCache.getInstance().putAnalysisResult("skin_bright", skinBrightResult);
            AnalysisNativeResult skinToneResult = new AnalysisNativeResult();
            skinToneResult.setPosition("skin_tone");
            skinToneResult.setResult(skinAnalysis.skinHueDelta);
            FacialAnalysisCache.getInstance().putAnalysisResult("skin_tone", skinToneResult);
            AnalysisNativeResult sensitiveResult = new AnalysisNativeResult();
            sensitiveResult.setPosition("sensitive_muscle");
            // A sensitive skin yields flag 1 with the native score; otherwise flag 0 with score
            // 0.0f, dropping any score the analysis produced.
            sensitiveResult.setResult(skinAnalysis.isSensitive ? new SensitiveBean(1, skinAnalysis.sensitiveScore) : new SensitiveBean(0, 0.0f));
            FacialAnalysisCache.getInstance().putAnalysisResult("sensitive_muscle", sensitiveResult);
            AnalysisNativeResult poreResult = new AnalysisNativeResult();
            poreResult.setPosition("pore");
            // The pore list always holds four 0 or 1 values in fixed order: left cheek, right
            // cheek, forehead, between the brows.
            ArrayList poreList = new ArrayList();
            if (skinAnalysis.hasPoresLeftCheek) {
                poreList.add(1);
            } else {
                poreList.add(0);
            }
            poreList.add(skinAnalysis.hasPoresRightCheek ? 1 : 0);
            poreList.add(skinAnalysis.hasPoresForeHead ? 1 : 0);
            poreList.add(skinAnalysis.hasPoresBetweenBrow ? 1 : 0);
            poreResult.setResult(poreList);
            FacialAnalysisCache.getInstance().putAnalysisResult("pore", poreResult);
            AnalysisNativeResult spotResult = new AnalysisNativeResult();
            spotResult.setPosition("spot");
            int spotCount = spotRects.size();
            spotResult.setResult(new NumberCountBean(spotCount));
            FacialAnalysisCache.getInstance().putAnalysisResult("spot", spotResult);
        }
        // Recycling runs for any face count because the NativeBitmap is created before detection.
        if (!nativeBitmap.isRecycled()) {
            nativeBitmap.recycle();
        }
        return faceCounts;
    }
}
