/*
 * Carries a report id, an int skin level, a skin type string, a list of part names and a map from
 * dimension name to score. The fields are plain state with no validation, and both collections are
 * stored and returned by reference.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;
import java.util.Map;

public class FacialReportBean extends BaseBean {

    private String reportId;
    /**
     * Reads 0 until set; no range is enforced.
     */
    private int skinLevel;
    private String skinType;
    private List<String> facialPart;
    /**
     * Values are boxed Float, so a present key can still map to null, and unboxing such a value
     * into a float throws NullPointerException.
     */
    private Map<String, Float> dimensionData;

    public Map<String, Float> getDimensionData() {
        return dimensionData;
    }

    public void setDimensionData(Map<String, Float> dimensionData) {
        this.dimensionData = dimensionData;
    }

    public List<String> getFacialPart() {
        return facialPart;
    }

    public void setFacialPart(List<String> facialPart) {
        this.facialPart = facialPart;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }
}
