// Stand-in for the maker's skin analysis: the results of the analyses, filled in by them.
package com.renvozo.core.skin;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class MTSkinData {
    public enum FLECK_TYPE { fleck_pimple_acne, fleck_papule, fleck_tophus, fleck_spot }

    public enum PANDAEYE_TYPE { eye_pigment, eye_shadow, eye_bloodVessel }

    public enum PANDAEYE_LEVEL { PE_LEVEL_Mild, PE_LEVEL_Moderate, PE_LEVEL_Serious }

    public enum SKIN_TYPE { skinType_oil, skinType_dry, skinType_neutral }

    // real-time tones
    public int lipBrightLvl;
    public int skinToneID;

    // whole-face analysis, in picture pixels
    public int skinBrightLvl;
    public float skinHueDelta;
    public SKIN_TYPE skinType;
    public boolean isSensitive;
    public float sensitiveScore;
    public ArrayList<RectF> flawRects;
    public ArrayList<FLECK_TYPE> flawLabels;
    public ArrayList<RectF> blackHeadsRects;
    public ArrayList<ArrayList<PointF>> blackHeadPathPoints;
    public boolean hasBlackEyeLeft, hasBlackEyeRight;
    public ArrayList<PANDAEYE_TYPE> leftBlackEyeType, rightBlackEyeType;
    public ArrayList<PANDAEYE_LEVEL> leftBlackEyeLevel, rightBlackEyeLevel;
    public ArrayList<ArrayList<PointF>> leftBlackEyePathPoints, rightBlackEyePathPoints;
    public boolean hasCrowFeedLeft, hasCrowFeedRight;
    public ArrayList<ArrayList<PointF>> leftCrowFeedPathPoints, rightCrowFeedPathPoints;
    public boolean hasWrinkleLeft, hasWrinkleRight;
    public ArrayList<ArrayList<PointF>> leftEyeWrinklePathPoints, rightEyeWrinklePathPoints;
    public boolean hasFineLineLeft, hasFineLineRight;
    public boolean hasNasolabialFoldsLeft, hasNasolabialFoldsRight;
    public ArrayList<ArrayList<PointF>> leftNasolabialFoldsPath, rightNasolabialFoldsPath;
    public boolean hasForeHeadWrinkle;
    public ArrayList<ArrayList<PointF>> foreHeadWrinklePathPoints;
    public boolean hasPoresLeftCheek, hasPoresRightCheek, hasPoresForeHead, hasPoresBetweenBrow;

    // moles, as fractions of the picture
    public ArrayList<RectF> nevusRects;
}
