/*
 * Bundles a list of per-part makeup results with a time value and a female flag, each held as
 * plain state behind a getter and setter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BasePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class MakeupReportBean extends BaseBean {
    /**
     * Starts true, so a bean that never receives setFemale reports female; only setFemale(false)
     * changes that.
     */
    private boolean isFemale = true;
    private long time;
    /**
     * Typed as BasePartResult so it can hold any of the part subclasses, such as EyePartResult or
     * LipPartResult; reading subclass fields needs a type check and cast.
     */
    private List<BasePartResult> makeupReportData;

    public List<BasePartResult> getMakeupReportData() {
        return makeupReportData;
    }

    public void setMakeupReportData(List<BasePartResult> makeupReportData) {
        this.makeupReportData = makeupReportData;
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
