package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

import android.content.Context;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

class MainInitializer$6 {
    final MainInitializer initializer;

    MainInitializer$6(MainInitializer initializer) {
        this.initializer = initializer;
    }

    /**
     * When the first check fails, only the error_network toast is shown. If the system web view is
     * required, the URL opens through AppRater, otherwise it downloads into AppPaths.DOWNLOAD_DIR.
     */
    public void download(Context context, String url, Uri downloadUri) {
        if (!com.renvozo.library.util.e.a_2.a(context)) {
            ToastUtils.show(R.string.error_network);
        } else if (DeviceUtil.isSystemWebRequired()) {
            AppRater.openUrl(context, url, "");
        } else {
            DownloadService.startDownload(context, url, AppPaths.DOWNLOAD_DIR);
        }

    }
}
