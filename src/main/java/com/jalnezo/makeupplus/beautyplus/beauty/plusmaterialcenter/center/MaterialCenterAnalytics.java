/*
 * Static helpers that report material-center user actions to AnalyticsAgent. Each nested class
 * builds a String-to-String parameter map from its arguments and logs it under a fixed event name.
 * Every report is sent through AnalyticsAgent.logEvent as an EventType.ACTION event. Numeric
 * arguments such as tab and material ids are passed as decimal strings made with String.valueOf.
 * The helpers keep no state, so they can be called in any order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * Nested classes group the reporters by event. Callers reach them statically, for example
 * MaterialCenterAnalytics.TabChooseEvents.reportTabChoose(tabId).
 */
public interface MaterialCenterAnalytics {
    class CameraEnterEvents {
        public static void reportCameraEnter() {
            Map<String, String> map = new HashMap<>(1);
            map.put("","");
            AnalyticsAgent.logEvent("camera_enter", EventType.ACTION, map);
        }
    }

    class TabChooseEvents {
        public static void reportTabChoose(int tabId) {
            HashMap<String, String> map = new HashMap<>(8);

            // The int tab id becomes its decimal text, so tab 4 is sent as "4".
            map.put("tab", String.valueOf(tabId));

            AnalyticsAgent.logEvent("goodies_tabchoose", EventType.ACTION, map);
        }
    }

    class UseNowEvents {

        public static void reportUseNow(String version) {
            HashMap<String, String> map = new HashMap<>(8);

            map.put("",version);

            AnalyticsAgent.logEvent("goodies_usenow", EventType.ACTION, map);

        }

    }

    class OutsideDownloadEvents {
        /**
         * Both ids are stringified before logging. The long material id keeps its full range as
         * text.
         */
        public static void reportOutsideDownload(int tabId, long materialId) {
            HashMap<String, String> map = new HashMap<>(8);

            map.put("",String.valueOf(tabId));
            map.put("",String.valueOf(materialId));

            AnalyticsAgent.logEvent("goodies_outsidedownload", EventType.ACTION, map);
        }
    }

    class CompareEvents {
        public static void reportCompare(String version) {
            HashMap<String, String> map = new HashMap<>(8);

            map.put("",String.valueOf(version));

            AnalyticsAgent.logEvent("makeupdownload_compare", EventType.ACTION, map);
        }
    }

    /**
     * Both download-related reporters live here. Each one sends its parameters under its own event
     * name.
     */
    interface DownloadEvents {
        class InsideDownloadEvents {

            /**
             * Both public reporters in this class go through sendEvent, so they share one event
             * name.
             */
            public static void reportDownloadSource(String popularName) {
                HashMap<String, String> map = new HashMap<>(8);

                map.put("",popularName);
                sendEvent(map);
            }

            public static void reportDownloadDetail(int tabId, long materialId) {
                HashMap<String, String> map = new HashMap<>(8);
                map.put("",String.valueOf(materialId));
                // A tabId of -1 takes its own branch instead of being sent as the text "-1".
                if (tabId == -1) {
                    map.put("","");
                } else {
                    map.put("",String.valueOf(tabId));
                }
                sendEvent(map);
            }

            /**
             * This is the single place that names the inside-download event, so both reporters
             * above stay consistent.
             */
            private static void sendEvent(HashMap<String, String> map) {
                AnalyticsAgent.logEvent("goodies_insidedownload", EventType.ACTION, map);
            }
        }

        class MakeupDetailsEvents {
            /**
             * This builds its map the same way as reportDownloadDetail, including the -1 case, but
             * logs under a different event name.
             */
            public static void reportMakeupDetails(int tabId, long materialId) {
                HashMap<String, String> map = new HashMap<>(8);
                map.put("",String.valueOf(materialId));
                if (tabId == -1) {
                    map.put("","");
                } else {
                    map.put("",String.valueOf(tabId));
                }
                AnalyticsAgent.logEvent("goodies_makeupdetails", EventType.ACTION, map);
            }
        }
    }
}
