/*
 * Holds one analysis result as plain mutable state: an id, a sex code, a makeup report, a product
 * list, extend data, a time value, a list of skin report entries and a diagram of dimension
 * scores. Each getter returns its field and each setter replaces it without checks, so any object
 * field may be null and the numeric ones read as zero until set. The makeup report nests one
 * result per part, while the skin report list and the diagram sit beside it at this level.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ReportExtendBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.MakeupReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

public class AssistantAnalysisResult extends BaseBean {

    private String report_id;
    /**
     * Kept as a bare int code with no mapping to a meaning here; it reads 0 until setSex is
     * called.
     */
    private int sex;
    private MakeupReportResult makeup_report;
    /**
     * The list is stored and returned by reference, so changes a caller makes to the returned list
     * show up in this object.
     */
    private List<AnalysisMaterialProduct> skus;
    private ReportExtendBean extend_data;
    /**
     * Reads 0 until set; nothing here fixes a unit for it.
     */
    private long time;
    /**
     * Stored and returned by reference, like skus; SkinReportBean keeps a list of the same element
     * type under the same name.
     */
    private List<SkinReportResult> skin_report;
    private DimensionResult diagram;

    public DimensionResult getDiagram() {
        return diagram;
    }

    public void setDiagram(DimensionResult diagram) {
        this.diagram = diagram;
    }

    public ReportExtendBean getExtend_data() {
        return extend_data;
    }

    public void setExtend_data(ReportExtendBean extend_data) {
        this.extend_data = extend_data;
    }

    public MakeupReportResult getMakeup_report() {
        return makeup_report;
    }

    public void setMakeup_report(MakeupReportResult makeup_report) {
        this.makeup_report = makeup_report;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<AnalysisMaterialProduct> getSkus() {
        return skus;
    }

    public void setSkus(List<AnalysisMaterialProduct> skus) {
        this.skus = skus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<SkinReportResult> getSkin_report() {
        return skin_report;
    }

    public void setSkin_report(List<SkinReportResult> skin_report) {
        this.skin_report = skin_report;
    }
}
