/*
 * Remembers the product list last passed in and reports an exposure event only for products not in
 * that list. updateProducts diffs the lists, reports each new product with the given converter
 * value, and then replaces the stored list. After clear, the next update reports every product.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存一份列表数据记录
 */
public class ProductTracker {

  private List<Product> products = new ArrayList<>();

  private static List<Product> difference(List<Product> target, List<Product> other) {
    List<Product> res = new ArrayList<>();
    for (Product product : target) {
      // contains relies on Product.equals, so that method decides which products count as already
      // seen. The scan is linear for each product.
      if (!other.contains(product)) {
        res.add(product);
      }
    }
    return res;
  }

  public void clear() {
    products.clear();
  }

  public void updateProducts(List<Product> productList, String converter) {
    // Example: with [A, B] stored and [B, C] passed in, only C is reported, and the stored list
    // becomes [B, C].
    List<Product> diff = difference(productList, this.products);
    if (!diff.isEmpty()) {
      for (Product product : diff) {
          ProductStatistics.Exposure.report(product.getProduct_id(), product.getCategory_id(), converter);
      }
    }
    this.products.clear();
    this.products.addAll(productList);
  }

}
