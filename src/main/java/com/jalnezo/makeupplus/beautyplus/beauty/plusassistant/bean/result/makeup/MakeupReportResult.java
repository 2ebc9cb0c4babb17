/*
 * Collects one result object per area (base makeup, concealer, eye, eyebrow, face and lip) plus an
 * int skin level. Each slot has its own concrete type, so callers reach part-specific fields
 * without casting. Any slot may be null until its setter runs. AssistantAnalysisResult holds one
 * of these as its makeup report.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class MakeupReportResult extends BaseBean {

    private BaseMakeupResult base_makeup;
    /**
     * Typed as SkinPartResult, the same class SkinReportBean and SkinPartBean use for their skin
     * part, so the concealer carries skin fields such as skin_age and question.
     */
    private SkinPartResult concealer;
    private EyePartResult eye;
    private EyebrowPartResult eyebrow;
    private FacePartResult face;
    private LipPartResult lip;
    /**
     * Reads 0 until set; no range is enforced.
     */
    private int skin_level;

    public BaseMakeupResult getBase_makeup() {
        return base_makeup;
    }

    public void setBase_makeup(BaseMakeupResult base_makeup) {
        this.base_makeup = base_makeup;
    }

    public SkinPartResult getConcealer() {
        return concealer;
    }

    public void setConcealer(SkinPartResult concealer) {
        this.concealer = concealer;
    }

    public EyePartResult getEye() {
        return eye;
    }

    public void setEye(EyePartResult eye) {
        this.eye = eye;
    }

    public EyebrowPartResult getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(EyebrowPartResult eyebrow) {
        this.eyebrow = eyebrow;
    }

    public FacePartResult getFace() {
        return face;
    }

    public void setFace(FacePartResult face) {
        this.face = face;
    }

    public LipPartResult getLip() {
        return lip;
    }

    public void setLip(LipPartResult lip) {
        this.lip = lip;
    }

    public int getSkin_level() {
        return skin_level;
    }

    public void setSkin_level(int skin_level) {
        this.skin_level = skin_level;
    }
}
