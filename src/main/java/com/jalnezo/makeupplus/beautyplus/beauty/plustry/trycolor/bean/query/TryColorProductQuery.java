/*
 * Looks up and stores TryColorMaterialProduct rows with greenDAO. A single product is found by
 * color uuid, and a group of products is found by the parent material id they share, kept in
 * insert order. saveAll holds the class lock; the other methods take none.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryColorMaterialProductDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TryColorProductQuery {

    /**
     * Matches the key against Color_uuid and returns the first hit, or null if there is none.
     */
    public static TryColorMaterialProduct findByKey(String key) {
        List<TryColorMaterialProduct> list = queryBuilder().where(TryColorMaterialProductDao.Properties.Color_uuid.eq(key)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every product whose MaterialPid equals the id, sorted by InsertOrder ascending, or
     * an empty list.
     */
    public static List<TryColorMaterialProduct> findByMaterialId(long materialId) {
        return queryBuilder()
                .where(TryColorMaterialProductDao.Properties.MaterialPid.eq(materialId))
                .orderAsc(TryColorMaterialProductDao.Properties.InsertOrder)
                .build()
                .list();
    }

    private static QueryBuilder<TryColorMaterialProduct> queryBuilder() {
        return DaoProvider.getTryColorMaterialProductDao().queryBuilder();
    }

    public static synchronized void saveAll(List<TryColorMaterialProduct> products) {
        // Runs all inserts or replacements in one transaction, so a failure leaves none of the
        // batch written.
        DaoProvider.getTryColorMaterialProductDao().insertOrReplaceInTx(products);
    }

    public static void deleteByMaterialId(long materialId) {
        queryBuilder().where(TryColorMaterialProductDao.Properties.MaterialPid.eq(materialId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
