/*
 * Reads and writes MakeupFilter rows through the greenDAO DAO from DaoProvider, building a fresh
 * query builder for each call. Writes are synchronized on the class, while reads take no lock.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.MakeupFilterDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MakeupFilterStore {
    private static QueryBuilder<MakeupFilter> newQuery() {
        return DaoProvider.getMakeupFilterDao().queryBuilder();
    }

    public static List<MakeupFilter> listAll() {
        QueryBuilder<MakeupFilter> filterQueryBuilder = newQuery();
        filterQueryBuilder.orderAsc(MakeupFilterDao.Properties.InsertOrder);

        return filterQueryBuilder.list();
    }

    public static MakeupFilter findByKey(String key) {
        // A null or empty key returns null without touching the database.
        if (TextUtils.isEmpty(key)) {return null;}
        QueryBuilder<MakeupFilter> query = newQuery();
        query.where(MakeupFilterDao.Properties.FilterId.eq(key));

        // FilterId is not forced unique here, so with several matches the first row of an
        // unordered result is returned.
        List<MakeupFilter> filterList = query.list();
        if (filterList != null && !filterList.isEmpty()) {
            return filterList.get(0);
        } else {
            return null;
        }
    }

    public synchronized static void saveAll(List<MakeupFilter> makeupFilters) {
        // Rows whose primary key already exists are overwritten, and the whole list is written in
        // one transaction.
        DaoProvider.getMakeupFilterDao().insertOrReplaceInTx(makeupFilters);
    }

    public synchronized static void updateFilter(MakeupFilter makeupFilter) {
        DaoProvider.getMakeupFilterDao().update(makeupFilter);
    }
}
