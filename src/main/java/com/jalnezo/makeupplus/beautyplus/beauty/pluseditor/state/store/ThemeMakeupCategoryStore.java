/*
 * Queries and writes ThemeMakeupCategory rows through greenDAO. Rows are split by IsArCategory:
 * applyFlagFilter(true) keeps rows set to true, and applyFlagFilter(false) keeps the rest. Every
 * listing method goes through the false side. Each query starts from a new builder because where
 * clauses accumulate on a builder, and every write is synchronized on the class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupCategoryDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ThemeMakeupCategoryStore {

    // Unflagged rows also include those whose flag column is null
    private static QueryBuilder<ThemeMakeupCategory> applyFlagFilter(QueryBuilder<ThemeMakeupCategory> query, boolean checkFlag) {
        WhereCondition condition = ThemeMakeupCategoryDao.Properties.IsArCategory.eq(checkFlag);
        if (checkFlag) {
            query.where(condition);
        } else {
            // whereOr puts the two conditions in one OR group that is ANDed with any later where,
            // so callers can add conditions without widening the match.
            query.whereOr(condition, ThemeMakeupCategoryDao.Properties.IsArCategory.isNull());
        }
        // Returning the same builder allows chaining, as in listMarked and both delete methods.
        return query;
    }

    private static QueryBuilder<ThemeMakeupCategory> newQuery() {
        return DaoProvider.getThemeMakeupCategoryDao().queryBuilder();
    }

    public static List<ThemeMakeupCategory> listOrdered() {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        applyFlagFilter(query, false);
        query.orderAsc(ThemeMakeupCategoryDao.Properties.InsertOrder);

        return query.list();
    }

    public static List<ThemeMakeupCategory> listActive() {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        // Conditions passed together to where are ANDed: only non-recommended, downloaded rows,
        // with the largest DownloadTime first.
        query.where(ThemeMakeupCategoryDao.Properties.IsRecommend.eq(false), ThemeMakeupCategoryDao.Properties.IsDownloaded.eq(true));
        applyFlagFilter(query, false);
        query.orderDesc(ThemeMakeupCategoryDao.Properties.DownloadTime);
        return query.list();
    }

    public static List<ThemeMakeupCategory> listMarked() {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        applyFlagFilter(query, false).where(ThemeMakeupCategoryDao.Properties.IsRecommend.eq(true));
        // Every row here already has IsRecommend true, so this first sort key ties everywhere and
        // InsertOrder alone sets the order.
        query.orderDesc(ThemeMakeupCategoryDao.Properties.IsRecommend);
        query.orderAsc(ThemeMakeupCategoryDao.Properties.InsertOrder);
        return query.list();
    }

    public synchronized static void saveAll(List<ThemeMakeupCategory> categories) {
        DaoProvider.getThemeMakeupCategoryDao().insertOrReplaceInTx(categories);
    }

    public synchronized static void saveCategory(ThemeMakeupCategory category) {
        DaoProvider.getThemeMakeupCategoryDao().insertOrReplace(category);
    }

    public synchronized static void updateCategory(ThemeMakeupCategory category) {
        DaoProvider.getThemeMakeupCategoryDao().update(category);
    }

    public synchronized static void updateAll(Iterable<ThemeMakeupCategory> categories) {
        DaoProvider.getThemeMakeupCategoryDao().updateInTx(categories);
    }

    public static List<ThemeMakeupCategory> listByLevel(int level) {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        applyFlagFilter(query, false);
        // The level argument is matched against the TabId column.
        query.where(ThemeMakeupCategoryDao.Properties.TabId.eq(level));
        query.orderAsc(ThemeMakeupCategoryDao.Properties.MakeupCenterSort);

        return query.list();
    }

    public static List<ThemeMakeupCategory> listInLimit(int limit, Object... levels) {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        applyFlagFilter(query, false);
        query.where(ThemeMakeupCategoryDao.Properties.IsMakeupCenterHot.eq(true));
        query.where(ThemeMakeupCategoryDao.Properties.TabId.in(levels));
        query.orderAsc(ThemeMakeupCategoryDao.Properties.MakeupCenterHotSort);
        // The limit applies after sorting; for example, limit 3 returns the three hot rows in the
        // given tabs with the lowest MakeupCenterHotSort.
        query.limit(limit);
        return query.list();
    }

    public static ThemeMakeupCategory findById(long id) {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        query.where(ThemeMakeupCategoryDao.Properties.CategoryId.eq(id));
        // greenDAO's unique returns null when nothing matches and throws if more than one row
        // matches; no flag filter applies here.
        return query.unique();
    }

    public synchronized static void deleteUnflagged() {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        // The SQL delete leaves already loaded entities in the DAO identity scope, so cached
        // objects for deleted rows can still be handed out.
        applyFlagFilter(query, false).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public synchronized static void deleteFlagged() {
        QueryBuilder<ThemeMakeupCategory> query = newQuery();
        // Removes only rows whose IsArCategory is true; rows with null survive.
        applyFlagFilter(query, true).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * After an upgrade from an older schema, writes every stored row back through the current DAO.
     */
    public synchronized static void migrateData() {
        // updateAll is also synchronized on this class, and Java monitors are reentrant, so the
        // nested call does not block.
        updateAll(DaoProvider.getThemeMakeupCategoryDao().loadAll());
    }
}
