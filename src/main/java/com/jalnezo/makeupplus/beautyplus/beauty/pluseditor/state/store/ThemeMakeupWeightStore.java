/*
 * Reads ThemeMakeupWeight rows through greenDAO and offers no write methods.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupWeight;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ThemeMakeupWeightStore {
    private static QueryBuilder<ThemeMakeupWeight> newQuery() {
        return DaoProvider.getThemeMakeupWeightDao().queryBuilder();
    }

    public static List<ThemeMakeupWeight> listAll() {
        // No filter and no sort apply, so every row comes back in database order.
        return newQuery().list();
    }
}
