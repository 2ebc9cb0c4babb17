/*
 * Exposes static entry points, each tagged @ExportedMethod, that forward to the material-course
 * cache and loader, the senior makeup flags and the makeup screen. The exception is uploadPicData.
 * That method works on a ThreadPools thread through three stored upload lists of types 0, 1 and 2.
 * The first three records of each list are uploaded and later ones are passed to path helpers. The
 * stored records are cleared at the end only when the e.a_2.d check on the application passes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.app.Activity;
import android.text.TextUtils;

import com.obtelio.modular.annotation.ExportedMethod;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadPicBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.SeniorMakeupFlags;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse.MaterialCourseCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse.MaterialCourseLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload.ImageUploader;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload.PicUploader;

import java.util.List;

public class SeniorMakeupModule {

    @ExportedMethod
    public static MaterialCourseAd getMaterialCourseAdFromId(String makeupId) {
        // The lookup is keyed by makeup id and done entirely by MaterialCourseCache.
        return MaterialCourseCache.getInstance().findByMakeupId(makeupId);
    }

    @ExportedMethod
    public static void loadMaterialCourseAdData() {
        MaterialCourseLoader.syncMaterialCourses();
    }

    @ExportedMethod
    public static void setShowEcommerce(boolean showEcommerce) {
        // Forwards the flag unchanged to SeniorMakeupFlags.
        SeniorMakeupFlags.setShowMeipu(showEcommerce);
    }

    @ExportedMethod
    public static void start(Activity activity, BeautyMakeupExtra extra, int requestCode) {
        BtMakeupActivity.start(activity, extra, requestCode);
    }

    @ExportedMethod
    public static void uploadPicData() {
        // Returns at once; all reading, uploading and clearing happens in this pooled task.
        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                // Type 0 records at indexes 0..2 that have a path and logs go to uploadNoFacePic;
                // from the fourth record on, only the path is passed to d.b_2.c.
                List<UploadPicBean> normalPics = DaoProvider.getUploadPicBeans(0);
                for (int i = 0; i < normalPics.size(); i++) {
                    UploadPicBean bean = normalPics.get(i);
                    if (i < 3) {
                        if (bean != null && bean.getPicPath() != null && bean.getLogs() != null) {
                            PicUploader.uploadNoFacePic(bean.getPicPath(), bean.getLogs());
                        }
                    } else {
                        com.renvozo.library.util.d.b_2.c(bean.getPicPath());
                    }
                }

                List<UploadPicBean> facePics = DaoProvider.getUploadPicBeans(1);
                for (int i = 0; i < facePics.size(); i++) {
                    UploadPicBean bean = facePics.get(i);
                    if (i < 3) {
                        // Type 1 uploads also need points and a passing e.a_2.d check; records
                        // from the fourth on go to d.b_2.c whether or not the check passes.
                        if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication()) && bean != null && bean.getPoints() != null && bean.getPicPath() != null
                                && bean.getLogs() != null) {
                            PicUploader.uploadFacePic(bean.getPoints(), bean.getPicPath(), bean.getLogs());
                        }
                    } else {
                        com.renvozo.library.util.d.b_2.c(bean.getPicPath());
                    }
                }

                List<UploadPicBean> hairPics = DaoProvider.getUploadPicBeans(2);
                for (int i = 0; i < hairPics.size(); i++) {
                    UploadPicBean bean = hairPics.get(i);
                    if (bean != null) {
                        String path = bean.getPicPath();
                        if (!TextUtils.isEmpty(path)) {
                            // A type 2 path must hold exactly three comma-separated entries, such
                            // as "a,b,c"; any other count skips the record entirely.
                            String[] paths = path.split(",");
                            if (paths.length == 3) {
                                if (i < 3) {
                                    if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
                                        ImageUploader.uploadHairColorData(paths[0], paths[1], paths[2]);
                                        Debug.b("hsl", "====commitDAToLab===" + paths[0] + "===paths[1]======paths[2]===" + paths[2]);
                                    }
                                } else {
                                    // Type 2 records from the fourth on pass a value derived from
                                    // the first entry to d.b_2.a with true.
                                    String pathTemp = com.renvozo.library.util.d.b_2.a(paths[0]);
                                    com.renvozo.library.util.d.b_2.a(pathTemp, true);
                                }
                            }
                        }
                    }
                }

                // Clearing depends on the same check as the uploads, so when it fails every record
                // stays stored for a later call.
                if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
                    DaoProvider.clearUploadPicBeans();
                }
            }
        });
    }
}
