/*
 * Merges product lists fetched from the network with rows already held in ProductCache. For each
 * incoming product, the cached row with the same Id is updated in place through syncFromServer and
 * returned instead. When the md5 has changed, that row's color flag and download state are reset.
 * mergeWithOrder also stamps consecutive InsertOrder values, which ProductCache uses to sort
 * Brand_id queries. Nothing here writes to the database.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSync {

  /**
   * 检测产品是否更新
   */
  @NonNull
  private static Product mergeWithCached(Product product) {
    // Looks up the product by Id. A product not yet cached is returned unchanged.
    Product cached = ProductCache.getProduct(product.getId());
    if (cached != null) {
      // The old md5 is read before syncFromServer runs, so the comparison below still sees the
      // previous value.
      String oldMd5 = cached.getMd5();
      cached.syncFromServer(product);

      // product.getMd5() must be non-null, or this throws. A null cached md5 counts as a change.
      if (!product.getMd5().equals(oldMd5)) {
        // md5 变化时重置色号与下载状态
        cached.setHasProductColor(false);
        DownloadStateHelper.setDownloadState(cached, DownloadState.INIT);
      }
      return cached;
    } else {
      return product;
    }
  }

  public static List<Product> mergeAll(List<Product> netList) {
    if (ListUtils.isEmpty(netList)) {
      // Null or empty input is returned as it is, without being copied.
      return netList;
    }

    List<Product> temp = new ArrayList<>();
    for (Product product : netList) {
      product = mergeWithCached(product);
      temp.add(product);
    }
    return temp;
  }

  /**
   * 首次加载需要标记product的排序值
   */
  public static List<Product> mergeWithOrder(@NonNull List<Product> netList, int offset) {
    List<Product> temp = new ArrayList<>();
    int startOrder = offset;
    for (Product product : netList) {
      product = mergeWithCached(product);
      // Example: an offset of 20 with three products gives InsertOrder values 20, 21 and 22.
      product.setInsertOrder(startOrder++);
      temp.add(product);
    }
    return temp;
  }

}
