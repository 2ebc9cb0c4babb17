/*
 * Builds one comma-separated line describing the current photo: the a_2.c() value, a source label,
 * the default locale's country, EXIF exposure fields with AppConfigChecker.getCheckInfo(), the
 * user id when logged in, and AppSettings.getAppInfo(). Each optional part is guarded on its own,
 * so a failure in one try block drops only that block's fields and the rest still follow.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import android.media.ExifInterface;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;

import java.util.Locale;

public class PhotoInfoBuilder {
    public static String buildPhotoInfo(boolean fromAlbum) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(a_2.c());
        stringBuilder.append(",");
        if (fromAlbum) {
            stringBuilder.append("相册导入");
        } else {
            // This label already ends with a comma, so when getInstance() returns null no camera
            // label follows and the country step adds a second comma, leaving an empty field.
            stringBuilder.append("直接拍照,");
            if (AppConfigManager.getInstance() != null) {
                String str;
                if (AppConfigManager.getInstance().isFrontCamera()) {
                    str = "前置摄像头";
                } else {
                    str = "后置摄像头";
                }
                stringBuilder.append(str);
            }
        }
        try {
            String country = Locale.getDefault().getCountry();
            stringBuilder.append(",");
            stringBuilder.append(country);
        } catch (Exception e) {
            Debug.b(e);
        }
        try {
            // A null getInstance() or an unreadable photo path throws here, skipping all EXIF
            // fields and the check info; a tag absent from the file comes back null and is
            // appended as the text "null".
            ExifInterface exifInterface = new ExifInterface(AppConfigManager.getInstance().getPhotoPath());
            stringBuilder.append(",");
            stringBuilder.append(exifInterface.getAttribute("FNumber"));
            stringBuilder.append(",");
            stringBuilder.append(exifInterface.getAttribute("ExposureTime"));
            stringBuilder.append(",");
            stringBuilder.append(exifInterface.getAttribute("ISOSpeedRatings"));
            stringBuilder.append(",");
            stringBuilder.append(exifInterface.getAttribute("DateTime"));
            stringBuilder.append(",");
            stringBuilder.append(AppConfigChecker.getCheckInfo());
        } catch (Exception e2) {
            Debug.b(e2);
        }
        if (AccountUtil.isLogin()) {
            stringBuilder.append(",");
            stringBuilder.append(AccountUtil.getUserId());
        }
        stringBuilder.append(",").append(AppSettings.getAppInfo());
        return stringBuilder.toString();
    }
}
