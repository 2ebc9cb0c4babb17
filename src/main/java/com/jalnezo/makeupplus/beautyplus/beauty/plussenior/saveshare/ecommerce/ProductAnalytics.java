/*
 * Reports two analytics events for products shown on the editing page's share image: a click and a
 * display. Both methods build the same parameter map from the 1-based list position, the product
 * id, the makeup id and, for category ids "1", "2", "4", "5" and "6", one more category entry.
 * They then log it as an ACTION event under their own event name. Any other category id, including
 * null, adds no category entry.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

public class ProductAnalytics {

    /**
     * 修图页面分享图商品点击
     */
    public static void trackProductClick(int position, String productId, String makeupId, String categroyId) {
        Map<String, String> params = new HashMap<>(4);
        params.put("", position + "");
        params.put("", productId);
        params.put("", makeupId);

        // equals is called on the literal, so a null categroyId falls through every branch without
        // throwing.
        if ("4".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("5".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("6".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("2".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("1".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        }
        // This event name separates clicks from the displays logged by trackProductShow.
        AnalyticsAgent.logEvent("editor_share_commodity_click", EventType.ACTION, params);
    }


    /**
     * 修图页面分享图商品展示
     */
    public static void trackProductShow(int position, String productId, String makeupId, String categroyId) {
        Map<String, String> params = new HashMap<>(4);
        params.put("", position + "");
        params.put("", productId);
        params.put("", makeupId);

        if ("4".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("5".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("6".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("2".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        } else if ("1".equals(categroyId)) {
            String categoryName = "";
            params.put("", categoryName);
        }
        // ProductListFragment.preloadVisibleProducts calls this once for each newly visible index,
        // so within one fragment a position is reported at most once.
        AnalyticsAgent.logEvent("editor_share_productsshow", EventType.ACTION, params);
    }

}
