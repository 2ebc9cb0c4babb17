/*
 * Fetches the material-course list and rebuilds the local table and cache from it. On success it
 * empties the table and stores ads only for beans that have a pic and pass the version check, then
 * reloads the cache. On an exception it only reloads the cache from whatever rows the table
 * already holds.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialCourseLoader {


    public static void syncMaterialCourses() {
        new MaterialCourseRequest().fetchMaterialCourses(new BaseApiCallback<MaterialCourseBean>() {
            @Override
            public void onException(int useAbleCode, String exception, String prompt) {
                super.onException(useAbleCode, exception, prompt);
                MaterialCourseCache.getInstance().reload();
            }

            @Override
            public void onListSuccess(int position, @NonNull ArrayList<MaterialCourseBean> t) {
                super.onListSuccess(position, t);
                Debug.a("load material course end");
                // Clearing runs before any check, so a successful reply with no usable beans
                // leaves the table empty.
                MaterialCourseDao.clear();
                if (t != null) {
                    Debug.a(t.size() + "");
                    for (MaterialCourseBean courseBean : t) {

                        // Skips beans with an empty pic or that fail the range check. The check is
                        // given maxversion first, then minversion.
                        if (TextUtils.isEmpty(courseBean.getPic()) || !VersionUtils.isVersionInRange(courseBean.getMaxversion(), courseBean.getMinversion())) {
                            continue;
                        }
                        Debug.a(courseBean.getId() + "");

                        // Each kept bean is saved in its own transaction, one row per makeup id.
                        List<MaterialCourseAd> ads = courseBean.convertToDBEntity();
                        if (ads != null && ads.size() > 0) {
                            MaterialCourseDao.saveAll(ads);
                        }

                    }

                }

                // Runs even when t is null, so after any successful reply the cache reflects the
                // table as it now stands.
                MaterialCourseCache.getInstance().reload();
            }
        });


    }


}
