/*
 * Local greenDAO cache for products and their colors, shapes and eyebrow rows. Products are tied
 * to type constants through ProductTypeMix rows: replaceByType saves the products and then writes
 * one mix row per product, getProductsByType walks those rows back to products, and deleteProduct
 * removes a product together with its mix rows. Products are also grouped by the Brand_id column
 * and read in InsertOrder. Every write is synchronized on the class, while reads are not.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductTypeMix;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.EyeBrowDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductColorDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductShapeDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductTypeMixDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.bean.ProductTypeConstant;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.data.TryHomeCategoryCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class ProductCache {

  /**
   * Finds the mix rows for the type's value and resolves each one to its Product. The result is
   * capped at count when count is positive; 0 or -1 means no cap. No ordering clause is applied to
   * the mix query.
   */
  public static List<Product> getProductsByType(@NonNull ProductTypeConstant type, int count) {
    List<Product> result = new ArrayList<>();
    QueryBuilder<ProductTypeMix> queryBuilder = mixQueryBuilder()
            .where(ProductTypeMixDao.Properties.ProductTypeId.eq(type.getValue()));
    if (count > 0) {
      queryBuilder = queryBuilder.limit(count);
    }

    List<ProductTypeMix> productTypeMixList = queryBuilder.list();
    for (ProductTypeMix mix : productTypeMixList) {
      // Null products are not filtered out here; getProductsByCategory checks for them.
      result.add(mix.getProduct());
    }
    return result;
  }

  public static List<Product> getProductsByCategory(@NonNull ProductTypeConstant type, String
          category) {
    List<Product> result = new ArrayList<>();
    // Loads every product of the type, using -1 to disable the limit, and then filters in memory
    // by Category_id. category must be non-null, or the equals call throws.
    List<Product> typeProducts = getProductsByType(type, -1);
    for (Product product : typeProducts) {
      if (product != null && category.equals(product.getCategory_id())) {
        result.add(product);
      }
    }
    return result;
  }

  public static List<Product> getProductsByCategoryId(String categoryId) {
    // Matches categoryId against the Brand_id column. Results follow the InsertOrder values
    // stamped by ProductSync.mergeWithOrder.
    return productQueryBuilder()
            .where(ProductDao.Properties.Brand_id.eq(categoryId))
            .orderAsc(ProductDao.Properties.InsertOrder)
            .list();
  }

  public static List<Product> getProductsByCategoryAndName(String categoryId, String name) {
    return productQueryBuilder()
            .where(ProductDao.Properties.Brand_id.eq(categoryId), ProductDao.Properties.Category_id.eq(name))
            .orderAsc(ProductDao.Properties.InsertOrder)
            .list();
  }

  public synchronized static void saveProducts(List<Product> products) {
    if (products != null && !products.isEmpty()) {
      // Null or empty lists are ignored. Other lists are upserted in one transaction.
      DaoProvider.getProductDao().insertOrReplaceInTx(products);
    }
  }

  public synchronized static void saveProduct(Product product) {
    DaoProvider.getProductDao().insertOrReplace(product);
  }

  public synchronized static void deleteProductsByCategoryId(String categoryId) {
    // Runs a bulk SQL delete by Brand_id. Mix, color, shape and eyebrow rows of the deleted
    // products are left in place.
    DaoProvider.getProductDao().queryBuilder()
            .where(ProductDao.Properties.Brand_id.eq(categoryId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
  }

  public synchronized static void deleteProduct(long pid) {
    // Mix rows are removed only when the product row exists. A pid with no product returns without
    // touching anything.
    Product product = getProduct(pid);
    if (product != null) {
      DaoProvider.getProductDao().delete(product);
      List<ProductTypeMix> productTypeMixList = mixQueryBuilder()
              .where(ProductTypeMixDao.Properties.ProductId.eq(pid))
              .list();
      if (productTypeMixList != null && !productTypeMixList.isEmpty()) {
        DaoProvider.getProductTypeMixDao().deleteInTx(productTypeMixList);
      }
    }
  }

  public synchronized static void deleteMixByType(@NonNull ProductTypeConstant type) {
    List<ProductTypeMix> productTypeMixList = mixQueryBuilder()
            .where(ProductTypeMixDao.Properties.ProductTypeId.eq(type.getValue()))
            .list();
    // Deletes the mix rows one statement at a time rather than in one transaction. The products
    // themselves stay.
    for (ProductTypeMix mix : productTypeMixList) {
      DaoProvider.getProductTypeMixDao().delete(mix);
    }
  }

  public synchronized static void replaceByType(@NonNull ProductTypeConstant type, @NonNull List<Product> products) {
    // An empty list returns early, so existing mix rows for the type are kept.
    if (ListUtils.isEmpty(products)) {
      return;
    }
    long typeValue = type.getValue();
    // Products are saved before the mix rows are built, so each mix row points at a stored
    // product.
    saveProducts(products);
    List<ProductTypeMix> insertList = new ArrayList<>();
    for (Product product : products) {
      ProductTypeMix mix = new ProductTypeMix();
      // Adds mix rows without first removing older ones of the type; deleteMixByType does that
      // removal separately.
      mix.setProductId(product.getId());
      mix.setProductTypeId(typeValue);
      insertList.add(mix);
    }
    if (!ListUtils.isEmpty(insertList)) {
      DaoProvider.getProductTypeMixDao().insertOrReplaceInTx(insertList);
    }
  }

  public static boolean isDownloaded(long pid) {
    List<Product> productList = productQueryBuilder()
            .where(ProductDao.Properties.Id.eq(pid))
            .list();
    return productList.size() == 1 && productList.get(0).getDownloaded();
  }

  public static Product getProduct(long pid) {
    List<Product> products = productQueryBuilder()
            .where(ProductDao.Properties.Id.eq(pid))
            .list();
    // Returns the first row for the id, or null when there is none.
    if (products != null && products.size() > 0) {
      return products.get(0);
    } else {
      return null;
    }
  }

  private static QueryBuilder<Product> productQueryBuilder() {
    return DaoProvider.getProductDao().queryBuilder();
  }

  public synchronized static void saveColors(List<ProductColor> colors) {
    if (colors != null && !colors.isEmpty()) {
      DaoProvider.getProductColorDao().insertOrReplaceInTx(colors);
    }
  }

  public synchronized static void deleteColorsByProductId(Long pid) {
    Property productIdColumn = ProductColorDao.Properties.Pro_id;
    ProductColorDao productColorDao = DaoProvider.getProductColorDao();
    // Loads the product's color rows by Pro_id and deletes them in one transaction. If nothing
    // matches, nothing is deleted.
    productColorDao.deleteInTx(productColorDao.queryBuilder()
            .where(productIdColumn.eq(pid))
            .list());
  }

  private static QueryBuilder<ProductColor> colorQueryBuilder() {
    return DaoProvider.getProductColorDao().queryBuilder();
  }

  public static List<ProductColor> getColors(long pid) {
    // Colors come back ordered by their Sort column, unlike getShapes, which applies no ordering.
    return colorQueryBuilder()
            .where(ProductColorDao.Properties.Pro_id.eq(pid))
            .orderAsc(ProductColorDao.Properties.Sort)
            .list();
  }

  public synchronized static void saveShapes(List<ProductShape> shapes) {
    if (shapes != null && !shapes.isEmpty()) {
      DaoProvider.getProductShapeDao().insertOrReplaceInTx(shapes);
    }
  }

  public synchronized static void deleteShapesByProductId(long pid) {
    Property productIdColumn = ProductShapeDao.Properties.P_id;
    ProductShapeDao productShapeDao = DaoProvider.getProductShapeDao();
    // Uses the same load-then-delete pattern as colors, keyed on P_id.
    productShapeDao.deleteInTx(productShapeDao.queryBuilder()
            .where(productIdColumn.eq(pid))
            .list());
  }

  private static QueryBuilder<ProductShape> shapeQueryBuilder() {
    return DaoProvider.getProductShapeDao().queryBuilder();
  }

  public static List<ProductShape> getShapes(long pid) {
    return shapeQueryBuilder()
            .where(ProductShapeDao.Properties.P_id.eq(pid))
            .list();
  }

  public synchronized static void saveEyeBrows(List<EyeBrow> eyeBrows) {
    if (eyeBrows != null && !eyeBrows.isEmpty()) {
      DaoProvider.getEyeBrowDao().insertOrReplaceInTx(eyeBrows);
    }
  }

  public synchronized static void deleteEyeBrowsByProductId(long pid) {
    Property productIdColumn = EyeBrowDao.Properties.P_id;
    EyeBrowDao eyeBrowDao = DaoProvider.getEyeBrowDao();
    // Eyebrow rows are deleted by the same P_id key that shapes use.
    eyeBrowDao.deleteInTx(eyeBrowDao.queryBuilder()
            .where(productIdColumn.eq(pid))
            .list());
  }

  private static QueryBuilder<ProductTypeMix> mixQueryBuilder() {
    return DaoProvider.getProductTypeMixDao().queryBuilder();
  }

  /**
   * 清除所有缓存,包括categoryCache
   */
  public synchronized static void clearAll() {
    // Clears the product tables first, then the brand category, brand, banner, subject and
    // try-home category caches. All of this runs under the class lock but not in one transaction,
    // so an exception midway leaves only some tables cleared.
    DaoProvider.getProductDao().deleteAll();
    DaoProvider.getProductColorDao().deleteAll();
    DaoProvider.getProductShapeDao().deleteAll();
    DaoProvider.getEyeBrowDao().deleteAll();
    DaoProvider.getProductTypeMixDao().deleteAll();
    BrandCategoryCache.clear();
    DaoProvider.getBrandDao().deleteAll();
    DaoProvider.clearTryMakeupBanners();
    DaoProvider.getSubjectDao().deleteAll();
    TryHomeCategoryCache.clearAll();
  }

}
