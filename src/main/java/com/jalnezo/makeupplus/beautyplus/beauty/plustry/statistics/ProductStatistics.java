/*
 * Turns each try-on action into one analytics event: every nested class fixes an event name and
 * its keys, and all of them send through the shared log helper, which builds a flat string map and
 * passes it to AnalyticsAgent.logEvent. Statistics, CategoryPage and Subject have instance methods
 * and are reached through the three shared static fields. The other classes are static-only. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Try-on events: clicks, exposures and shares of banners, brands, subjects, categories and
 * products. Keys are given in pairs; a null or empty value leaves its key out.
 */
public class ProductStatistics {
    /**
     * One shared instance of each class whose methods are instance methods; they hold no fields,
     * so sharing them carries no state.
     */
    public static final Statistics statistics = new Statistics();
    public static final CategoryPage categoryPage = new CategoryPage();
    public static final Subject subject = new Subject();

    /**
     * Reads pairs as key, value, key, value. A trailing key with no value is ignored. An entry
     * whose value is null or empty is dropped, so an event can arrive with fewer keys than were
     * given.
     */
    private static void log(String event, String... pairs) {
        // The size hint is only the starting capacity: six strings give 3.
        Map<String, String> map = new HashMap<>(pairs.length / 2);
        // The bound i + 1 < length stops before a lone last key: with five strings it reads 0–1
        // and 2–3, then stops.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null && !pairs[i + 1].isEmpty()) {
                // A repeated key would overwrite the earlier value, though no caller here repeats
                // one.
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        // Called with no pairs, as by SavePage, the event is sent with an empty map.
        AnalyticsAgent.logEvent(event, map);
    }

    public static class Statistics {
        public void logGotoTryMakeup(String productId) {
            log("tryon_goto", "product", productId);
        }
    }

    public static class CategoryPage {
        public void onProductClick(String categoryId, String from, String productId) {
            log("tryon_category_product_click", "category", categoryId, "from", from, "product", productId);
        }
    }

    public static class Subject {
        public void report(String from, String subjectId) {
            log("tryon_subject_click", "from", from, "subject", subjectId);
        }
    }

    public static class CategoryTracker {
        public static void track(String categoryId) {
            log("tryon_category_show", "category", categoryId);
        }
    }

    public static class DetailEvents {
        public static void logDetailClick(String categoryId, String from, String productId, String colorId) {
            log("tryon_detail_click", "category", categoryId, "from", from, "product", productId, "color", colorId);
        }
    }

    public static class TryTracker {
        public static void track(String from) {
            log("tryon_brand_try", "from", from);
        }

        public static void track(String categoryId, String from, String productId) {
            log("tryon_product_try", "category", categoryId, "from", from, "product", productId);
        }
    }

    public static class ProductShare {
        public static void log(String productId) {
            // The call must name ProductStatistics, because this class's own log(String) hides the
            // outer helper.
            ProductStatistics.log("tryon_product_share", "product", productId);
        }
    }

    public static class CategoryShare {
        public static void log(String categoryId, String productId) {
            ProductStatistics.log("tryon_category_share", "category", categoryId, "product", productId);
        }
    }

    public static class SubjectDetail {
        public static void logShare(String subjectId) {
            log("tryon_subject_share", "subject", subjectId);
        }
    }

    public static class Exposure {
        public static void report(String productId, String categoryId, String from) {
            log("tryon_product_show", "product", productId, "category", categoryId, "from", from);
        }
    }

    public static class SavePage {
        public static void reportShareDialogClose() {
            // No pairs, so the event goes out with an empty map.
            log("tryon_share_close");
        }
    }

    public static class BannerTracker {
        public static void trackExposure(String bannerId) {
            log("tryon_banner_show", "banner", bannerId);
        }

        public static void trackClick(String bannerId) {
            log("tryon_banner_click", "banner", bannerId);
        }
    }

    public static class BrandClickTracker {
        public static void track(String from, String brandId) {
            log("tryon_brand_click", "from", from, "brand", brandId);
        }
    }

    public static class ClickTracker {
        public static void track(String from) {
            log("tryon_more_click", "from", from);
        }
    }
}
