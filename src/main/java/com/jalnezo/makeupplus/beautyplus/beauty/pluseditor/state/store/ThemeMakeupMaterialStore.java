/*
 * Builds filtered, ordered lists of ThemeMakeupMaterial rows through greenDAO. listByKey and
 * listByKeyAndLevel each run three queries on NativePosition and concatenate the results:
 * recommended rows first, then local non-recommended rows, then the other non-recommended rows,
 * each bucket ordered by InsertOrder. The remaining lists each run a single query, and every write
 * is synchronized on the class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupMaterialDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupMaterialStore {
    public static List<ThemeMakeupMaterial> listByTypeAndGroup(int type, int groupId) {
        QueryBuilder<ThemeMakeupMaterial> query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.SingleType.eq(type),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true));
        // A negative groupId skips the PartPosition filter. listByType passes -1 this way, so
        // listByType(2) returns shown rows of SingleType 2 from every position.
        if (groupId >= 0) {query.where(ThemeMakeupMaterialDao.Properties.PartPosition.eq(groupId));}
        query.orderAsc(ThemeMakeupMaterialDao.Properties.SingleSort);
        return query.list();
    }

    public static List<ThemeMakeupMaterial> listByType(int type) {
        return listByTypeAndGroup(type, -1);
    }

    public static List<ThemeMakeupMaterial> listByKey(String key) {
        List<ThemeMakeupMaterial> tmmList = new ArrayList<>();
        List<ThemeMakeupMaterial> tempList;
        QueryBuilder<ThemeMakeupMaterial> query;

        // Bucket one: shown, recommended rows for the key.
        query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.eq(true));
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        // Each bucket is appended in turn, so bucket order comes before InsertOrder in the final
        // list.
        if (tempList != null) {tmmList.addAll(tempList);}

        query = newQuery();
        // In SQL, notEq(true) is not true for NULL columns. A row with a null IsRecommend
        // therefore lands in none of the three buckets, and a row with a null IsLocal appears only
        // if it is recommended.
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.notEq(true),
                ThemeMakeupMaterialDao.Properties.IsLocal.eq(true));
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        if (tempList != null) {tmmList.addAll(tempList);}

        query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.notEq(true),
                ThemeMakeupMaterialDao.Properties.IsLocal.notEq(true)
        );
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        if (tempList != null) {tmmList.addAll(tempList);}

        return tmmList;
    }

    /**
     * Uses the same three-bucket order as listByKey. The first and last buckets also require a
     * downloaded material; the middle bucket has no download condition.
     */
    public static List<ThemeMakeupMaterial> listByKeyAndLevel(String key) {
        List<ThemeMakeupMaterial> tmmList = new ArrayList<>();
        List<ThemeMakeupMaterial> tempList;
        QueryBuilder<ThemeMakeupMaterial> query;

        query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.Downloaded.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.eq(true));
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        if (tempList != null) {tmmList.addAll(tempList);}

        query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.notEq(true),
                ThemeMakeupMaterialDao.Properties.IsLocal.eq(true));
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        if (tempList != null) {tmmList.addAll(tempList);}

        // Bucket three repeats listByKey's last query with an added Downloaded condition, and the
        // same NULL rules for IsRecommend and IsLocal apply.
        query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.NativePosition.eq(key),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true),
                ThemeMakeupMaterialDao.Properties.Downloaded.eq(true),
                ThemeMakeupMaterialDao.Properties.IsRecommend.notEq(true),
                ThemeMakeupMaterialDao.Properties.IsLocal.notEq(true)
        );
        query.orderAsc(ThemeMakeupMaterialDao.Properties.InsertOrder);
        tempList = query.list();
        if (tempList != null) {tmmList.addAll(tempList);}

        return tmmList;
    }

    public static List<ThemeMakeupMaterial> listByGroup(int group) {
        QueryBuilder<ThemeMakeupMaterial> query = newQuery();
        query.where(
                ThemeMakeupMaterialDao.Properties.IsSelfie.eq(true),
                ThemeMakeupMaterialDao.Properties.PartPosition.eq(group),
                ThemeMakeupMaterialDao.Properties.NeedShow.eq(true));
        // Ordered by RealSort rather than InsertOrder, and limited to selfie rows that are shown.
        query.orderAsc(ThemeMakeupMaterialDao.Properties.RealSort);
        return query.list();
    }

    public static List<ThemeMakeupMaterial> listByFlag(boolean b) {
        QueryBuilder<ThemeMakeupMaterial> query = newQuery();
        // No NeedShow filter and no ordering apply, so hidden rows are included and rows come back
        // in whatever order the database returns.
        query.where(ThemeMakeupMaterialDao.Properties.IsRecommend.eq(b));
        return query.list();
    }

    public static List<ThemeMakeupMaterial> listVisible() {
        QueryBuilder<ThemeMakeupMaterial> query = newQuery();
        // Only IsSelfie is checked; NeedShow is not, and no order is set.
        query.where(ThemeMakeupMaterialDao.Properties.IsSelfie.eq(true));
        return query.list();
    }

    public static ThemeMakeupMaterial findById(long materialId) {
        QueryBuilder<ThemeMakeupMaterial> query = newQuery();
        query.where(ThemeMakeupMaterialDao.Properties.MaterialId.eq(materialId));
        // unique returns null when nothing matches and throws if several rows share the
        // MaterialId.
        return query.unique();
    }

    public synchronized static void saveAll(List<ThemeMakeupMaterial> materials) {
        // Existing primary keys are overwritten, all in one transaction.
        DaoProvider.getThemeMakeupMaterialDao().insertOrReplaceInTx(materials);
    }

    public synchronized static void saveMaterial(ThemeMakeupMaterial material) {
        // Single-row counterpart of saveAll: the row is replaced if its key already exists.
        DaoProvider.getThemeMakeupMaterialDao().insertOrReplace(material);
    }

    public synchronized static void updateMaterial(ThemeMakeupMaterial material) {
        // Unlike saveMaterial, update writes to a row that already exists and does not insert.
        DaoProvider.getThemeMakeupMaterialDao().update(material);
    }

    private static QueryBuilder<ThemeMakeupMaterial> newQuery() {
        // A fresh builder for each query keeps where clauses from earlier queries off later ones;
        // listByKey relies on this by creating one builder per bucket.
        return DaoProvider.getThemeMakeupMaterialDao().queryBuilder();
    }
}
