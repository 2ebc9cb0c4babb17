/*
 * Reads and writes TryColorMaterial rows through the greenDAO DAO from DaoProvider, and each call
 * builds a fresh QueryBuilder. The write methods are static synchronized, so they share the class
 * lock and run one at a time, while reads take no lock.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryColorMaterialDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TryColorMaterialQuery {

    /**
     * Returns the first row whose material_id equals the argument, or null when none match; the
     * query sets no order, so which duplicate comes first is not fixed.
     */
    public static TryColorMaterial findByMaterialId(String materialId) {
        List<TryColorMaterial> list = queryBuilder().where(TryColorMaterialDao.Properties.Material_id.eq(materialId)).build().list();
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<TryColorMaterial> loadAll() {
        return queryBuilder().orderAsc(TryColorMaterialDao.Properties.InsertOrder).build().list();
    }

    public static synchronized void save(TryColorMaterial material) {
        DaoProvider.getTryColorMaterialDao().insertOrReplace(material);
    }

    public static synchronized void saveAll(List<TryColorMaterial> materials) {
        DaoProvider.getTryColorMaterialDao().insertOrReplaceInTx(materials);
    }

    public static synchronized void deleteAll() {
        // Removes every row in the table but leaves entities already loaded in the DAO's identity
        // scope attached.
        queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static QueryBuilder<TryColorMaterial> queryBuilder() {
        return DaoProvider.getTryColorMaterialDao().queryBuilder();
    }

}
