/*
 * Static access to stored CustomMakeupConcrete rows through the DAO from DaoProvider. The write
 * methods are synchronized on the class, so they never run at the same time as each other, while
 * findByKey and loadAll take no lock. Rows come back from loadAll newest first, by descending
 * InsertOrder.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.CustomMakeupConcreteDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomMakeupCache {

    public static synchronized void save(CustomMakeupConcrete concrete) {
        // A row with the same primary key is overwritten instead of added again.
        DaoProvider.getCustomMakeupConcreteDao().insertOrReplace(concrete);
    }

    /**
     * Returns the first match, or null when no row has this key (the name). If several rows share a key,
     * nothing here orders them.
     */
    public static CustomMakeupConcrete findByKey(String key) {
        List<CustomMakeupConcrete> concreteList = queryBuilder().where(CustomMakeupConcreteDao.Properties.Name.eq(key)).list();
        if (concreteList != null && !concreteList.isEmpty()) {
            return concreteList.get(0);
        }
        return null;
    }

    public static List<CustomMakeupConcrete> loadAll() {
        // Highest InsertOrder comes first, and an empty table gives whatever empty result the
        // query returns.
        return queryBuilder().orderDesc(CustomMakeupConcreteDao.Properties.InsertOrder).list();
    }

    public static synchronized void deleteAll(final Iterable<CustomMakeupConcrete> collection) {
        // Deletes the whole collection in one transaction.
        DaoProvider.getCustomMakeupConcreteDao().deleteInTx(collection);
    }

    private static QueryBuilder<CustomMakeupConcrete> queryBuilder() {
        return DaoProvider.getCustomMakeupConcreteDao().queryBuilder();
    }

    public static synchronized void update(final CustomMakeupConcrete concrete) {
        DaoProvider.getCustomMakeupConcreteDao().update(concrete);
    }

    public static synchronized void delete(final CustomMakeupConcrete concrete) {
        DaoProvider.getCustomMakeupConcreteDao().delete(concrete);
    }
}
