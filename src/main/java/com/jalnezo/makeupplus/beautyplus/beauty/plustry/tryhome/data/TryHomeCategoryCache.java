/*
 * Static helpers for the greenDAO table of TryHomeCategoryBean rows, looked up by category id.
 * Besides clearing, loading and a bulk insert-or-replace, it stores a next flag for each category,
 * where 1 means another page exists, and isNext reads that flag back as a boolean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryHomeCategoryBeanDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TryHomeCategoryCache {
    public static void clearAll() {
        DaoProvider.getTryHomeCategoryBeanDao().deleteAll();
    }

    public static List<TryHomeCategoryBean> loadAll() {
        return queryBuilder().build().list();
    }

    public static void saveAll(@NonNull List<TryHomeCategoryBean> categories) {
        // An empty list writes nothing. Otherwise all rows are written in one transaction, and a
        // row with the same key is replaced.
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        DaoProvider.getTryHomeCategoryBeanDao().insertOrReplaceInTx(categories);
    }

    public static void setNext(String categoryId, int next) {
        if (!TextUtils.isEmpty(categoryId)) {
            // unique() returns null when no row matches and throws when more than one does.
            TryHomeCategoryBean bean = queryBuilder().where(TryHomeCategoryBeanDao.Properties.CategoryId.eq(categoryId))
                    .build().unique();

            // An unknown category is skipped, not inserted, so setNext only updates rows that
            // saveAll has already stored.
            if (bean == null) {
                return;
            }

            bean.setNext(next);

            DaoProvider.getTryHomeCategoryBeanDao().update(bean);
        }
    }

    public static boolean isNext(String categoryId) {
        if (!TextUtils.isEmpty(categoryId)) {
            TryHomeCategoryBean bean = queryBuilder().where(TryHomeCategoryBeanDao.Properties.CategoryId.eq(categoryId))
                    .build().unique();
            if (bean == null) {
                return false;
            }
            // Any stored value other than 1, for example 0 or 2, reads as no further page.
            return bean.getNext() == 1;
        }
        return false;
    }

    private static QueryBuilder<TryHomeCategoryBean> queryBuilder() {
        return DaoProvider.getTryHomeCategoryBeanDao().queryBuilder();
    }
}
