package com.obtelio.usercenter.cosmeticbag.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.cosmeticbag.api.CosmeticHistoryRequest;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryBean;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.renvozo.library.util.res.ResourceHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;

import java.util.List;

/**
 * Supplies data for the cosmetic bag page. Banners come synchronously from local storage, using
 * banner type 5. History comes from CosmeticHistoryRequest: the anonymous callback records success
 * and data in onSuccess. Then whichever of onError, onApiException or onDataLoaded fires calls
 * dispatchResult, which routes to onHistoryLoaded or onHistoryError. The result therefore depends
 * on onSuccess having run earlier on the same callback object; otherwise success is still false
 * and an error is reported.
 */
public class CosmeticHistoryPresenter {
    /**
     * 获取广告栏回调
     */
    public interface BannersCallback {
        /**
         * 成功
         */
        void onBannersLoaded(@NonNull List<Banner> banners);
    }

    /**
     * 获取购买历史回调
     */
    public interface HistoryCallback {
        /**
         * 成功
         */
        void onHistoryLoaded(@Nullable List<CosmeticHistoryDataBean> historyDataBeans);

        /**
         * 错误
         */
        void onHistoryError(@Nullable String error);
    }

    /**
     * 主线程调用
     */
    @UiThread
    private void dispatchResult(
            @Nullable List<CosmeticHistoryDataBean> historyDataBeans,
            boolean hasResult,
            @NonNull HistoryCallback callback,
            String errorMsg) {
        // On success the message is ignored, and on failure the data is ignored.
        if (hasResult) {
            callback.onHistoryLoaded(historyDataBeans);
        } else {
            callback.onHistoryError(errorMsg);
        }
    }

    /**
     * 获取化妆包广告栏
     */
    @UiThread
    public void loadBanners(@NonNull BannersCallback callback) {
        //5：化妆包顶部banner
        callback.onBannersLoaded(DaoProvider.getBanners(5));
    }

    /**
     * 获取购买历史
     */
    public void loadHistory(@NonNull HistoryCallback callback) {
        // A new request object is made per call, and nothing keeps a handle to cancel it.
        CosmeticHistoryRequest request = new CosmeticHistoryRequest();
        request.requestHistory(
                new BaseApiCallback<CosmeticHistoryBean>() {

                    // These fields live in each callback instance, so separate loadHistory calls
                    // never share state.
                    private boolean success;
                    private List<CosmeticHistoryDataBean> data;

                    @Override
                    public void onSuccess(int statusCode, @NonNull CosmeticHistoryBean resultBean) {
                        super.onSuccess(statusCode, resultBean);
                        success = true;
                        // getData may be null; it is passed through unchanged to the nullable
                        // onHistoryLoaded.
                        data = resultBean.getData();
                    }

                    @Override
                    public void onError(ErrorBean error) {
                        super.onError(error);
                        // Network failures report a localized generic message rather than the
                        // ErrorBean contents.
                        dispatchResult(data, success, callback, ResourceHelper.getString(R.string.error_network));

                    }

                    @Override
                    public void onApiException(APIException exception) {
                        super.onApiException(exception);
                        // The exception's error type string is what the caller receives as the
                        // error text.
                        dispatchResult(data, success, callback, exception.getErrorType());

                    }

                    @Override
                    public void onDataLoaded(int statusCode, @NonNull CosmeticHistoryBean bean) {
                        super.onDataLoaded(statusCode, bean);
                        // Empty message because the success path ignores it; if onSuccess never
                        // ran, this becomes onHistoryError("").
                        dispatchResult(data, success, callback, "");
                    }

                }
        );
    }

}
