/*
 * Stores RecentMakeupConcrete rows through the greenDAO DAO from DaoProvider. Listing takes no
 * lock, while each write is synchronized on the class so writes from different threads run one at
 * a time.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.RecentMakeupConcreteDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecentMakeupStore {
    private static QueryBuilder<RecentMakeupConcrete> newQuery() {
        return DaoProvider.getRecentMakeupConcreteDao().queryBuilder();
    }

    public static List<RecentMakeupConcrete> listRecent() {
        QueryBuilder<RecentMakeupConcrete> query = newQuery();
        // Descending InsertOrder puts the largest value first, the reverse of the ascending order
        // the other stores use.
        query.orderDesc(RecentMakeupConcreteDao.Properties.InsertOrder);

        return query.list();
    }

    public synchronized static void saveRecent(RecentMakeupConcrete recentMakeup) {
        // Replaces an existing row with the same primary key instead of failing.
        DaoProvider.getRecentMakeupConcreteDao().insertOrReplace(recentMakeup);
    }

    public synchronized static void deleteRecent(RecentMakeupConcrete recentMakeup) {
        DaoProvider.getRecentMakeupConcreteDao().delete(recentMakeup);
    }

    public synchronized static void updateRecent(RecentMakeupConcrete makeupConcrete) {
        DaoProvider.getRecentMakeupConcreteDao().update(makeupConcrete);
    }
}
