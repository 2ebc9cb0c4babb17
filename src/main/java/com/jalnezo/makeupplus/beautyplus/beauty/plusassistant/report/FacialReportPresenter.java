/*
 * Hands the cached facial report to the attached view: loadReport reads the bean from the
 * FacialAnalysisCache singleton and passes it to the OnReportReadyListener held by BasePresenter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;

public class FacialReportPresenter extends BasePresenter<FacialReportCallbacks.OnReportReadyListener> {
    FacialReportPresenter(FacialReportCallbacks.OnReportReadyListener listener) {
        super(listener);
    }

    //加载报告
    public void loadReport() {
        FacialReportBean bean = FacialAnalysisCache.getInstance().getFacialReportBean();
        // With no attached view the cached report is dropped; a null bean from the cache is passed
        // to the listener as it is.
        FacialReportCallbacks.OnReportReadyListener listener = getView();
        if (listener == null) {
            return;
        }
        listener.onReportReady(bean);
    }
}
