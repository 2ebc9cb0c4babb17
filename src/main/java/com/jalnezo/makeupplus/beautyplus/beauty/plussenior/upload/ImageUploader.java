/*
 * Prepares an original photo and a processed result image for upload to a data-collection service
 * under the "haircolor" module. uploadImage checks the user's consent switches and the given path.
 * On a pool thread it then writes a possibly downscaled JPEG of the held original bitmap and a
 * copy of the result into the upload directory. If the network check passes, it calls
 * uploadHairColorData at once. Otherwise it stores the three paths as a type-2 database record.
 * The static initializer routes DataCollection's encryption callbacks to MtSecret once, when the
 * class is first used.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.labdataanalysis.DataCollection;
import com.renvozo.library.labdataanalysis.listener.OnUploadFileListener;
import com.renvozo.library.labdataanalysis.model.BaseUploadModel;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.secret.MtSecret;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadPicBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;

import java.io.IOException;

public class ImageUploader {

    private static final String TAG = "";

    static {
        DataCollection.getInstance().init(new DataCollection.MtSecretCallBack() {
            @Override
            public String DesEnCrypt(String content, String appid) {
                return MtSecret.DesEnCrypt(content,appid);
            }

            @Override
            public boolean shiftCrypt(String appid) {
                return MtSecret.shiftCrypt(appid);
            }
        });
    }


    public static void uploadImage(final String imagePath) {

        // Both the plan switch and the experience-upload switch must be on. If either is off, the
        // method returns before any file work.
        if (!AppSettings.isUserPlanEnabled()) {
            Debug.c(TAG, "==客户端不同意上传");
            return;
        }

        if (!AppSettings.isUserExperienceUploadEnabled()) {
            Debug.a(TAG, "==用户体验上传开关已关闭");
            return;
        }
        if (TextUtils.isEmpty(imagePath)){
            return;
        }

        if (!com.renvozo.library.util.d.b_2.j(imagePath)) {
            return;
        }

        // Saving and uploading run off the caller's thread, so this method returns at once and
        // reports no result.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String saveImagePath = FileNameUtil.getUploadDir();

                com.renvozo.library.util.d.b_2.a(saveImagePath);

                final String uploadOriPath = saveImagePath + FileNameUtil.getOriFileName();
                final String uploadMaskPath = saveImagePath + FileNameUtil.getMaskFileName();
                //保存原图
                if (!saveBitmap(uploadOriPath)) {
                    // If the original can't be written, nothing is copied, uploaded or recorded.
                    Debug.e(TAG, "保存上传图片失败");
                    return;
                }

                try {
                    //复制效果图
                    com.renvozo.library.util.d.b_2.a(imagePath, uploadMaskPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A copy failure stops here, after the original has already been written into
                    // the upload directory, with no upload and no record.
                    return;
                }
                Debug.c(TAG, "uploadOriPath=" + uploadOriPath + ", uploadMaskPath=" + uploadMaskPath);

                //非wifi网络时保存上传记录
                if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
                    uploadHairColorData(saveImagePath, uploadOriPath, uploadMaskPath);
                } else {

                    // Once three or more type-2 records exist, this image gets no record, though
                    // its two files stay in the upload directory.
                    if (DaoProvider.getUploadPicBeanCount(2) >= 3) {
                        return;
                    }

                    UploadPicBean picBean = new UploadPicBean();
                    // The paths are packed into one comma-separated string in the order directory,
                    // original, result; any reader of the record has to split it in that order.
                    picBean.setPicPath(saveImagePath + "," + uploadOriPath + "," + uploadMaskPath);
                    picBean.setType(2);
                    picBean.setState(0);
                    DaoProvider.insertUploadPicBean(picBean);
                    Debug.c(TAG, "=非wifi=UploadPicBean==" + picBean.toString());
                }
            }
        });

    }

    /**
     * Returns false unless the held original bitmap passes the first check; otherwise it returns
     * the save result. The scale is 960 divided by the longer side. For example, 1920x1080 gives
     * 0.5 and takes the scaling branch, while 800x600 gives 1.2 and the original is saved as is.
     */
    private static boolean saveBitmap(String filePath) {
        boolean result = false;
        Bitmap originalBitmap = MakeupBitmapHolder.getInstance().getOriginalBitmap();
        if (com.renvozo.library.util.b.a_2.a(originalBitmap)) {
            int scaleSize = 960;

            int size = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());

            float scale = scaleSize / (float) size;
            //缩小上传
            if (scale < 1) {
                Bitmap scaleBitmap = com.renvozo.library.util.b.a_2.b(originalBitmap, scale, false);
                result = com.renvozo.library.util.b.a_2.a(scaleBitmap, filePath, Bitmap.CompressFormat.JPEG);
                com.renvozo.library.util.b.a_2.b(scaleBitmap);
            } else {
                result = com.renvozo.library.util.b.a_2.a(originalBitmap, filePath, Bitmap.CompressFormat.JPEG);
            }
        }
        return result;
    }


    /**
     * Does nothing unless both paths pass the check and the plan switch is on. Unlike uploadImage,
     * it does not look at the experience-upload switch.
     */
    public static void uploadHairColorData(final String dir, final String oriPath, final String maskPath) {

        boolean isExistOri = com.renvozo.library.util.d.b_2.j(oriPath);
        boolean isExistMask = com.renvozo.library.util.d.b_2.j(maskPath);
        if (!isExistOri||!isExistMask){
            return;
        }

        if (!AppSettings.isUserPlanEnabled()) {
            Debug.c(TAG, "==客户端不同意上传");
            return;
        }

        final String area = AppConfigChecker.getArea();
        // Registers the MakeupPlus/haircolor function with the area and app id "2". The library
        // later asks the callback for the model and passes its own directory as dir, which hides
        // the outer dir inside the callback.
        DataCollection.getInstance().createDCFunc("MakeupPlus", "haircolor", area,"2")
                .AddDCModle(new DataCollection.LabOperationCallBack() {
                    @Override
                    public BaseUploadModel getDCModel(String dir) {

                        return buildModel(dir);
                    }
                    private UploadHairColorMoudle buildModel(String dir) {
                        UploadHairColorMoudle hairColorMoudle = new UploadHairColorMoudle();
                        hairColorMoudle.setAppID("2");
                        hairColorMoudle.setAppName("MakeupPlus");
                        hairColorMoudle.setModuleID("haircolor");
                        hairColorMoudle.setSystemVersion(com.renvozo.library.util.c.a_2.d());
                        hairColorMoudle.setDevice(com.renvozo.library.util.c.a_2.c());
                        hairColorMoudle.setAppLanguage(LanguageUtils.getLanguage());
                        hairColorMoudle.setAppBuildVersion(com.renvozo.library.util.a.a_2.d());
                        // App build version and app version are filled from the same call.
                        hairColorMoudle.setAppVersion(com.renvozo.library.util.a.a_2.d());
                        hairColorMoudle.setUserArea(area);

                        String uploadOri = dir + "/ori.jpg";
                        String uploadMask = dir + "/mask.jpg";

                        // A failed copy is only printed. The model is still returned pointing at
                        // ori.jpg and mask.jpg, and the finally step runs on both source paths
                        // either way.
                        try {
                            com.renvozo.library.util.d.b_2.a(oriPath, uploadOri);
                            com.renvozo.library.util.d.b_2.a(maskPath, uploadMask);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            //删除原图效果
                            com.renvozo.library.util.d.b_2.c(oriPath);
                            com.renvozo.library.util.d.b_2.c(maskPath);
                        }
                        hairColorMoudle.oriImagePath = uploadOri;
                        hairColorMoudle.maskImagePath = uploadMask;
                        return hairColorMoudle;
                    }
                }).commit(BaseApplication.getApplication(), true, new OnUploadFileListener() {
            @Override
            public boolean onUploadInNoWifi() {
                // Returns false to the library's no-Wi-Fi question.
                return false;
            }

            @Override
            public void onUploadSuccess(String funcName) {
                Debug.c(TAG, "提交到实验室成功：funcName:" + funcName);

                //删除文件夹下所有
                if (com.renvozo.library.util.d.b_2.j(dir)) {
                    com.renvozo.library.util.d.b_2.a(com.renvozo.library.util.d.b_2.a(dir), true);
                }

            }

            @Override
            public void onUploadFail(String fucName, String message) {
                // Failure is only logged; no database record is written on this path.
                Debug.e(TAG, "" + message + " ,funcName:" + fucName);
            }
        });

    }



}
