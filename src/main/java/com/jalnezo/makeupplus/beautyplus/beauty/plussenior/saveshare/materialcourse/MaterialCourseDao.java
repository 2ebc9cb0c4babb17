/*
 * Static wrappers around the MaterialCourseAd DAO. clear deletes every row, saveAll inserts or
 * replaces a batch in one transaction, and queryAll reads all rows. clear and saveAll are
 * synchronized on this class; queryAll is not.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;

import java.util.List;

public class MaterialCourseDao {
    public static synchronized void clear() {
        DaoProvider.getMaterialCourseAdDao().deleteAll();
    }


    public static synchronized void saveAll(List<MaterialCourseAd> dbEntities) {
        DaoProvider.getMaterialCourseAdDao().insertOrReplaceInTx(dbEntities);
    }


    public static List<MaterialCourseAd> queryAll() {

        return DaoProvider.getMaterialCourseAdDao().queryBuilder().list();
    }


}
