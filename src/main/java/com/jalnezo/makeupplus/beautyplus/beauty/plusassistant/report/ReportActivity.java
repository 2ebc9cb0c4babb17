/*
 * Hosts either the skin report or the makeup detail report, chosen by a boolean extra, inside one
 * fragment container under a title bar. The fragment reports its scroll position back through a
 * listener, which shows the title text only past a threshold, and the share button forwards the
 * fragment's current position.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.result.MakeupReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin.SkinReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.AssistantAnalysisShareActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;

public class ReportActivity extends MTBaseActivity implements View.OnClickListener {
    /**
     * The is_skin_report key written here is read back in onCreate; true opens the skin report and
     * false the makeup report.
     */
    public static void start(Activity activity, boolean skinReport) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("is_skin_report", skinReport);
        activity.startActivity(intent);
    }

    private TextView titleView;
    private BaseReportFragment reportFragment;
    private boolean skinReport;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.report_titlebar_back_ifv) {
            finish();
        } else if (view.getId() == R.id.report_titlebar_share_ifv) {
            AssistantAnalysisShareActivity.start(this, skinReport ? AssistantAnalysisShareActivity.EntranceEnum.SKIN : AssistantAnalysisShareActivity.EntranceEnum.MAKEUP,reportFragment.getCurrentPosition());
            AssistantReportAnalytics.ShareAnalytics.logEntrance(skinReport ? AssistantAnalysisShareActivity.EntranceEnum.SKIN : AssistantAnalysisShareActivity.EntranceEnum.MAKEUP);
        } else if (view.getId() == R.id.report_titlebar_authority_ifv) {
            // The flag passed is true for the makeup report and false for the skin report.
            AssistantReportAnalytics.ReportAnalytics.logAuthoritativeClick(!skinReport);
            AssistantAuthorityActivity.start(this);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_report_activity);
        // Without an intent or without the extra, skinReport stays false and the makeup report is
        // shown.
        if (getIntent() != null) {
            skinReport = getIntent().getBooleanExtra("is_skin_report", false);
        }
        View titleBar = findViewById(R.id.assistant_report_titlebar);
        this.titleView = (TextView) findViewById(R.id.report_titlebar_title_tv);
        setupTopBar(titleBar, true, false);
        findViewById(R.id.report_titlebar_back_ifv).setOnClickListener(this);
        findViewById(R.id.report_titlebar_share_ifv).setOnClickListener(this);
        findViewById(R.id.report_titlebar_authority_ifv).setOnClickListener(this);
        reportFragment = skinReport ? SkinReportFragment.newInstance() : MakeupReportFragment.initViews();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        // Using replace rather than add swaps out any fragment already in the container, such as
        // one restored after recreation, so two reports never stack.
        tran.replace(R.id.assistant_report_fragment, reportFragment, BaseReportFragment.class.getSimpleName());
        tran.commitAllowingStateLoss();
        this.titleView.setText(b_2.d(skinReport ? R.string.skin_report_title : R.string.makeup_report_title));
        // Computed once from 30.0F and captured by the listener below.
        int threshold = a_2.b(30.0F);
        reportFragment.setPositionListener(new BaseReportFragment.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // The comparison is strictly greater: if the threshold were 90, position 90 would
                // hide the title and 91 would show it.
                titleView.setVisibility(position > threshold ? View.VISIBLE : View.GONE);
            }
        });
    }
}
