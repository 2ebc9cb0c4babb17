/*
 * Stores and reads brand rows through the brand DAO as a local cache of brand lists. Reads sort by
 * Id ascending, so the first match is the row with the lowest Id. replaceByType deletes every row
 * of a type before inserting the new list. Both public writers are synchronized on the class, so a
 * replace and a save cannot interleave with each other.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BrandDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 品牌的单个缓存
 */
public class BrandCache {

  /**
   * 根据名称获取品牌，返回最上面一个
   */
  @Nullable
  public static Brand findByName(String name) {
    // Matches the given name against the Brand_id column. Ordering by Id means that duplicates
    // resolve to the lowest Id.
    List<Brand> list = brandQueryBuilder()
            .orderAsc(BrandDao.Properties.Id)
            .where(BrandDao.Properties.Brand_id.eq(name))
            .list();

    // A null or empty result gives null, so callers must handle a missing brand.
    return ListUtils.isEmpty(list) ? null : list.get(0);
  }

  /**
   * 根据type,获取brand的list
   */
  public static List<Brand> getByType(int brandType) {
    return brandQueryBuilder()
            .orderAsc(BrandDao.Properties.Id)
            .where(BrandDao.Properties.Type.eq(brandType))
            .list();
  }

  private static QueryBuilder<Brand> brandQueryBuilder() {
    return DaoProvider.getBrandDao().queryBuilder();
  }

  /**
   * 根据type, 删除缓存，并插入新的
   */
  public static synchronized void replaceByType(int brandType, List<Brand> list) {
    //先删除后插入
    deleteByType(brandType);
    // Insertion runs after deletion, so the type ends up with exactly the rows of the new list. A
    // null or empty list leaves the type with no rows at all.
    insertForType(brandType, list);
  }

  /**
   * 保存品牌
   */
  public static synchronized void save(Brand brand) {
    // insertOrReplace overwrites a row with the same key rather than adding a second one.
    DaoProvider.getBrandDao().insertOrReplace(brand);
  }

  /**
   * 根据type删除品牌
   *
   * @param brandType brand表中的 type列
   */
  private static void deleteByType(int brandType) {

    List<Brand> brandCaches = brandQueryBuilder()
            .orderAsc(BrandDao.Properties.Id)
            .where(BrandDao.Properties.Type.eq(brandType))
            .list();

    if (brandCaches != null && !brandCaches.isEmpty()) {
      // Deletes the fetched entities in one transaction. The guard skips the call when nothing
      // matches.
      DaoProvider.getBrandDao().deleteInTx(brandCaches);
    }
  }

  /**
   * 根据type新增品牌
   */
  private synchronized static void insertForType(int brandType, List<Brand> list) {
    if (list != null && !list.isEmpty()) {
      // Uses a plain insert rather than insertOrReplace, relying on replaceByType having removed
      // the rows of this type first.
      DaoProvider.getBrandDao().insertInTx(list);
    }
  }

}
