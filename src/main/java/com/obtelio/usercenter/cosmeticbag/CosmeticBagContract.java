/*
 * Callbacks that CosmeticBagPresenter uses to drive the screen: the loading indicator, the banner
 * list, the history list and toast text. List and text arguments may be null.
 */
package com.obtelio.usercenter.cosmeticbag;

import android.support.annotation.Nullable;

import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;

import java.util.List;

public class CosmeticBagContract {

    public interface CosmeticBagView {
        void hideLoading();

        void showBanners(@Nullable List<Banner> list);

        void showHistory(@Nullable List<CosmeticHistoryDataBean> list);

        void showLoading();

        void showToast(@Nullable String str);
    }
}
