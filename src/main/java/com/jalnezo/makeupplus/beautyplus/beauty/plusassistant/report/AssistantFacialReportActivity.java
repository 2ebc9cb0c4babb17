/*
 * Presents the combined facial analysis result and sends the user to the detail, share,
 * explanation and re-test screens. onCreate builds a FacialReportPresenter with this activity as
 * its listener, wires the views, then asks the presenter for data; the result arrives in
 * onReportReady and is bound into FacialReportHolder. Re-testing starts the camera with request
 * code 5, and onActivityResult closes this screen when that run succeeds. finish() is overridden
 * so that every exit logs a back event.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AnalysisTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper.AssistantCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.AssistantAnalysisShareActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ViewShadowHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

@TeemoPage("airesult")
public class AssistantFacialReportActivity extends MTBaseActivity implements View.OnClickListener, FacialReportCallbacks.OnReportReadyListener {

    /**
     * View helper created in initViews; onReportReady binds data into it, so it must be set before
     * any report arrives.
     */
    private FacialReportHolder reportView;
    private FacialReportPresenter presenter;

    private void loadReport() {
        presenter.loadReport();
    }

    private void initViews() {
        setupTopBar(findViewById(R.id.assistant_facial_report_ll), false, true);
        findViewById(R.id.assistant_facial_report_back_iv).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_share_iv).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_analysis_again_iv).setOnClickListener(this);

        reportView = new FacialReportHolder(this, findViewById(R.id.assistant_facial_report_root_ll));
        // Opens a fixed explanation page in the common web view with a localized title, logging
        // the tap first.
        reportView.setReportListener(new FacialReportHolder.OnExplainClickListener() {
            @Override
            public void onExplainClick() {
                AssistantReportAnalytics.ReportAnalytics.logNounExplain();
                CommonWebViewExtra extra = new CommonWebViewExtra();
                extra.mUrl = NetRequest.resolve("https://pro.example/makeup/face5/skin.html");
                extra.mTitle = b_2.d(R.string.assistant_facial_report_skin_analysis);
                AppModuleBridge.openCommonWebView(AssistantFacialReportActivity.this, extra);
            }
        });

        findViewById(R.id.assistant_facial_report_makeup_rl).setOnClickListener(this);
        findViewById(R.id.assistant_facial_report_skin_rl).setOnClickListener(this);

        View shadowView = findViewById(R.id.assistant_facial_report_bottom_rl);
        ViewShadowHelper.apply(shadowView, b_2.a(R.color.transet), a_2.b(25.0F), b_2.a(R.color.black20), a_2.b(20.0F), 0, a_2.b(10.0F));
    }

    @Override
    public void onReportReady(@Nullable FacialReportBean bean) {
        // A null report leaves the view as it was instead of binding empty data.
        if (bean == null) {
            return;
        }
        reportView.bind(bean);
    }

    @Override
    public void finish() {
        // Logging after super.finish() covers every exit path, including the back button and the
        // re-test success in onActivityResult.
        super.finish();
        AssistantReportAnalytics.ReportAnalytics.logResultBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 matches the code passed to AssistantCameraLauncher.launch in onClick. On success the
        // OK result is handed to whoever started this screen and the stale report closes; any
        // other result is logged as the user leaving the camera.
        if (requestCode == 5) {// 再次测肤
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                AnalysisTracker.logFailUserExit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When isFastClick(300L) returns true, the tap is dropped before any branch runs.
        if (isFastClick(300L)) {
            return;
        }
        if (v.getId() == R.id.assistant_facial_report_back_iv) {
            finish();
        } else if (v.getId() == R.id.assistant_facial_report_share_iv) { // 分享
            AssistantReportAnalytics.ShareAnalytics.logEntrance(AssistantAnalysisShareActivity.EntranceEnum.FACIAL);
            AssistantAnalysisShareActivity.start(this, AssistantAnalysisShareActivity.EntranceEnum.FACIAL);
        } else if (v.getId() == R.id.assistant_facial_report_analysis_again_iv) { // 再次测肤
            AssistantReportAnalytics.ReportAnalytics.logRestart(false);
            // This request code must stay equal to the one checked in onActivityResult.
            AssistantCameraLauncher.launch(this, 5);
        } else if (v.getId() == R.id.assistant_facial_report_makeup_rl) { // 妆容测试详情
            AssistantReportAnalytics.ReportAnalytics.logMakeupResultClick();
            // The boolean selects the detail variant: false for makeup and true for skin, matching
            // the is_skin_report extra that ReportActivity reads.
            ReportActivity.start(this, false);
        } else if (v.getId() == R.id.assistant_facial_report_skin_rl) { // 皮肤测试详情
            AssistantReportAnalytics.ReportAnalytics.logSkinResultClick();
            ReportActivity.start(this, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_facial_report_activity);
        // The presenter is created before initViews and loadReport, and initViews sets reportView,
        // so a result delivered during loadReport has a target.
        presenter = new FacialReportPresenter(this);
        initViews();
        loadReport();
    }
}
