/*
 * Sends fixed-name analytics events for the assistant's report and share screens through the
 * analytics agent. The interface only groups three nested classes of static helpers. Each helper
 * sends exactly one event, either bare or with a one-entry attribute map built from its arguments.
 * Nothing is stored between calls, so callers may use them in any order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.AssistantAnalysisShareActivity;

import java.util.HashMap;
import java.util.Map;

public interface AssistantReportAnalytics {
    class ReportAnalytics {
        public static void logMakeupResultClick() {
            AnalyticsAgent.logEvent("ai_makeupresult_clk");
        }

        public static void logSkinResultClick() {
            AnalyticsAgent.logEvent("ai_skinresult_clk");
        }

        public static void logSkuTabClick() {
            AnalyticsAgent.logEvent("ai_skutab_clk");
        }

        public static void logNounExplain() {
            AnalyticsAgent.logEvent("ai_noun_explain");
        }

        /**
         * The flag chooses the attribute value: true tags the event as coming from the makeup
         * report page, false as coming from the skin report page.
         */
        public static void logAuthoritativeClick(boolean isMakeupReport) {
            Map<String, String> map = new HashMap<>(1);
            map.put("位置", isMakeupReport ? "妆容报告页" : "肤质报告页");
            AnalyticsAgent.logEvent("ai_authoritative_click", map);
        }

        /**
         * A null or empty part name sends nothing, so this event is never logged with a blank part
         * attribute; logMenuMakeup and PartAnalytics.logPart follow the same rule.
         */
        public static void logMenuSkin(String partName) {
            if (TextUtils.isEmpty(partName)) {
                return;
            }

            Map<String, String> map = new HashMap<>(1);
            map.put("部位", partName);
            AnalyticsAgent.logEvent("ai_menu_skin", map);
        }

        public static void logCheckYt() {
            AnalyticsAgent.logEvent("ai_ckyt");
        }

        //重新测试弹框点击
        public static void logRestart(boolean fromDialogTab) {
            // The flag picks the entrance value: true for the dialog tab, false for the facial
            // report page.
            Map<String, String> map = new HashMap<>(1);
            map.put("入口", fromDialogTab ? "对话框tab" : "面部报告页");
            AnalyticsAgent.logEvent("ai_restart", map);
        }

        public static void logMenuMakeup(String partName) {
            if (TextUtils.isEmpty(partName)) {
                return;
            }

            Map<String, String> map = new HashMap<>(1);
            map.put("部位", partName);
            AnalyticsAgent.logEvent("ai_menu_makeup", map);
        }

        public static void logResultBack() {
            AnalyticsAgent.logEvent("ai_resultback");
        }
    }

    class PartAnalytics {
        public static void logPart(String partName) {
            if (TextUtils.isEmpty(partName)) {
                return;
            }

            Map<String, String> map = new HashMap<>(1);
            map.put("部位", partName);
            AnalyticsAgent.logEvent("ai_ckyt2", map);
        }
    }


    class ShareAnalytics {
        public static void logEntrance(AssistantAnalysisShareActivity.EntranceEnum entrance) {
            // The entrance must be non-null because its statistics key is read before logging.
            // Unlike the other helpers, this one passes an explicit action event type.
            Map<String, String> map = new HashMap<>(1);
            map.put("位置", entrance.getStatisticsKey());
            AnalyticsAgent.logEvent("ai_share", EventType.ACTION, map);
        }
    }
}
