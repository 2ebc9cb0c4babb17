/*
 * Saves the photo held by MakeupBitmapHolder as a downscaled JPEG, then either sends it to the
 * server right away or queues it as an UploadPicBean row, depending on a check made when
 * uploadFaceData or uploadNoFaceData is called. Both entry points first require the user plan and
 * experience upload settings, then run their work on ThreadPools. On the face path, readFacePoints
 * collects each face's data from FaceDataManager into the static facePoints string. uploadFacePic
 * then asks for a token, uploads the file, stores the returned key in AppSettings and posts the
 * points through uploadPicData. A stored key lets later calls skip the file and post only the
 * points, while the no-face path does the token and file steps without points or a saved key.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.core.util.CryptUtil;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.api.UploadApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CommonBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadPicBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadTokenBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.BytesFileWriter;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.PhotoInfoBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;

/**
 * Every member is static, so the state that lasts between calls lives in AppSettings and the
 * facePoints field, not in instances.
 */
public class PicUploader {

    private static final String logTag = "";

    private static int failedUploads;

    private static int pendingUploads;

    /**
     * Holds the face point string built by readFacePoints; it starts empty and is rebuilt, then
     * bracketed, on each run of uploadFaceData, so its value only holds until the next call.
     */
    private static String facePoints = "";

    /**
     * Two-step upload for a photo without face data: first asks UploadApi for a no-face token,
     * sending the user id, device token and imageLogs, then uploads the file at imageUrl with the
     * token and key returned. Nothing is stored afterwards, so unlike the face path there is no
     * point-data request and no saved key.
     */
    public static void uploadNoFacePic(String imageUrl, String imageLogs) {
        // When this check on the application fails, the network error text is logged and no
        // request is made.
        if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            logError(BaseApplication.getApplication().getResources().getString(R.string.error_network));
            return;
        }
        final String token = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());
        final String filePath = imageUrl;
        final long time = AccountUtil.getUidLong();
        // The file upload is nested inside the token callback because it needs upload_token and
        // key from that response.
        new UploadApi().getUploadNoFaceToken(time, token, imageLogs, new BaseApiCallback<UploadTokenBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull UploadTokenBean uploadTokenBean) {
                new UploadApi().uploadFile(uploadTokenBean.getUpload_token(), uploadTokenBean.getKey(), filePath, new BaseApiCallback<UploadTokenBean>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull UploadTokenBean uploadTokenBean) {
                        super.onSuccess(statusCode, uploadTokenBean);
                        com.renvozo.library.util.d.b_2.c(filePath);
                        Debug.e(logTag, ">>>>delete  imageUrl====" + filePath);
                        Debug.e(logTag, ">>>>UploadPic noface success");
                    }

                    @Override
                    public void onFailure(int statusCode, String text) {
                        super.onFailure(statusCode, text);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String text) {
                // A failed token request is only logged here; the file at imageUrl is not touched
                // and no retry is made.
                super.onFailure(statusCode, text);
                Debug.e(logTag, ">>onResponse>>statusCode==" + statusCode + "==text==" + text);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                logError("getUploadNoFaceToken APIError = " + errorBean.getError());
                Debug.c(errorBean.getError());
            }

            @Override
            public void onApiException(APIException exception) {
                logError("getUploadNoFaceToken postException = " + exception.getErrorType());
                Debug.c(exception.getResponse());
            }
        });
    }

    /**
     * Face variant: facePosition is the point string and is sent with the token request; after a
     * successful file upload, the returned key is saved and the points and logs are posted through
     * uploadPicData.
     */
    public static void uploadFacePic(final String facePosition, final String imageUrl, final String imageLogs) {
        if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            logError(BaseApplication.getApplication().getResources().getString(R.string.error_network));
            return;
        }
        final long time = AccountUtil.getUidLong();
        final String token = AppModuleBridge.readDeviceToken(BaseApplication.getApplication());
        final String filePath = imageUrl;
        // When a key from an earlier upload is stored in AppSettings, the file is not sent again
        // and only the point data is posted against that key, which is why uploadFaceData skips
        // saving the picture in that case.
        if (!TextUtils.isEmpty(AppSettings.getUploadedPicKey())) {
            Debug.e(logTag, ">>>pic has upload send point");
            uploadPicData(AppSettings.getUploadedPicKey(), facePosition, imageLogs, time, token);
            return;
        }
        new UploadApi().getUploadToken(time, token, facePosition, new BaseApiCallback<UploadTokenBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull UploadTokenBean uploadTokenBean) {

                new UploadApi().uploadFile(uploadTokenBean.getUpload_token(), uploadTokenBean.getKey(), filePath, new BaseApiCallback<UploadTokenBean>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull UploadTokenBean uploadTokenBean) {
                        super.onSuccess(statusCode, uploadTokenBean);
                        // Saving the key before posting the points lets later calls take the short
                        // path above, even if the uploadPicData request fails.
                        AppSettings.setUploadedPicKey(uploadTokenBean.getKey());
                        uploadPicData(uploadTokenBean.getKey(), facePosition, imageLogs, time, token);
                        com.renvozo.library.util.d.b_2.c(filePath);
                        Debug.e(logTag, ">>>>delete  imageUrl====" + filePath);
                        Debug.e(logTag, ">>>>UploadPic face111 success");
                    }

                });
            }

            @Override
            public void onError(ErrorBean errorBean) {
                logError("getUploadToken APIError = " + errorBean.getError());
                Debug.c(errorBean.getError());
            }

            @Override
            public void onApiException(APIException exception) {
                logError("getUploadToken postException = " + exception.getErrorType());
                Debug.c(exception.getResponse());
            }

        });

    }

    /**
     * Entry point for a photo with faces; it returns early unless both settings are enabled. A
     * fresh file name under faceUploadDir is made, then one of two runnables is picked and run on
     * ThreadPools: one uploads now, the other saves the picture and records it in the database for
     * later.
     */
    public static void uploadFaceData(boolean isAuto) {
        final boolean autoUpload = isAuto;
        if (!AppSettings.isUserPlanEnabled()) {
            Debug.a(logTag, "");
            return;
        }
        if (!AppSettings.isUserExperienceUploadEnabled()) {
            Debug.a(logTag, "");
            return;
        }
        final String uploadFacePath = AppPaths.faceUploadDir + "/" + FileNameUtil.createPhotoName();

        Runnable runnable;
        // The result of this check decides between uploading immediately and queueing.
        if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The picture only needs saving when it has not been uploaded yet
                        if (TextUtils.isEmpty(AppSettings.getUploadedPicKey())
                                && !saveUploadPic(uploadFacePath)) {
                            Debug.e(logTag, "saveUploadPic failed:" + uploadFacePath);
                            return;
                        }
                        // facePoints must be rebuilt before it is read, since it still holds the
                        // previous call's value.
                        readFacePoints();

                        // With no faces detected the string stays empty, so nothing is uploaded in
                        // this branch.
                        if (!TextUtils.isEmpty(getFacePoints())) {
                            // Wraps the per-face list in one more pair of brackets: two faces with
                            // data A and B give [A],[B] from readFacePoints and [[A],[B]] here,
                            // and that wrapped string is what uploadFacePic receives.
                            facePoints = "[" + getFacePoints() + "]";
                            Debug.e(logTag, ">>>facePosition = " + getFacePoints());
                            String imageLogs = PhotoInfoBuilder.buildPhotoInfo(autoUpload);
                            uploadFacePic(getFacePoints(), uploadFacePath, imageLogs);
                        }
                    } catch (Exception e) {
                        Debug.c(e);
                    }
                }
            };
        } else {
            // When DaoProvider reports a count of three or more for type 1, the call returns
            // before any file is written or task scheduled.
            if (DaoProvider.getUploadPicBeanCount(1) >= 3) {
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!saveUploadPic(uploadFacePath)) {
                        Debug.e(logTag, "saveUploadPic failed:" + uploadFacePath);
                        return;
                    }
                    readFacePoints();
                    // Unlike the other branch, the points are wrapped even when empty, so a photo
                    // with no detected face is queued with [] as its points.
                    facePoints = "[" + getFacePoints() + "]";
                    UploadPicBean dbPic = new UploadPicBean();
                    String imageLogs = PhotoInfoBuilder.buildPhotoInfo(autoUpload);
                    dbPic.setLogs(imageLogs);
                    dbPic.setPicPath(uploadFacePath);
                    dbPic.setPoints(getFacePoints());
                    // Type 1 is the value this class uses for face records and type 0 for no-face
                    // ones; state is set to 0 in both.
                    dbPic.setType(1);
                    dbPic.setState(0);
                    DaoProvider.insertUploadPicBean(dbPic);
                    Debug.c(logTag, "" + dbPic.toString());
                }
            };
        }
        ThreadPools.execute(runnable);
    }

    /**
     * Same flow as uploadFaceData without face points: after the two settings checks, it either
     * saves and uploads at once through uploadNoFacePic or saves and queues a type 0 record,
     * capped at three.
     */
    public static void uploadNoFaceData(boolean isAuto) {
        final boolean autoUpload = isAuto;
        // The path is built before the settings checks, so a name is generated even when the call
        // returns early.
        final String uploadNoFacePath = AppPaths.noFaceUploadDir + "/" + FileNameUtil.createPhotoName();
        if (!AppSettings.isUserPlanEnabled()) {
            Debug.a(logTag, "==客户端不同意上传");
            return;
        }
        if (!AppSettings.isUserExperienceUploadEnabled()) {
            Debug.a(logTag, "==用户体验上传开关已关闭");
            return;
        }
        Runnable runnable;
        if (com.renvozo.library.util.e.a_2.d(BaseApplication.getApplication())) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Here the picture is always saved, since the no-face path keeps no stored
                        // key to reuse.
                        if (!saveUploadPic(uploadNoFacePath)) {
                            Debug.e(logTag, "saveUploadPic failed:" + uploadNoFacePath);
                            return;
                        }
                        Debug.a(logTag, "==同意上传===uploadNoFacePath:" + uploadNoFacePath);
                        String imageLogs = PhotoInfoBuilder.buildPhotoInfo(autoUpload);
                        uploadNoFacePic(uploadNoFacePath, imageLogs);
                    } catch (Exception e) {
                        Debug.c(e);
                    }
                }
            };
        } else {
            // Same limit of three as the face queue, applied to type 0; the count is read again
            // for the log message.
            if (DaoProvider.getUploadPicBeanCount(0) >= 3) {
                Debug.c(logTag, "sendPicData() called with: DBHelper.getAllUnUploadPicDataCount() = [" + DaoProvider.getUploadPicBeanCount(0) + "]");
                return;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!saveUploadPic(uploadNoFacePath)) {
                        Debug.e(logTag, "saveUploadPic failed:" + uploadNoFacePath);
                        return;
                    }
                    UploadPicBean dbPic = new UploadPicBean();
                    String imageLogs = PhotoInfoBuilder.buildPhotoInfo(autoUpload);
                    dbPic.setLogs(imageLogs);
                    dbPic.setPicPath(uploadNoFacePath);
                    dbPic.setState(0);
                    dbPic.setType(0);
                    DaoProvider.insertUploadPicBean(dbPic);
                    Debug.c(logTag, "=feiwifi=uploadNoFacePath==" + dbPic.toString());
                }
            };
        }
        ThreadPools.execute(runnable);
    }

    /**
     * Writes the original bitmap from MakeupBitmapHolder to filePath as JPEG and returns whether
     * every step succeeded. It returns false when the bitmap check fails, when the JPEG write
     * fails or when rewriting the bytes fails.
     */
    public static boolean saveUploadPic(String filePath) {
        com.renvozo.library.util.d.b_2.b(filePath);
        Bitmap uploadBitmap = MakeupBitmapHolder.getInstance().getOriginalBitmap();
        boolean saveUploadPicSuc;
        if (com.renvozo.library.util.b.a_2.a(uploadBitmap)) {
            // Scale down so that the longer side is at most 960 px
            float scale = 960.0F / Math.max(uploadBitmap.getWidth(), uploadBitmap.getHeight());
            // Only shrinks, never enlarges: a 1920x1080 bitmap gives 960/1920 = 0.5 and is saved
            // at 960x540, while an 800x600 one gives 1.2 and is saved unscaled.
            if (scale < 1.0F) {
                Bitmap scaledBitmap = com.renvozo.library.util.b.a_2.b(uploadBitmap, scale, false);
                saveUploadPicSuc = com.renvozo.library.util.b.a_2.a(scaledBitmap, filePath, Bitmap.CompressFormat.JPEG);
                com.renvozo.library.util.b.a_2.b(scaledBitmap);
            } else {
                saveUploadPicSuc = com.renvozo.library.util.b.a_2.a(uploadBitmap, filePath, Bitmap.CompressFormat.JPEG);
            }
        } else {
            saveUploadPicSuc = false;
        }
        if (saveUploadPicSuc) {
            // After a successful JPEG write, the file is read back through
            // CryptUtil.deCryptFile2Bytes and the result overwrites the same path, so the returned
            // flag also covers this second write.
            byte[] bytesData = CryptUtil.deCryptFile2Bytes(filePath, false);
            saveUploadPicSuc = BytesFileWriter.writeBytesToFile(filePath, bytesData);
        }
        return saveUploadPicSuc;
    }

    /** Puts the points of each detected face, comma-separated, in facePoints. */
    private static void readFacePoints() {
        // Reset first so that a call with zero faces leaves an empty string instead of the last
        // result.
        facePoints = "";
        int numFaces = FaceDataManager.getInstance().getFaceCount();
        for (int faceId = 0; faceId < numFaces; faceId++) {
            // A comma goes before every face but the first, so three faces give [a],[b],[c] with
            // no trailing comma.
            if (faceId > 0) {
                facePoints = getFacePoints() + ",";
            }
            facePoints = getFacePoints() + "[" + FaceDataManager.getInstance().getFaceData(faceId)
                    + "]";
        }
    }

    /**
     * Posts the point string and logs against an uploaded image key; on success only the returned
     * point data is logged, and errors go to logError.
     */
    private static void uploadPicData(String imageUrl, String facePosition, String imageLogs, long time, String token) {
        new UploadApi().uploadPic(time, token, imageUrl, facePosition, imageLogs, new BaseApiCallback<CommonBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull CommonBean commonBean) {
                final String pointData = commonBean.getPointdata();
                Debug.e(logTag, ">>>>UploadPic success pointData = " + pointData);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                logError("uploadPic postAPIError = " + errorBean.getError());
            }

            @Override
            public void onApiException(APIException exception) {
                logError("uploadPic postException =" + exception.errorType);
            }

        });
    }

    /**
     * Shared by the network checks and the onError and onApiException callbacks, so those failures
     * reach the log with one common prefix.
     */
    private static void logError(String error) {
        Debug.e(logTag, ">>>uploadPic error = " + error);
    }

    /**
     * Package-private reader for facePoints; it returns whatever the last writer left, bracketed
     * or not.
     */
    static String getFacePoints() {
        return facePoints;
    }

}
