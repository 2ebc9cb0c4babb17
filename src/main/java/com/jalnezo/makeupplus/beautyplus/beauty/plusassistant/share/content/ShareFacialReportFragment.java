/*
 * Shows the facial report panel as share-page content, scaled by ShareBaseFragment around the
 * assistant_share_content_ll container.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.FacialReportHolder;

public class ShareFacialReportFragment extends ShareBaseFragment {

    private FacialReportHolder reportPanel;

    public static ShareFacialReportFragment newInstance() {
        return new ShareFacialReportFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.assistant_share_content_panel;
    }

    @Override
    protected int getContainerId() {
        return R.id.assistant_share_content_ll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after super.onViewCreated, so the base class's touch blocking and rescale listener
        // are already attached; bind is only called when the cache holds a report bean.
        reportPanel = new FacialReportHolder(getContext(), view);
        FacialReportBean bean = FacialAnalysisCache.getInstance().getFacialReportBean();
        if (bean != null) {
            reportPanel.bind(bean);
        }
    }
}
