/*
 * Gathers the output of one skin analysis as geometry plus yes-or-no flags: lists of rectangles, a
 * face rectangle, nested point lists for line-shaped findings and boolean flags for each side of
 * the face. Every member is a plain getter or setter with no checks or copying, so the code that
 * fills the object and the code that reads it share the same list and rectangle objects. Each flag
 * and its matching path list are stored separately, and the class does not keep them consistent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.ArrayList;

public class SkinAnalysisNativeResult extends BaseBean {
    /**
     * Stays null until set; nothing here turns null into an empty list, so readers must handle
     * both cases.
     */
    private ArrayList<RectF> acneAcneMarkRects;
    /**
     * A single rectangle, null until setFaceRect is called.
     */
    private RectF faceRect;
    private ArrayList<RectF> fleckMarkRects;

    /**
     * The outer list holds separate paths and each inner list holds the points of one path, in
     * insertion order.
     */
    private ArrayList<ArrayList<PointF>> blackHeadPathPoints;
    /**
     * The explicit null is the same as the default the other fields get, so it has no effect on
     * behavior.
     */
    private ArrayList<RectF> blackHeadsRects = null;
    /**
     * Flags default to false, so an object that was never filled reports no finding on any side.
     */
    private boolean hasBlackEyeLeft;
    private boolean hasBlackEyeRight;
    private boolean hasCrowFeedLeft;
    private boolean hasCrowFeedRight;
    private boolean hasForeHeadWrinkle;
    private boolean hasNasolabialFoldsLeft;
    private boolean hasNasolabialFoldsRight;
    private boolean hasWrinkleLeft;
    private boolean hasWrinkleRight;
    /**
     * Has the same list-of-paths shape as blackHeadPathPoints, but for one region with no left or
     * right split.
     */
    private ArrayList<ArrayList<PointF>> foreHeadWrinklePathPoints;

    private ArrayList<ArrayList<PointF>> leftBlackEyePathPoints;
    private ArrayList<ArrayList<PointF>> leftCrowFeedPathPoints;
    private ArrayList<ArrayList<PointF>> leftEyeWrinklePathPoints;
    /**
     * Left and right are kept in separate fields, so a finding on one side leaves the other side's
     * field untouched.
     */
    private ArrayList<ArrayList<PointF>> leftNasolabialFoldsPath = null;
    private ArrayList<ArrayList<PointF>> rightBlackEyePathPoints;
    private ArrayList<ArrayList<PointF>> rightCrowFeedPathPoints;
    private ArrayList<ArrayList<PointF>> rightEyeWrinklePathPoints;
    private ArrayList<ArrayList<PointF>> rightNasolabialFoldsPath = null;

    /**
     * Returns the stored list itself; changes a caller makes are seen by every other holder of
     * this object.
     */
    public ArrayList<RectF> getAcneAcneMarkRects() {
        return this.acneAcneMarkRects;
    }

    /**
     * Returns null when nothing has set this field, so a caller that draws paths must check for
     * it.
     */
    public ArrayList<ArrayList<PointF>> getBlackHeadPathPoints() {
        return this.blackHeadPathPoints;
    }

    public ArrayList<RectF> getBlackHeadsRects() {
        return this.blackHeadsRects;
    }

    /**
     * The rectangle is returned by reference, so changing its coordinates changes the stored
     * rectangle.
     */
    public RectF getFaceRect() {
        return this.faceRect;
    }

    public ArrayList<RectF> getFleckMarkRects() {
        return this.fleckMarkRects;
    }

    public ArrayList<ArrayList<PointF>> getForeHeadWrinklePathPoints() {
        return this.foreHeadWrinklePathPoints;
    }

    /**
     * Nothing ties this list to isHasBlackEyeLeft; a true flag can come with a null path list, and
     * the reverse is also possible.
     */
    public ArrayList<ArrayList<PointF>> getLeftBlackEyePathPoints() {
        return this.leftBlackEyePathPoints;
    }

    public ArrayList<ArrayList<PointF>> getLeftCrowFeedPathPoints() {
        return this.leftCrowFeedPathPoints;
    }

    public ArrayList<ArrayList<PointF>> getLeftEyeWrinklePathPoints() {
        return this.leftEyeWrinklePathPoints;
    }

    /**
     * This name ends in Path rather than PathPoints, but the value has the same nested point-list
     * shape.
     */
    public ArrayList<ArrayList<PointF>> getLeftNasolabialFoldsPath() {
        return this.leftNasolabialFoldsPath;
    }

    public ArrayList<ArrayList<PointF>> getRightBlackEyePathPoints() {
        return this.rightBlackEyePathPoints;
    }

    public ArrayList<ArrayList<PointF>> getRightCrowFeedPathPoints() {
        return this.rightCrowFeedPathPoints;
    }

    public ArrayList<ArrayList<PointF>> getRightEyeWrinklePathPoints() {
        return this.rightEyeWrinklePathPoints;
    }

    public ArrayList<ArrayList<PointF>> getRightNasolabialFoldsPath() {
        return this.rightNasolabialFoldsPath;
    }

    /**
     * Under the JavaBeans is-prefix rule, this getter maps to a property named hasBlackEyeLeft,
     * which matches the field.
     */
    public boolean isHasBlackEyeLeft() {
        return this.hasBlackEyeLeft;
    }

    public boolean isHasBlackEyeRight() {
        return this.hasBlackEyeRight;
    }

    public boolean isHasCrowFeedLeft() {
        return this.hasCrowFeedLeft;
    }

    public boolean isHasCrowFeedRight() {
        return this.hasCrowFeedRight;
    }

    public boolean isHasForeHeadWrinkle() {
        return this.hasForeHeadWrinkle;
    }

    public boolean isHasNasolabialFoldsLeft() {
        return this.hasNasolabialFoldsLeft;
    }

    public boolean isHasNasolabialFoldsRight() {
        return this.hasNasolabialFoldsRight;
    }

    /**
     * The wrinkle flags are separate from the crow feet flags, and each pair is set and read on
     * its own.
     */
    public boolean isHasWrinkleLeft() {
        return this.hasWrinkleLeft;
    }

    public boolean isHasWrinkleRight() {
        return this.hasWrinkleRight;
    }

    /**
     * Stores the caller's list without copying, so items the caller adds later are visible through
     * the getter.
     */
    public void setAcneAcneMarkRects(ArrayList<RectF> acneAcneMarkRects) {
        this.acneAcneMarkRects = acneAcneMarkRects;
    }

    public void setBlackHeadPathPoints(ArrayList<ArrayList<PointF>> blackHeadPathPoints) {
        this.blackHeadPathPoints = blackHeadPathPoints;
    }

    public void setBlackHeadsRects(ArrayList<RectF> blackHeadsRects) {
        this.blackHeadsRects = blackHeadsRects;
    }

    /**
     * Passing null clears the face rectangle; the bounds are not validated.
     */
    public void setFaceRect(RectF faceRect) {
        this.faceRect = faceRect;
    }

    public void setFleckMarkRects(ArrayList<RectF> fleckMarkRects) {
        this.fleckMarkRects = fleckMarkRects;
    }

    public void setForeHeadWrinklePathPoints(ArrayList<ArrayList<PointF>> foreHeadWrinklePathPoints) {
        this.foreHeadWrinklePathPoints = foreHeadWrinklePathPoints;
    }

    /**
     * Setting a flag does not touch the matching path list, so code that changes a finding has to
     * update both.
     */
    public void setHasBlackEyeLeft(boolean hasBlackEyeLeft) {
        this.hasBlackEyeLeft = hasBlackEyeLeft;
    }

    public void setHasBlackEyeRight(boolean hasBlackEyeRight) {
        this.hasBlackEyeRight = hasBlackEyeRight;
    }

    public void setHasCrowFeedLeft(boolean hasCrowFeedLeft) {
        this.hasCrowFeedLeft = hasCrowFeedLeft;
    }

    public void setHasCrowFeedRight(boolean hasCrowFeedRight) {
        this.hasCrowFeedRight = hasCrowFeedRight;
    }

    public void setHasForeHeadWrinkle(boolean hasForeHeadWrinkle) {
        this.hasForeHeadWrinkle = hasForeHeadWrinkle;
    }

    public void setHasNasolabialFoldsLeft(boolean hasNasolabialFoldsLeft) {
        this.hasNasolabialFoldsLeft = hasNasolabialFoldsLeft;
    }

    public void setHasNasolabialFoldsRight(boolean hasNasolabialFoldsRight) {
        this.hasNasolabialFoldsRight = hasNasolabialFoldsRight;
    }

    public void setHasWrinkleLeft(boolean hasWrinkleLeft) {
        this.hasWrinkleLeft = hasWrinkleLeft;
    }

    public void setHasWrinkleRight(boolean hasWrinkleRight) {
        this.hasWrinkleRight = hasWrinkleRight;
    }

    /**
     * Takes null and an empty list alike; getLeftBlackEyePathPoints returns exactly what was
     * stored.
     */
    public void setLeftBlackEyePathPoints(ArrayList<ArrayList<PointF>> leftBlackEyePathPoints) {
        this.leftBlackEyePathPoints = leftBlackEyePathPoints;
    }

    public void setLeftCrowFeedPathPoints(ArrayList<ArrayList<PointF>> leftCrowFeedPathPoints) {
        this.leftCrowFeedPathPoints = leftCrowFeedPathPoints;
    }

    public void setLeftEyeWrinklePathPoints(ArrayList<ArrayList<PointF>> leftEyeWrinklePathPoints) {
        this.leftEyeWrinklePathPoints = leftEyeWrinklePathPoints;
    }

    public void setLeftNasolabialFoldsPath(ArrayList<ArrayList<PointF>> leftNasolabialFoldsPath) {
        this.leftNasolabialFoldsPath = leftNasolabialFoldsPath;
    }

    public void setRightBlackEyePathPoints(ArrayList<ArrayList<PointF>> rightBlackEyePathPoints) {
        this.rightBlackEyePathPoints = rightBlackEyePathPoints;
    }

    public void setRightCrowFeedPathPoints(ArrayList<ArrayList<PointF>> rightCrowFeedPathPoints) {
        this.rightCrowFeedPathPoints = rightCrowFeedPathPoints;
    }

    public void setRightEyeWrinklePathPoints(ArrayList<ArrayList<PointF>> rightEyeWrinklePathPoints) {
        this.rightEyeWrinklePathPoints = rightEyeWrinklePathPoints;
    }

    /**
     * Like the left-side setter, this replaces the reference and keeps no copy.
     */
    public void setRightNasolabialFoldsPath(ArrayList<ArrayList<PointF>> rightNasolabialFoldsPath) {
        this.rightNasolabialFoldsPath = rightNasolabialFoldsPath;
    }
}
