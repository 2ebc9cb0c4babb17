/*
 * Displays a skin analysis report that arrives in the launching intent as a Serializable extra
 * under the key "reportId". start logs a completion event and then launches the screen. onCreate
 * reads the report and closes at once when it is absent; otherwise InstrumentReportSection renders
 * it into the header/footer recycler view. The back button simply closes the screen, while the
 * test-again button first logs a restart event and then closes it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SkinAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.InstrumentReportSection;

/**
 * The annotation gives the page name under which the analytics library records this screen.
 */
@TeemoPage("cfy_analysis_result_page")
public class InstrumentDetectReportActivity extends MTBaseActivity {
    private MDTopBarView topBar;

    private HeaderFooterRecyclerView rv;

    private InstrumentReportSection reportWidget;
    private InstrumentReportVO2 report;
    private boolean reportShown = false;

    private void initViews() {
        rv = (HeaderFooterRecyclerView) findViewById(R.id.instrument_report_rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        reportWidget = new InstrumentReportSection(this, rv);
        // report is never null here, because onCreate returns before initViews when the extra is
        // missing.
        reportWidget.bindReport(report);
        topBar = (MDTopBarView) findViewById(R.id.instrument_report_bar);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstrumentDetectReportActivity.this.finish();
            }
        });
        findViewById(R.id.instrument_report_test_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart event is logged before finishing, so it is recorded even though this
                // button only closes the screen.
                SkinAnalytics.logRestart();
                InstrumentDetectReportActivity.this.finish();
            }
        });
    }

    /**
     * Despite its name, reportId carries the whole report object, stored under the "reportId" key.
     * The completion event is logged on every call, before the activity exists.
     */
    public static void start(Context context, InstrumentReportVO2 reportId) {
        SkinAnalytics.logComplete();
        Intent intent = new Intent(context, InstrumentDetectReportActivity.class);
        intent.putExtra("reportId", reportId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_detect_report_activity);
        report = (InstrumentReportVO2) getIntent().getSerializableExtra("reportId");
        // A missing or non-matching extra ends the screen without building any views, so nothing
        // dereferences a null report.
        if (report == null) {
            finish();
            return;
        }
        initViews();
    }
}
