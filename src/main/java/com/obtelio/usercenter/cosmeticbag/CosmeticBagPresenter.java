/*
 * Connects a CosmeticBagView to a CosmeticHistoryPresenter that fetches history records and
 * banners. Each load passes an anonymous callback. The callback looks up the view again when it
 * returns and skips the update if getView gives null.
 */
package com.obtelio.usercenter.cosmeticbag;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obtelio.usercenter.cosmeticbag.CosmeticBagContract.CosmeticBagView;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.obtelio.usercenter.cosmeticbag.presenter.CosmeticHistoryPresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;

import java.util.List;

public class CosmeticBagPresenter extends BasePresenter<CosmeticBagView> {
    /**
     * Used only as a data source; both loads go through it.
     */
    private CosmeticHistoryPresenter historyModel = new CosmeticHistoryPresenter();

    CosmeticBagPresenter(CosmeticBagView view) {
        super(view);
    }

    public void loadHistory() {
        // The view is not null-checked here, so loadHistory must be called while a view is
        // attached.
        getView().showLoading();
        this.historyModel.loadHistory(new CosmeticHistoryPresenter.HistoryCallback() {
            @Override
            public void onHistoryLoaded(@Nullable List<CosmeticHistoryDataBean> cosmeticHistoryDataBeans) {
                CosmeticBagView view = CosmeticBagPresenter.this.getView();
                if (view != null) {
                    view.hideLoading();
                    view.showHistory(cosmeticHistoryDataBeans);
                }
            }

            @Override
            public void onHistoryError(@Nullable String toast) {
                CosmeticBagView view = CosmeticBagPresenter.this.getView();
                if (view != null) {
                    // On error the toast is shown before the loading indicator is hidden.
                    view.showToast(toast);
                    view.hideLoading();
                }
            }
        });
    }

    public void loadBanners() {
        // No loading indicator is shown for banners, and only the loaded callback is implemented
        // here.
        this.historyModel.loadBanners(new CosmeticHistoryPresenter.BannersCallback() {
            @Override
            public void onBannersLoaded(@NonNull List<Banner> banners) {
                CosmeticBagView view = CosmeticBagPresenter.this.getView();
                if (view != null) {
                    view.showBanners(banners);
                }
            }
        });
    }
}
