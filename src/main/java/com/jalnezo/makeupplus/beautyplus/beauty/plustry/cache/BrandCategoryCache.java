/*
 * Keeps the category tabs of each brand in the BrandCategory table and reads them back per brand
 * in Id order. Writers are synchronized on the class: saveAll overwrites rows with matching keys,
 * removeByBrandId drops one brand's tabs, and clear empties the whole table.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BrandCategoryDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 处理品牌tab与品牌的联合查询
 */
public class BrandCategoryCache {

  private static QueryBuilder<BrandCategory> categoryQueryBuilder() {
    return DaoProvider.getBrandCategoryDao().queryBuilder();
  }

  /**
   * Selects one brand's tabs by the Brand_id column in ascending Id order.
   */
  public static List<BrandCategory> getCategories(long brandId) {
    return categoryQueryBuilder()
            .where(BrandCategoryDao.Properties.Brand_id.eq(brandId))
            .orderAsc(BrandCategoryDao.Properties.Id)
            .list();
  }

  public synchronized static void clear() {
    DaoProvider.getBrandCategoryDao().deleteAll();
  }

  /**
   * 存放brand对应的tab list
   */
  public static synchronized void saveAll(List<BrandCategory> categories) {
    if (categories != null && categories.isEmpty() == false) {
      // Null or empty input is skipped. Otherwise all rows are written in one transaction.
      DaoProvider.getBrandCategoryDao().insertOrReplaceInTx(categories);
    }
  }

  /**
   * 删除指定品牌的tab list
   */
  public static synchronized void removeByBrandId(long brandId) {
    // Issues a single SQL delete instead of loading the entities, so any cached entity objects for
    // those rows stay attached in the DAO session.
    categoryQueryBuilder()
            .where(BrandCategoryDao.Properties.Brand_id.eq(brandId))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
  }

}
