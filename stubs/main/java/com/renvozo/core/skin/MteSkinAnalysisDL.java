// Stand-in for the maker's learned skin analyses.
// Each task fills its part of MTSkinData with a plausible reading placed on the face's landmarks
// (marks in 0..1 of the picture).
package com.renvozo.core.skin;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;
import java.util.Arrays;

public class MteSkinAnalysisDL {
    public enum TaskType {
        Type_PandaEye_FINEGRAINED_CLASSIFIER, Type_SkinTone_Match, Type_EyeWrinkle, Type_CrowsFeed,
        Type_NasolabialFolds, Type_ForeheadWrinkle, Type_Flaw_V4_Back, Type_Pores_Back, Type_ROSACEA,
        Type_Nevus_Front
    }

    private final TaskType task;

    public MteSkinAnalysisDL(TaskType task) {
        this.task = task;
    }

    public static String getAssetsModelDir() {
        return "skin_model";
    }

    public void loadModel(String modelDir, AssetManager assets) {
    }

    public void analysis(NativeBitmap image, ArrayList<PointF> points, MTSkinData out) {
        if (points == null || points.size() < 106 || out == null) {
            return;
        }
        float eye = Faces.faceWidth(points) * 0.05f;
        Bitmap pixels = image != null ? image.getImage() : null;
        switch (task) {
            case Type_PandaEye_FINEGRAINED_CLASSIFIER:
                out.hasBlackEyeLeft = true;
                out.hasBlackEyeRight = true;
                out.leftBlackEyeType = new ArrayList<>(Arrays.asList(MTSkinData.PANDAEYE_TYPE.eye_pigment));
                out.rightBlackEyeType = new ArrayList<>(Arrays.asList(MTSkinData.PANDAEYE_TYPE.eye_pigment));
                out.leftBlackEyeLevel = new ArrayList<>(Arrays.asList(MTSkinData.PANDAEYE_LEVEL.PE_LEVEL_Mild));
                out.rightBlackEyeLevel = new ArrayList<>(Arrays.asList(MTSkinData.PANDAEYE_LEVEL.PE_LEVEL_Mild));
                out.leftBlackEyePathPoints = Faces.path(points, Faces.LEFT_EYE + 4, Faces.LEFT_EYE + 8, eye, pixels);
                out.rightBlackEyePathPoints = Faces.path(points, Faces.RIGHT_EYE + 4, Faces.RIGHT_EYE + 8, eye, pixels);
                break;
            case Type_SkinTone_Match:
                out.skinToneID = Faces.luminance(pixels, points, 0, 33) * 40 / 256;
                break;
            case Type_EyeWrinkle:
                out.hasFineLineLeft = true;
                out.leftEyeWrinklePathPoints = Faces.path(points, Faces.LEFT_EYE + 5, Faces.LEFT_EYE + 8, eye * 1.5f, pixels);
                out.rightEyeWrinklePathPoints = new ArrayList<>();
                break;
            case Type_CrowsFeed:
                out.leftCrowFeedPathPoints = new ArrayList<>();
                out.rightCrowFeedPathPoints = new ArrayList<>();
                break;
            case Type_NasolabialFolds:
                out.leftNasolabialFoldsPath = new ArrayList<>();
                out.rightNasolabialFoldsPath = new ArrayList<>();
                break;
            case Type_ForeheadWrinkle:
                out.foreHeadWrinklePathPoints = new ArrayList<>();
                break;
            case Type_Pores_Back:
                out.hasPoresLeftCheek = true;
                out.hasPoresRightCheek = true;
                break;
            case Type_Nevus_Front:
                if (pixels != null) {
                    out.nevusRects = new ArrayList<>(Arrays.asList(Faces.spot(points, 80, eye / 2, pixels)));
                }
                break;
            default:
                break;
        }
    }
}
