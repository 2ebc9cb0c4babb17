/*
 * Holds the reply of the skin_detect upload, as SkinDetectUploader parses it with
 * JsonParser.fromJson: a code, a message and a data list with one QuestionModel per result. Each
 * QuestionModel pairs a list of AllSubTargetsBean entries (color, name, ratio) with one ResultBean
 * of level, range and text fields. SkinAnalytics.logAnalysisResult later reads levelKey and level
 * from each ResultBean. The classes only store values: nothing checks code, ranges or list sizes,
 * and unset lists and objects stay null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean;

import java.io.Serializable;
import java.util.List;

public class InstrumentReportVO2 implements Serializable {

    /**
     * The uploader calls onSuccess for any non-null parse, so callers that care about code and msg
     * must inspect them themselves.
     */
    private int code;
    private String msg;
    /**
     * May be null or empty. SkinAnalytics returns without logging in either case.
     */
    private List<QuestionModel> data;

    public int getCode() {
        return code;
    }

    public List<QuestionModel> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<QuestionModel> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class QuestionModel implements Serializable {

        /**
         * A ResultBean whose riskType was never set reads 0, which equals RISK_NOR.
         */
        public static final int RISK_H = -1;
        public static final int RISK_NOR = 0;

        private List<AllSubTargetsBean> allSubTargets;
        /**
         * SkinAnalytics skips a null result, so that question adds no entry to the logged map.
         */
        private ResultBean result;

        public List<AllSubTargetsBean> getAllSubTargets() {
            return allSubTargets;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setAllSubTargets(List<AllSubTargetsBean> allSubTargets) {
            this.allSubTargets = allSubTargets;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class AllSubTargetsBean implements Serializable {

            private String color;
            private String name;
            private float ratio;

            public String getColor() {
                return color;
            }

            public String getName() {
                return name;
            }

            public float getRatio() {
                return ratio;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }
        }

        public static class ResultBean implements Serializable {

            private int level;
            /**
             * In the analytics event levelKey becomes the map key and level the value. If two
             * questions share a levelKey, only the later level is kept.
             */
            private String levelKey;
            private String levelName;
            /**
             * min, max and value are independent ints, and nothing here keeps value between min
             * and max.
             */
            private int max;
            private int min;
            private float proportion;
            private int riskType;
            private String subTargetName;
            private String text;
            private String title;
            private int value;

            public int getLevel() {
                return level;
            }

            public String getLevelKey() {
                return levelKey;
            }

            public String getLevelName() {
                return levelName;
            }

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public float getProportion() {
                return proportion;
            }

            public int getRiskType() {
                return riskType;
            }

            public String getSubTargetName() {
                return subTargetName;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public int getValue() {
                return value;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLevelKey(String levelKey) {
                this.levelKey = levelKey;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public void setProportion(float proportion) {
                this.proportion = proportion;
            }

            public void setRiskType(int riskType) {
                this.riskType = riskType;
            }

            public void setSubTargetName(String subTargetName) {
                this.subTargetName = subTargetName;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
