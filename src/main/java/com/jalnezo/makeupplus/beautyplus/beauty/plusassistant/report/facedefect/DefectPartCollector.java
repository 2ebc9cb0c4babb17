/*
 * Turns the skin analysis result held in FacialAnalysisCache into per-defect geometry and the list
 * of defect tabs to show. The cached result is read once when the collector is created, and the
 * constructor fills the five geometry fields from it. getDefectParts then tests those fields to
 * decide which parts exist, always ending with SKIN_ORIGINAL. The public getters query the cached
 * result again on each call rather than returning the stored fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

import android.graphics.PointF;
import android.graphics.RectF;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.SkinAnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DefectPartCollector {

    /**
     * Filled only by getDefectParts, which appends to it on every call, so a second call on the
     * same collector repeats every entry.
     */
    List<DefectPartPosition> defectParts = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls the getters; if the cache holds no result, every getter returns null.
     */
    private SkinAnalysisNativeResult skinResult = FacialAnalysisCache.getInstance().getSkinResult();

    private List<RectF> acneRects;
    private List<RectF> fleckRects;
    private ArrayList<ArrayList<PointF>> blackEyePoints;
    private ArrayList<ArrayList<PointF>> blackHeadPoints;
    private ArrayList<ArrayList<PointF>> wrinklePoints;

    /**
     * getDefectParts tests these stored fields, so they must be filled here before that method is
     * called.
     */
    public DefectPartCollector(){
        acneRects = getAcneRects();
        fleckRects = getFleckRects();
        blackEyePoints = getBlackEyePoints();
        blackHeadPoints = getBlackHeadPoints();
        wrinklePoints = getWrinklePoints();
    }

    public List<RectF> getAcneRects(){
        if(skinResult == null){
            return null;
        }
        return skinResult.getAcneAcneMarkRects();
    }

    public List<RectF> getFleckRects(){
        if(skinResult == null){
            return null;
        }
        return skinResult.getFleckMarkRects();
    }

    public ArrayList<ArrayList<PointF>> getBlackHeadPoints(){
        if(skinResult == null){
            return null;
        }
        return skinResult.getBlackHeadPathPoints();
    }

    /**
     * Joins left and right dark-circle paths into one list, left first. A side contributes only
     * when its has-flag is set and its path list is not empty by ListUtils.isEmpty. When a result
     * exists but neither side qualifies, the return is an empty list, not null.
     */
    public ArrayList<ArrayList<PointF>> getBlackEyePoints(){
        if(skinResult == null){
            return null;
        }
        ArrayList<ArrayList<PointF>> blackEyePoints = new ArrayList<>();
        ArrayList<ArrayList<PointF>> leftBlackEyePathPoints = null;
        ArrayList<ArrayList<PointF>> rightBlackEyePathPoints = null;
        if (skinResult.isHasBlackEyeLeft()) {
            leftBlackEyePathPoints = skinResult.getLeftBlackEyePathPoints();
        }

        if (skinResult.isHasBlackEyeRight()) {
            rightBlackEyePathPoints = skinResult.getRightBlackEyePathPoints();
        }
        if(!ListUtils.isEmpty(leftBlackEyePathPoints)){
            blackEyePoints.addAll(leftBlackEyePathPoints);
        }
        if(!ListUtils.isEmpty(rightBlackEyePathPoints)){
            blackEyePoints.addAll(rightBlackEyePathPoints);
        }
        return blackEyePoints;
    }

    /**
     * Concatenates wrinkle paths from seven regions in a fixed order: forehead, left eye, right
     * eye, left and right nasolabial folds, left and right crow's feet. Each region needs both a
     * non-empty path list and its own has-flag; for example, forehead paths with
     * isHasForeHeadWrinkle false are left out.
     */
    public ArrayList<ArrayList<PointF>> getWrinklePoints(){
        if(skinResult == null){
            return null;
        }
        ArrayList<ArrayList<PointF>> wrinklePoints = new ArrayList<>();
        ArrayList<ArrayList<PointF>> foreHeadWrinklePathPoints = skinResult.getForeHeadWrinklePathPoints();
        ArrayList<ArrayList<PointF>> leftEyeWrinklePathPoints = skinResult.getLeftEyeWrinklePathPoints();
        ArrayList<ArrayList<PointF>> rightEyeWrinklePathPoints = skinResult.getRightEyeWrinklePathPoints();
        ArrayList<ArrayList<PointF>> leftNasolabialFoldsPathPoints = skinResult.getLeftNasolabialFoldsPath();
        ArrayList<ArrayList<PointF>> rightNasolabialFoldsPathPoints = skinResult.getRightNasolabialFoldsPath();
        ArrayList<ArrayList<PointF>> leftCrowFeedPathPoints = skinResult.getLeftCrowFeedPathPoints();
        ArrayList<ArrayList<PointF>> rightCrowFeedPathPoints = skinResult.getRightCrowFeedPathPoints();

        if(!ListUtils.isEmpty(foreHeadWrinklePathPoints)){
            if(skinResult.isHasForeHeadWrinkle()){
                wrinklePoints.addAll(foreHeadWrinklePathPoints);
            }
        }
        if(!ListUtils.isEmpty(leftEyeWrinklePathPoints)){
            if(skinResult.isHasWrinkleLeft()){
                wrinklePoints.addAll(leftEyeWrinklePathPoints);
            }
        }
        if(!ListUtils.isEmpty(rightEyeWrinklePathPoints)){
            if(skinResult.isHasWrinkleRight()){
                wrinklePoints.addAll(rightEyeWrinklePathPoints);
            }
        }
        if(!ListUtils.isEmpty(leftNasolabialFoldsPathPoints)){
            if(skinResult.isHasNasolabialFoldsLeft()){
                wrinklePoints.addAll(leftNasolabialFoldsPathPoints);
            }
        }
        if(!ListUtils.isEmpty(rightNasolabialFoldsPathPoints)){
            if(skinResult.isHasNasolabialFoldsRight()){
                wrinklePoints.addAll(rightNasolabialFoldsPathPoints);
            }
        }
        if(!ListUtils.isEmpty(leftCrowFeedPathPoints)){
            if(skinResult.isHasCrowFeedLeft()){
                wrinklePoints.addAll(leftCrowFeedPathPoints);
            }
        }
        if(!ListUtils.isEmpty(rightCrowFeedPathPoints)){
            if(skinResult.isHasCrowFeedRight()){
                wrinklePoints.addAll(rightCrowFeedPathPoints);
            }
        }
        return wrinklePoints;
    }

    /**
     * Adds one part for each non-empty geometry field in the order dark circles, blackheads, acne,
     * flecks, wrinkles, then SKIN_ORIGINAL last in every case. With only acne and wrinkles found
     * the result is ACE, WRINKLE, SKIN_ORIGINAL; with none it is just SKIN_ORIGINAL.
     */
    public List<DefectPartPosition> getDefectParts(){
        if(!ListUtils.isEmpty(blackEyePoints)){
            defectParts.add(DefectPartPosition.BLACK_EYE);
        }
        if(!ListUtils.isEmpty(blackHeadPoints)){
            defectParts.add(DefectPartPosition.BLACK_HEAD);
        }
        if(!ListUtils.isEmpty(acneRects)){
            defectParts.add(DefectPartPosition.ACE);
        }
        if(!ListUtils.isEmpty(fleckRects)){
            defectParts.add(DefectPartPosition.FLECK);
        }
        if(!ListUtils.isEmpty(wrinklePoints)){
            defectParts.add(DefectPartPosition.WRINKLE);
        }
        defectParts.add(DefectPartPosition.SKIN_ORIGINAL);

        return defectParts;
    }

}
