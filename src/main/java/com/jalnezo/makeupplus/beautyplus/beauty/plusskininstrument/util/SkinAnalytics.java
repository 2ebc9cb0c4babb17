/*
 * Sends named analytics events through AnalyticsAgent. Every method but one logs a fixed event
 * name with no parameters. logAnalysisResult instead turns a parsed InstrumentReportVO2 into a map
 * from levelKey to level text before logging.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SkinAnalytics
 * @Description: 肌肤检测的日志
 */

public class SkinAnalytics {


    /**
     * 进入
     */
    public static void logEnter() {
        AnalyticsAgent.logEvent("cfy_enter");
    }

    /**
     * 检测分析结果
     */
    public static void logAnalysisResult(InstrumentReportVO2 reportVO) {
        if (reportVO == null) {
            return;
        }
        List<InstrumentReportVO2.QuestionModel> model = reportVO.getData();
        if (ListUtils.isEmpty(model)) {
            return;
        }
        // The map is sized to the question count. A question with a null result adds nothing, and
        // a repeated levelKey overwrites: keys k with levels 2 then 3 leave k mapped to "3".
        Map<String, String> params = new HashMap<>(model.size());
        for (InstrumentReportVO2.QuestionModel question : model) {
            if (question.getResult() != null) {
                params.put(question.getResult().getLevelKey(),
                        question.getResult().getLevel() + "");
            }
        }
        // If every question had a null result, the event is still logged, with an empty map.
        AnalyticsAgent.logEvent("cfy_analysis_result", params);
    }

    /**
     * 产品详情页
     */
    public static void logProductDetail() {
        AnalyticsAgent.logEvent("cfy_productdetailpage");
    }

    /**
     * 切换设备
     */
    public static void logChangeEquipment() {
        AnalyticsAgent.logEvent("cfy_changeequipment");
    }

    /**
     * 常见问题
     */
    public static void logProblemsQa() {
        AnalyticsAgent.logEvent("cfy_problemsQandA");
    }

    /**
     * 成功连接设备
     */
    public static void logConnectSucceed() {
        AnalyticsAgent.logEvent("cfy_connetsucceed");
    }

    /**
     * 检测引导页
     */
    public static void logTestGuide() {
        AnalyticsAgent.logEvent("cfy_testguidepage");
    }

    /**
     * 检测完成
     */
    public static void logComplete() {
        AnalyticsAgent.logEvent("cfy_completest");
    }

    /**
     * 重新测试
     */
    public static void logRestart() {
        AnalyticsAgent.logEvent("cfy_restart");
    }
}
