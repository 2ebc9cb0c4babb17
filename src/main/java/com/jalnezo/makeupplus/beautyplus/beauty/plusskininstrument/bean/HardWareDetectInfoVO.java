/*
 * Serializable data holders for a hardware detection record. The outer object carries an item id,
 * a detectPic string, a HardWareDetectReportVO with its list of DetectQuestionVO entries, and a
 * DiffDetectResultVO whose list of DiffReportTypeVO entries holds comparison items. Every class
 * only stores and returns values through getters and setters, with no checks; unset objects and
 * lists stay null and unset numbers stay 0. Each nested class implements Serializable too, which
 * Java's default serialization of the outer object needs because the outer object holds them as
 * fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean;

import java.io.Serializable;
import java.util.List;

public class HardWareDetectInfoVO implements Serializable {

    private long itemId;
    private String detectPic;
    private HardWareDetectReportVO detectReport;
    /**
     * Holds the comparison part of the record, and stays null if it was never set, so readers must
     * check it before use.
     */
    private DiffDetectResultVO vsDetectModel;

    public String getDetectPic() {
        return detectPic;
    }

    public HardWareDetectReportVO getDetectReport() {
        return detectReport;
    }

    public long getItemId() {
        return itemId;
    }

    public DiffDetectResultVO getVsDetectModel() {
        return vsDetectModel;
    }

    public void setDetectPic(String detectPic) {
        this.detectPic = detectPic;
    }

    public void setDetectReport(HardWareDetectReportVO detectReport) {
        this.detectReport = detectReport;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setVsDetectModel(DiffDetectResultVO vsDetectModel) {
        this.vsDetectModel = vsDetectModel;
    }


    /**
     * 检测对比
     * 最近一次检测时间，检测id
     */
    public static class DiffDetectResultVO implements Serializable {

        private long lastTime;
        private long detectId;
        /**
         * Null until set, so callers iterating the comparison items need a null check first.
         */
        private List<DiffReportTypeVO> vsTargetModels;

        public long getDetectId() {
            return detectId;
        }

        public long getLastTime() {
            return lastTime;
        }

        public List<DiffReportTypeVO> getVsTargetModels() {
            return vsTargetModels;
        }

        public void setDetectId(long detectId) {
            this.detectId = detectId;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setVsTargetModels(List<DiffReportTypeVO> vsTargetModels) {
            this.vsTargetModels = vsTargetModels;
        }
    }

    /**
     * 检测对比
     * name对比指标
     * vsEffect对比是否改善
     * vsTarget具体对比
     */
    public static class DiffReportTypeVO implements Serializable {

        private String name;

        private int vsEffect;

        private int vsTarget;

        /**
         * A DiffReportTypeVO whose vsEffect was never set reads 0, the same value as
         * EFFECT_TYPE_NONE.
         */
        public static final int EFFECT_TYPE_NONE = 0;
        public static final int EFFECT_TYPE_GOOD = 1;
        public static final int EFFECT_TYPE_BAD = -1;

        public String getName() {
            return name;
        }

        public int getVsEffect() {
            return vsEffect;
        }

        public int getVsTarget() {
            return vsTarget;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVsEffect(int vsEffect) {
            this.vsEffect = vsEffect;
        }

        public void setVsTarget(int vsTarget) {
            this.vsTarget = vsTarget;
        }
    }

    /**
     * Holds the report id, createTime, the list of DetectQuestionVO entries and the suggest text,
     * and does no validation of any of them.
     */
    public static class HardWareDetectReportVO implements Serializable {

        /**
         * createTime:报告创建时间
         * suggest针对检测项目，给的建议
         */

        private long createTime;

        /**
         * id is separate from the outer itemId and from DiffDetectResultVO.detectId, and nothing
         * in these classes links the three.
         */
        private long id;

        private List<DetectQuestionVO> detectQuestionModels;

        private String suggest;

        public long getCreateTime() {
            return createTime;
        }

        public List<DetectQuestionVO> getDetectQuestionModels() {
            return detectQuestionModels;
        }

        public long getId() {
            return id;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDetectQuestionModels(List<DetectQuestionVO> detectQuestionModels) {
            this.detectQuestionModels = detectQuestionModels;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }
    }

    public static class DetectQuestionVO implements Serializable {
        private String levelName;

        private String name;

        /**
         * riskType is a plain int with no constants in this class, and an unset value reads 0.
         */
        private int riskType;

        public String getLevelName() {
            return levelName;
        }

        public String getName() {
            return name;
        }

        public int getRiskType() {
            return riskType;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRiskType(int riskType) {
            this.riskType = riskType;
        }
    }
}
