/*
 * Holds skin report entries alongside one SkinPartResult, a time value and a female flag. Its one
 * piece of logic is getSkinReportResultByKey, a linear search of the entries by the key of a
 * SkinPartEnum; the other members only get and set fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinPartEnum;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.List;

public class SkinReportBean extends BaseBean {

    private List<SkinReportResult> skin_report;
    private SkinPartResult mSkinPartResult;
    private long time;
    /**
     * Starts true, so a bean that never receives setFemale reports female.
     */
    private boolean isFemale = true;

    public SkinPartResult getSkinPartResult() {
        return mSkinPartResult;
    }

    public void setSkinPartResult(SkinPartResult skinPartResult) {
        this.mSkinPartResult = skinPartResult;
    }

    /**
     * Scans skin_report in order and returns the first entry whose getKey() equals spe.getKey().
     * For example, with entry keys A, B, B, a search for B returns the second entry and the third
     * is never reached. Returns null when ListUtils.isEmpty reports the list empty or when no
     * entry matches. A null spe or a null spe.getKey() throws NullPointerException once the list
     * is non-empty, while an entry whose own key is null just fails the comparison.
     */
    public SkinReportResult getSkinReportResultByKey(SkinPartEnum spe) {
        if (ListUtils.isEmpty(skin_report)) {
            return null;
        }
        for (SkinReportResult skinReportResult : skin_report) {
            if (spe.getKey().equals(skinReportResult.getKey())) {
                return skinReportResult;
            }
        }
        return null;
    }

    public List<SkinReportResult> getSkin_report() {
        return skin_report;
    }

    public void setSkin_report(List<SkinReportResult> skin_report) {
        this.skin_report = skin_report;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isFemale() {
        return isFemale;
    }

    public void setFemale(boolean female) {
        isFemale = female;
    }
}
