/*
 * Groups the try-color analytics calls into static nested classes, one per screen area. Each
 * method sends a fixed event name to AnalyticsAgent.logEvent, sometimes with a String-to-String
 * parameter map. The product-list methods send one event per product, carrying brand, product,
 * shade and texture. The texture is first mapped through MouthType.getByServiceName and reported
 * by its statics name. No state is kept between calls, so the methods can be called in any order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryColorAnalytics {
  public static class SkuEvents {
    public static void logSkuOpen() {
      AnalyticsAgent.logEvent("trycolor_skuopen");
    }

    /**
     * Sends nothing for a null or empty list. Otherwise it logs trycolor_skushow once per product,
     * so a list of three products yields three separate events, not one combined event.
     */
    public static void logSkuShow(List<TryColorMaterialProduct> products) {
      if (products == null || products.size() == 0) {
        return;
      }

      for (TryColorMaterialProduct product : products) {
        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("品牌", product.getBrand_id());
        paramMap.put("产品", product.getProduct_id());
        paramMap.put("色号", product.getColor_id());
        MouthType type = MouthType.getByServiceName(product.getTexture());
        paramMap.put("质地", type.getStaticsName());
        AnalyticsAgent.logEvent("trycolor_skushow", paramMap);
      }
    }
  }

  public static class PhotoEvents {
    public static void logPhotoShare() {
      AnalyticsAgent.logEvent("trycolor_photoshare");
    }

    /**
     * Builds the same per-product parameters as logSkuShow, logged under trycolor_takephotoinf
     * instead. A null or empty list logs nothing.
     */
    public static void logTakePhotoInfo(List<TryColorMaterialProduct> products) {
      if (products == null || products.size() == 0) {
        return;
      }

      for (TryColorMaterialProduct product : products) {
        Map<String, String> paramMap = new HashMap<>(4);
        paramMap.put("品牌", product.getBrand_id());
        paramMap.put("产品", product.getProduct_id());
        paramMap.put("色号", product.getColor_id());
        MouthType type = MouthType.getByServiceName(product.getTexture());
        paramMap.put("质地", type.getStaticsName());
        AnalyticsAgent.logEvent("trycolor_takephotoinf", paramMap);
      }
    }

    public static void logPhotoCheck() {
      AnalyticsAgent.logEvent("trycolor_photocheck");
    }

    public static void logGoBackHome() {
      AnalyticsAgent.logEvent("trycolor_gobackhome");
    }

    public static void logContinueTry() {
      AnalyticsAgent.logEvent("trycolor_continuetry");
    }
  }

  public static class ColorEvents {
    public static void logAllColorTry(String colorId) {
      Map<String, String> paramMap = new HashMap<>(1);
      paramMap.put("色号", colorId);
      AnalyticsAgent.logEvent("trycolor_allcolortry", paramMap);
    }

    public static void logLost(String colorId) {
      Map<String, String> paramMap = new HashMap<>(1);
      paramMap.put("色号", colorId);
      AnalyticsAgent.logEvent("trycolor_lost", paramMap);
    }
  }

  public static class MaterialEvents {
    public static void logTypeButtonClick() {
      AnalyticsAgent.logEvent("trycolor_typebuttonclk");
    }

    /**
     * Reports the chosen texture by its statics name. MouthTypeListController calls it after each
     * click that passes its fast-click guard.
     */
    public static void logCustomTypeChoose(MouthType type) {
      Map<String, String> paramMap = new HashMap<>(1);
      paramMap.put("质地", type.getStaticsName());
      AnalyticsAgent.logEvent("trycolor_zdyschoose", paramMap);
    }

    /**
     * entry is always sent. protocolPosition is added only when entry equals the literal 协议跳转, so
     * for any other entry it is dropped even when it is non-null.
     */
    public static void logTryImdClick(String entry, String protocolPosition) {
      Map<String, String> paramMap = new HashMap<>(2);
      paramMap.put("入口", entry);
      if ("协议跳转".equals(entry)) {
        paramMap.put("协议位置", protocolPosition);
      }
      AnalyticsAgent.logEvent("trycolor_tryimdclk", paramMap);
    }

    public static void logTakePhoto() {
      AnalyticsAgent.logEvent("trycolor_takephoto");
    }
  }
}
