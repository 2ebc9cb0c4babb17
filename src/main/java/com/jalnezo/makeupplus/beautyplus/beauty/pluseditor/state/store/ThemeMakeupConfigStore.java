/*
 * Keeps ThemeMakeupConcreteConfig rows keyed by ConcreteId and PartMaterialId. replaceAll swaps
 * the whole set for one ConcreteId by deleting it first and then inserting the new rows.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteConfigDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupConfigStore {
    private static QueryBuilder<ThemeMakeupConcreteConfig> newQuery() {
        return DaoProvider.getThemeMakeupConcreteConfigDao().queryBuilder();
    }

    public static void deleteByKey(String groupKey) {
        QueryBuilder<ThemeMakeupConcreteConfig> query = newQuery();
        query.where(ThemeMakeupConcreteConfigDao.Properties.ConcreteId.eq(groupKey));
        // This method is not synchronized itself, so only calls made through replaceAll hold the
        // class lock.
        query.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static ThemeMakeupConcreteConfig findConfig(String key, long value) {
        QueryBuilder<ThemeMakeupConcreteConfig> query = newQuery();
        query.where(ThemeMakeupConcreteConfigDao.Properties.ConcreteId.eq(key),
                ThemeMakeupConcreteConfigDao.Properties.PartMaterialId.eq(value));
        // Both columns must match; unique returns null when nothing matches and throws when
        // several rows do.
        return query.unique();
    }

    public synchronized static void replaceAll(String groupKey, List<ThemeMakeupConcreteConfig> configs) {
        deleteByKey(groupKey);
        // The delete and this insert are separate steps, and plain insert fails on a primary key
        // that already exists instead of replacing it.
        DaoProvider.getThemeMakeupConcreteConfigDao().insertInTx(configs);
    }
}
