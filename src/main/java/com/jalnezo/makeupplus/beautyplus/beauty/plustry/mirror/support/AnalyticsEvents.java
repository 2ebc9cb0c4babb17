/*
 * Gathers the try-on screen's analytics reporting into three groups of static helpers that build
 * string maps and pass them to AnalyticsAgent.logEvent. ProductClickCounter keeps per-category
 * click tallies in a process-wide SparseIntArray: callers add to it with increment, send it with
 * report and zero it with reset. Because report does not clear the counts, reset must be called to
 * begin a new tally. PhotoSaveEvents.reportPhotoSaved and TryOnEvents.reportProductUse and
 * reportPhotoTaken all turn the current product, color and optional shape into one parameter map
 * by the same rules, differing only in event name, while the other TryOnEvents methods log events
 * with no parameters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

import java.util.HashMap;

public class AnalyticsEvents {
    public static class ProductClickCounter {
        /**
         * Maps a PartPosition value to its click count. Being static, it outlives any screen and
         * is shared by every caller until reset clears it.
         */
        private static SparseIntArray clickCounts = new SparseIntArray();

        public static void reset() {
            clickCounts.clear();
        }

        /**
         * Reads the current count with a default of 0, so the first increment of a new category
         * stores 1. Any int is accepted, including values that report never reads.
         */
        public static void increment(int category) {
            int value = clickCounts.get(category, 0);
            clickCounts.put(category, value + 1);
        }

        /**
         * Sends all nine tracked categories on every call, writing "0" for any category never
         * incremented, and leaves the counts unchanged afterwards.
         */
        public static void report() {
            // An initial capacity of 9 matches the nine entries put below. Each count is
            // concatenated onto "" because the map holds only strings.
            HashMap<String, String> map = new HashMap<>(9);
            map.put("口红", "" + clickCounts.get(PartPosition.MOUTH.getValue(), 0));
            map.put("腮红", "" + clickCounts.get(PartPosition.BLUSHER.getValue(), 0));
            map.put("睫毛", "" + clickCounts.get(PartPosition.EYE_LASH.getValue(), 0));
            map.put("眉笔", "" + clickCounts.get(PartPosition.EYE_BROW.getValue(), 0));
            map.put("眼线", "" + clickCounts.get(PartPosition.EYE_LINER.getValue(), 0));
            map.put("五官立体", "" + clickCounts.get(PartPosition.BRONZERS.getValue(), 0));
            map.put("粉底", "" + clickCounts.get(PartPosition.FOUNDATION.getValue(), 0));
            map.put("美瞳", "" + clickCounts.get(PartPosition.EYE_PUPIL.getValue(), 0));
            map.put("眼影", "" + clickCounts.get(PartPosition.EYE_SHADOW.getValue(), 0));
            AnalyticsAgent.logEvent("tryon_products_clicknum", EventType.ACTION, map);
        }
    }

    public static class PhotoSaveEvents {
        /**
         * Logs nothing at all when product or color is null, because both supply ids for the map.
         */
        public static void reportPhotoSaved(@Nullable Product product, @Nullable ProductColor color, @Nullable ProductShape shape) {
            if (product == null || color == null) return;
            HashMap<String, String> map = new HashMap<>(5);
            // Null or empty ids are left out rather than sent as blank values; the same holds for
            // the product and color ids below.
            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())){
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())){
                map.put("色号", color.getColor_id());
            }
            // The category id string is converted to an int, with -1 passed as the default value.
            // A result that equals none of the nine PartPosition values below adds no category
            // entry.
            int category = ConvertUtil.toInt(product.getCategory_id(), -1);
            if (category == PartPosition.FOUNDATION.getValue()) {
                map.put("品类", "粉底");
            } else if (category == PartPosition.EYE_BROW.getValue()) {
                map.put("品类", "眉笔");
            } else if (category == PartPosition.MOUTH.getValue()) {
                map.put("品类", "口红");
            } else if (category == PartPosition.EYE_PUPIL.getValue()) {
                map.put("品类", "美瞳");
            } else if (category == PartPosition.EYE_SHADOW.getValue()) {
                map.put("品类", "眼影");
            } else if (category == PartPosition.EYE_LASH.getValue()) {
                map.put("品类", "睫毛");
            } else if (category == PartPosition.EYE_LINER.getValue()) {
                map.put("品类", "眼线");
            } else if (category == PartPosition.BRONZERS.getValue()) {
                map.put("品类", "五官立体");
            } else if (category == PartPosition.BLUSHER.getValue()) {
                map.put("品类", "腮红");
            }
            // The shape is optional; when it is null, no style entry is added.
            if (shape != null) {
                // The empty branch leaves out the style entry for these three categories even when
                // a shape is given.
                if (category == PartPosition.FOUNDATION.getValue()
                        || category == PartPosition.BRONZERS.getValue()
                        || category == PartPosition.EYE_SHADOW.getValue()) {
                    // foundation, bronzers and eye shadow need not report shape.
                } else {
                    String sValue;
                    // -3 and -2 are the ids that ProductShapes gives its thick and thin shapes,
                    // and each gets a fixed text label. Any other id is sent as its decimal
                    // digits, so id 12 becomes "12".
                    if (-3 == shape.getId()) {
                        sValue = "厚涂";
                    } else if (-2 == shape.getId()) {
                        sValue = "薄涂";
                    } else {
                        sValue = shape.getId() + "";
                    }
                    map.put("样式", sValue);
                }
            }
            // This is still logged as an ACTION when the map ends up empty, for example when every
            // id is empty and the category matches nothing.
            AnalyticsAgent.logEvent("tryon_photosave", EventType.ACTION, map);
        }
    }

    public static class TryOnEvents {
        /**
         * 试妆 - 切换前后摄
         */
        public static void reportFeatureShown() {
            // Uses the one-argument logEvent overload, so no parameters are sent.
            AnalyticsAgent.logEvent("tryon_sxtfanzhuan");
        }

        /**
         * 试妆 - 品牌 - 进入试妆
         */
        public static void reportBrandTryOnImpression() {
            AnalyticsAgent.logEvent("tryon_pinpaitryon_imp");
        }

        /**
         * 试妆 - 产品选择及使用情况
         */
        public static void reportProductUse(@Nullable Product product,
                                            @Nullable ProductColor color,
                                            @Nullable ProductShape shape) {
            // Applies the same null check and the same map rules as
            // PhotoSaveEvents.reportPhotoSaved, under the event name "tryon_products_use".
            if (product == null || color == null) return;
            HashMap<String, String> map = new HashMap<>(5);
            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())){
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())){
                map.put("色号", color.getColor_id());
            }
            int category = ConvertUtil.toInt(product.getCategory_id(), -1);
            if (category == PartPosition.FOUNDATION.getValue()) {
                map.put("品类", "粉底");
            } else if (category == PartPosition.EYE_BROW.getValue()) {
                map.put("品类", "眉笔");
            } else if (category == PartPosition.MOUTH.getValue()) {
                map.put("品类", "口红");
            } else if (category == PartPosition.EYE_PUPIL.getValue()) {
                map.put("品类", "美瞳");
            } else if (category == PartPosition.EYE_SHADOW.getValue()) {
                map.put("品类", "眼影");
            } else if (category == PartPosition.EYE_LASH.getValue()) {
                map.put("品类", "睫毛");
            } else if (category == PartPosition.EYE_LINER.getValue()) {
                map.put("品类", "眼线");
            } else if (category == PartPosition.BRONZERS.getValue()) {
                map.put("品类", "五官立体");
            } else if (category == PartPosition.BLUSHER.getValue()) {
                map.put("品类", "腮红");
            }
            if (shape != null) {
                if (category == PartPosition.FOUNDATION.getValue()
                        || category == PartPosition.BRONZERS.getValue()
                        || category == PartPosition.EYE_SHADOW.getValue()) {
                    // foundation, bronzers and eye shadow need not report shape.
                } else {
                    String sValue;
                    if (-3 == shape.getId()) {
                        sValue = "厚涂";
                    } else if (-2 == shape.getId()) {
                        sValue = "薄涂";
                    } else {
                        sValue = shape.getId() + "";
                    }
                    map.put("样式", sValue);
                }
            }
            AnalyticsAgent.logEvent("tryon_products_use", EventType.ACTION, map);
        }

        /**
         * 试妆 - 唇形点击
         */
        public static void reportStyleClick() {
            AnalyticsAgent.logEvent("tryon_yangshi_clk");
        }

        public static void reportPhotoTaken(@Nullable Product product,
                                            @Nullable ProductColor color,
                                            @Nullable ProductShape shape) {
            // This is the third copy of the map rules. A change to any of them must be made in all
            // three to keep the events comparable.
            if (product == null || color == null) return;
            HashMap<String, String> map = new HashMap<>(5);
            if (!TextUtils.isEmpty(product.getBrand_id())) {
                map.put("品牌", product.getBrand_id());
            }
            if (!TextUtils.isEmpty(product.getProduct_id())){
                map.put("产品", product.getProduct_id());
            }
            if (!TextUtils.isEmpty(color.getColor_id())){
                map.put("色号", color.getColor_id());
            }
            int category = ConvertUtil.toInt(product.getCategory_id(), -1);
            if (category == PartPosition.FOUNDATION.getValue()) {
                map.put("品类", "粉底");
            } else if (category == PartPosition.EYE_BROW.getValue()) {
                map.put("品类", "眉笔");
            } else if (category == PartPosition.MOUTH.getValue()) {
                map.put("品类", "口红");
            } else if (category == PartPosition.EYE_PUPIL.getValue()) {
                map.put("品类", "美瞳");
            } else if (category == PartPosition.EYE_SHADOW.getValue()) {
                map.put("品类", "眼影");
            } else if (category == PartPosition.EYE_LASH.getValue()) {
                map.put("品类", "睫毛");
            } else if (category == PartPosition.EYE_LINER.getValue()) {
                map.put("品类", "眼线");
            } else if (category == PartPosition.BRONZERS.getValue()) {
                map.put("品类", "五官立体");
            } else if (category == PartPosition.BLUSHER.getValue()) {
                map.put("品类", "腮红");
            }
            if (shape != null) {
                if (category == PartPosition.FOUNDATION.getValue()
                        || category == PartPosition.BRONZERS.getValue()
                        || category == PartPosition.EYE_SHADOW.getValue()) {
                    // foundation, bronzers and eye shadow need not report shape.
                } else {
                    String sValue;
                    if (-3 == shape.getId()) {
                        sValue = "厚涂";
                    } else if (-2 == shape.getId()) {
                        sValue = "薄涂";
                    } else {
                        sValue = shape.getId() + "";
                    }
                    map.put("样式", sValue);
                }
            }
            AnalyticsAgent.logEvent("tryon_photoataken", EventType.ACTION, map);
        }
    }
}
