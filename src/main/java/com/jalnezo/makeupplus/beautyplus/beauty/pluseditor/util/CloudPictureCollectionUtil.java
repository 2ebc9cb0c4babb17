/*
 * Packages face-detection results into JSON and hands a photo file plus that JSON to the
 * PictureCollector upload client. uploadFaceData is the entry point and runs a series of gates:
 * feature switch, user plan setting, detected faces, file existence, and a user id or gid. It then
 * attaches identifiers to the shared collector, builds the face JSON through buildFaceJson and
 * buildLandmarkArray, and uploads. When the deleteFace flag is set, the file is deleted after
 * either upload outcome outside debug builds. Debug builds also write a text record of the
 * request.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util;

import android.graphics.PointF;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtpicturecollection.core.PictureCollector;
import com.renvozo.library.mtpicturecollection.core.entity.CollectionInfo;
import com.renvozo.library.mtpicturecollection.core.listener.UploadListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.FileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.feature.FaceFeatureAttribute;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;

import java.io.File;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CloudPictureCollectionUtil {
    /**
     * The ordinal is sent as the scene id, so inserting or reordering constants changes the ids of
     * those after it.
     */
    public enum Scene {
        UnKnow, Senior, Selfie,
        /**
         * 脸部分析
         */
        FacialAnalysis,
    }

    /**
     * The getter returns this same array, so every caller shares it and can change its contents.
     */
    private static MTAttributeDetector.MTAttributeType[] attributeTypes = new MTAttributeDetector.MTAttributeType[]{
            MTAttributeDetector.MTAttributeType.AGE,
            MTAttributeDetector.MTAttributeType.GENDER,
            MTAttributeDetector.MTAttributeType.RACE
    };

    /**
     * Each face point becomes a two-element [x, y] array, in detection order; a feature without
     * points yields an empty array rather than null.
     */
    private static JsonArray buildLandmarkArray(MTFaceFeature feature) {
        JsonArray array = new JsonArray();
        if (feature.facePoints == null) {
            return array;
        }
        for (PointF pointF : feature.facePoints) {
            JsonArray pointArray = new JsonArray();
            pointArray.add(pointF.x);
            pointArray.add(pointF.y);
            array.add(pointArray);
        }
        return array;
    }

    /**
     * Builds {"landmark_type":3,"faces":[...]} with one object per detected face holding landmarks
     * and a left/top/width/height rectangle. The face_attributes block with gender, age and race
     * is added only when hasAttribute is true.
     */
    private static JsonObject buildFaceJson(boolean hasAttribute, MTFaceData data) {
        JsonObject root = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (MTFaceFeature faceFeature : data.getFaceFeautures()) {
            JsonObject faceObj = new JsonObject();
            if (hasAttribute) {
                JsonObject attributesObj = new JsonObject();
                JsonObject genderObj = new JsonObject();
                FaceFeatureAttribute.Gender gender = FaceFeatureAttribute.Gender.get(faceFeature);
                String genderVal = "";
                // Any gender other than MALE or FEMALE leaves the value as an empty string; race
                // works the same way, with YELLOW reported as "Asian".
                switch (gender) {
                    case MALE:
                        genderVal = "Male";
                        break;
                    case FEMALE:
                        genderVal = "Female";
                        break;
                }
                genderObj.addProperty("value", genderVal);
                attributesObj.add("gender", genderObj);

                JsonObject ageObj = new JsonObject();
                ageObj.addProperty("value", FaceFeatureAttribute.getAge(faceFeature));
                attributesObj.add("age", ageObj);

                JsonObject raceObj = new JsonObject();
                FaceFeatureAttribute.Race race = FaceFeatureAttribute.Race.get(faceFeature);
                String raceVal = "";
                switch (race) {
                    case BLACK:
                        raceVal = "Black";
                        break;
                    case WHITE:
                        raceVal = "White";
                        break;
                    case YELLOW:
                        raceVal = "Asian";
                        break;
                }
                raceObj.addProperty("value", raceVal);
                attributesObj.add("race", raceObj);
                faceObj.add("face_attributes", attributesObj);
            }
            JsonArray landmarkArray = buildLandmarkArray(faceFeature);
            faceObj.add("face_landmark", landmarkArray);

            JsonObject rectangle = new JsonObject();
            rectangle.addProperty("left", faceFeature.faceBounds.left);
            rectangle.addProperty("top", faceFeature.faceBounds.top);
            rectangle.addProperty("width", faceFeature.faceBounds.width());
            rectangle.addProperty("height", faceFeature.faceBounds.height());
            faceObj.add("face_rectangle", rectangle);

            jsonArray.add(faceObj);
        }

        //face jsonArray
        root.addProperty("landmark_type", 3);
        root.add("faces", jsonArray);
        return root;
    }

    /**
     * Annotated for worker threads because it checks and may delete files and write debug records.
     * Every failed gate returns silently, and nothing is reported back to the caller.
     */
    @WorkerThread
    public static void uploadFaceData(
            Scene scene, String filePath,
            int width, MTFaceData data,
            int height, boolean deleteFace
    ) {
        if (FeatureSwitch.isCollectionDisabled()) {
            return;
        }
        if (!AppSettings.isUserPlanEnabled()) {
            return;
        }
        if (data == null || data.getFaceCounts() == 0) {
            return;
        }
        if (!FileUtil.isFileExists(filePath)) {
            return;
        }
        // At least one identifier is needed; either one alone passes this gate.
        if (TextUtils.isEmpty(AccountUtil.getUserId()) && TextUtils.isEmpty(AnalyticsAgent.getGid())) {
            return;
        }
        // The collector is a shared singleton, so the ids set here stay on it for later uploads;
        // its own enabled check comes only after the ids are attached.
        PictureCollector collector = PictureCollector.getInstance();
        String gid = AnalyticsAgent.getGid();
        if (!TextUtils.isEmpty(gid)) {
            collector.setGid(gid);
        }
        String uid = AccountUtil.getUserId();
        if (!TextUtils.isEmpty(uid)) {
            collector.setUid(uid);
        }

        if (!collector.isEnabled()) {
            return;
        }

        // The deleteFace flag also decides whether face attributes are included in the JSON.
        JsonObject faceObject = buildFaceJson(deleteFace, data);

        File file = new File(filePath);
        // The scene goes in by ordinal, with the image dimensions and the longitude and latitude
        // from AppConfigChecker.
        CollectionInfo userData = new CollectionInfo.Builder(scene.ordinal())
                .setWidth(width)
                .setHeight(height)
                .setLocation(AppConfigChecker.getLongitude(), AppConfigChecker.getLatitude())
                .setExtra(faceObject)
                .build();
        collector.upload(file, userData, new UploadListener() {
            @Override
            public void onSuccess() {
                // Deletion happens on success and failure alike, so the file is gone either way;
                // debug builds keep it for inspection.
                if (deleteFace) {
                    if (!AppConfig.isDebug()) {
                        FileUtil.deleteFile(filePath);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (deleteFace) {
                    if (!AppConfig.isDebug()) {
                        FileUtil.deleteFile(filePath);
                    }
                }
            }

            @Override
            public void onRecordReceived(String recordId) {

            }
        });
        // Debug builds save the sent ids, scene, location and face JSON as a timestamp-named text
        // file under the external cache's Cloud_Upload folder, and also log the same text.
        if (AppConfig.isDebug()) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(gid)) {
                sb.append("gid:").append(gid).append("\n");
            }
            if (!TextUtils.isEmpty(uid)) {
                sb.append("uid:").append(uid).append("\n");
            }
            sb.append("sceneId:").append(userData.getSceneId()).append("\n");
            sb.append("longitude:").append(userData.getLongitude()).append("\n");
            sb.append("latitude:").append(userData.getLatitude()).append("\n");
            if (faceObject.size() > 0) {
                sb.append("extra:").append(faceObject).append("\n");
            }
            String targetDir = BaseApplication.getApplication().getBaseContext().getExternalCacheDir() + "/" + "Cloud_Upload";
            FileUtil.createDirs(targetDir);
            String targetPath = targetDir + "/" + System.currentTimeMillis() + ".txt";
            FileUtil.writeText(sb.toString(), targetPath);
            Debug.log("MTPictureCollection", sb.toString());
        }
    }

    public static MTAttributeDetector.MTAttributeType[] getAttributeTypes() {
        return attributeTypes;
    }
}
