/*
 * Queries and writes ThemeMakeupConcrete rows through greenDAO. Rows are split by
 * IsFromArCategory: true is the flagged set, and false or null is the unflagged set. Listing
 * methods use the unflagged set, with three exceptions: listFlagged, listByGroup, which ignores
 * the flag, and listVisible, which applies it only on request. Writes are synchronized on the
 * class; reads are not.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ThemeMakeupConcreteStore {
    // Unflagged rows also include those whose flag column is null
    private static QueryBuilder<ThemeMakeupConcrete> applyFlagFilter(QueryBuilder<ThemeMakeupConcrete> query, boolean checkFlag) {
        WhereCondition condition = ThemeMakeupConcreteDao.Properties.IsFromArCategory.eq(checkFlag);
        if (checkFlag) {
            query.where(condition);
        } else {
            query.whereOr(condition, ThemeMakeupConcreteDao.Properties.IsFromArCategory.isNull());
        }
        return query;
    }

    private static QueryBuilder<ThemeMakeupConcrete> newQuery() {
        return DaoProvider.getThemeMakeupConcreteDao().queryBuilder();
    }

    public static List<ThemeMakeupConcrete> listOrdered() {
        // The sort depends on a separate count query. If, say, two unflagged rows have HotSort
        // above 0, results sort by ascending HotSort; if none do, by descending Sort. The count
        // covers all unflagged rows, not only recommended ones.
        int count = countPositive();
        boolean isOrderPositive = count > 0;

        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        applyFlagFilter(query, false).where(ThemeMakeupConcreteDao.Properties.IsRecommend.eq(true));

        if (isOrderPositive) {
            query.orderAsc(ThemeMakeupConcreteDao.Properties.HotSort);
        } else {
            query.orderDesc(ThemeMakeupConcreteDao.Properties.Sort);
        }

        return query.list();
    }

    public static int countPositive() {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        applyFlagFilter(query, false).where(ThemeMakeupConcreteDao.Properties.HotSort.gt(0));
        // Full rows are loaded and the count is the size of the resulting list.
        List<ThemeMakeupConcrete> list = query.list();

        if (ListUtils.isEmpty(list)) {return 0;}
        else {return list.size();}
    }

    public static List<ThemeMakeupConcrete> listFlagged() {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        // Rows with a null flag are excluded here, since only the true side is matched.
        applyFlagFilter(query, true).orderAsc(ThemeMakeupConcreteDao.Properties.InsertOrder);

        return query.list();
    }

    public static List<ThemeMakeupConcrete> listByGroup(long id) {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        // No flag filter applies, so rows from both sides of IsFromArCategory are returned for the
        // category.
        query.where(ThemeMakeupConcreteDao.Properties.CategoryId.eq(id));
        query.orderAsc(ThemeMakeupConcreteDao.Properties.InsertOrder);

        return query.list();
    }

    public static List<ThemeMakeupConcrete> listVisible(boolean ignoreFlaggedToDelete) {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        // Passing false returns favorites from both flag sides; either way the largest
        // FavoriteTime comes first.
        if (ignoreFlaggedToDelete) {applyFlagFilter(query, false);}
        query.where(ThemeMakeupConcreteDao.Properties.IsFavorite.eq(true));
        query.orderDesc(ThemeMakeupConcreteDao.Properties.FavoriteTime);
        return query.list();
    }

    public static ThemeMakeupConcrete findByName(String s) {
        if (TextUtils.isEmpty(s)) {return null;}
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        // The argument is matched against MakeupId. Null or empty input has already returned null
        // above, and with several matches the first row of an unordered result wins.
        query.where(ThemeMakeupConcreteDao.Properties.MakeupId.eq(s));

        List<ThemeMakeupConcrete> conList = query.list();
        if (conList != null && !conList.isEmpty()) {
            return conList.get(0);
        } else {
            return null;
        }
    }

    public synchronized static void saveAll(List<ThemeMakeupConcrete> concretes) {
        DaoProvider.getThemeMakeupConcreteDao().insertOrReplaceInTx(concretes);
    }

    public synchronized static void updateConcrete(ThemeMakeupConcrete concrete) {
        DaoProvider.getThemeMakeupConcreteDao().update(concrete);
    }

    public synchronized static void updateConcretes(ThemeMakeupConcrete... concretes) {
        // Same single-transaction update as updateAll, but taking varargs.
        DaoProvider.getThemeMakeupConcreteDao().updateInTx(concretes);
    }

    public synchronized static void updateAll(Iterable<ThemeMakeupConcrete> concretes) {
        DaoProvider.getThemeMakeupConcreteDao().updateInTx(concretes);
    }


    public synchronized static void deleteUnflagged() {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        // Entities already loaded stay in the DAO identity scope after this SQL delete.
        applyFlagFilter(query, false).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public synchronized static void deleteFlagged() {
        QueryBuilder<ThemeMakeupConcrete> query = newQuery();
        applyFlagFilter(query, true).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * After an upgrade from an older schema, writes every stored row back through the current DAO.
     */
    public synchronized static void migrateData() {
        // The nested updateAll call re-enters the same class monitor, which Java allows without
        // blocking.
        updateAll(DaoProvider.getThemeMakeupConcreteDao().loadAll());
    }
}
