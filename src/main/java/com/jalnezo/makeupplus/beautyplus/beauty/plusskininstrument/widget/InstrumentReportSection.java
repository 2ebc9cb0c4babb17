/*
 * Fills a HeaderFooterRecyclerView with one row per question of a skin-detection report. The
 * constructor wires a vertical layout manager and a ReportItemAdapter over the questions list that
 * this class owns. bindReport replaces that list's contents and notifies the adapter, so the
 * adapter and the section share one list instance. When compareMode is set, bindReport also
 * inflates a CosmeticCompareSection as a list header; otherwise it pushes the list down below the
 * title bar.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ViewUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstrumentReportSection {

    private HeaderFooterRecyclerView recyclerView;
    private CosmeticCompareSection   compareHolder;
    private ReportItemAdapter        adapter;
    private Activity                 activity;
    /**
     * Read by bindReport and passed into every row bind; it is false by default.
     */
    private boolean                  compareMode;

    private List<InstrumentReportVO2.QuestionModel> questions = new ArrayList<>();


    public InstrumentReportSection(@NonNull Activity activity, @NonNull HeaderFooterRecyclerView rv) {
        this.recyclerView = rv;
        this.activity = activity;
        MTLinearLayoutManager linearLayoutManager = new MTLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ReportItemAdapter(questions);
        this.recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void addCompareView() {
        // Inflated with recyclerView as the parent but not attached to it, so the view gets
        // matching layout params before addHeaderView.
        View compareView = activity.getLayoutInflater().inflate(R.layout.beautyskin_instrument_compare_viewholder, recyclerView, false);
        compareHolder = new CosmeticCompareSection(compareView);
        recyclerView.addHeaderView(compareView);
    }

    public void bindReport(InstrumentReportVO2 report) {
        // A null report or null data returns early and leaves the current rows untouched.
        if (report == null || report.getData() == null) {
            return;
        }
        if (compareMode) {
            addCompareView();
            compareHolder.setReport(report);
        } else {
            //没有对比栏，就加在title下边
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // The height is added to the existing margin, so each call on this path moves the list
            // down by another md_top_layout_height. The cast requires the list's parent to be a
            // RelativeLayout.
            params.topMargin += (int) b_2.b(R.dimen.md_top_layout_height);
            recyclerView.setLayoutParams(params);
        }
        // The contents are copied rather than the list replaced, because the adapter holds this
        // same list object.
        questions.clear();
        questions.addAll(report.getData());
        adapter.notifyDataSetChanged();
    }


    /**
     * Binds one row per QuestionModel. The view fields are not per-row state: convert overwrites
     * them for the holder being bound, and bindResult reads them straight after. They must
     * therefore be reassigned before every bind.
     */
    private class ReportItemAdapter extends BaseRecyclerAdapter<InstrumentReportVO2.QuestionModel> {
        /**
         * safeColor tints the tag when riskType is 0, and riskColor tints it for any other value.
         */
        private final int             safeColor = Color.parseColor("#36d5b0");
        private final int             riskColor = Color.parseColor("#ffc45c");
        private       InstrumentReportLevelLayout levelLayout;
        private ImageView compareIcon;
        private TextView  titleView;
        private TextView  valueView;
        private TextView  unitView;
        private TextView  tagView;
        private TextView  tipView;

        ReportItemAdapter(List<InstrumentReportVO2.QuestionModel> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.beautyskin_instrument_report_item_viewholder;
        }

        @Override
        public void convert(ViewHolder holder, int position, InstrumentReportVO2.QuestionModel item) {
            tipView = (TextView) holder.getView(R.id.tVTip);
            levelLayout = (InstrumentReportLevelLayout) holder.getView(R.id.rLLevel);
            tagView = (TextView) holder.getView(R.id.tVTag);
            unitView = (TextView) holder.getView(R.id.tVScoreUnit);
            valueView = (TextView) holder.getView(R.id.tVScore);
            titleView = (TextView) holder.getView(R.id.tVName);
            compareIcon = (ImageView) holder.getView(R.id.iVCompare);
            bindResult(item, compareMode);
        }

        private void bindResult(InstrumentReportVO2.QuestionModel questionModel, boolean compareMode) {
            // With a null item or a null result nothing is touched, so a recycled row keeps the
            // texts and visibility it showed before.
            if (questionModel != null && questionModel.getResult() != null) {
                titleView.setText(questionModel.getResult().getTitle());
                // A value of 0 hides both the number and its unit. For example, a value of 72
                // shows as "72" next to the unit.
                if (questionModel.getResult().getValue() == 0) {
                    valueView.setVisibility(View.GONE);
                    unitView.setVisibility(View.GONE);
                } else {
                    valueView.setVisibility(View.VISIBLE);
                    unitView.setVisibility(View.VISIBLE);
                    valueView.setText(String.format(Locale.CHINA, "%d", questionModel.getResult().getValue()));
                }
                if (!TextUtils.isEmpty(questionModel.getResult().getLevelName())) {
                    tagView.setText(questionModel.getResult().getLevelName());
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }
                compareIcon.setVisibility(View.GONE);
                // riskType 0 picks safeColor; 1 or any other value picks riskColor.
                final int color = questionModel.getResult().getRiskType() == 0 ? safeColor : riskColor;
                if (levelLayout != null) {
                    levelLayout.bindResult(questionModel, compareMode);
                }
                // The drawable is tinted on every bind, even when the tag is hidden.
                Drawable background = ViewUtil.tint(activity.getResources().getDrawable(R.drawable.beautyskin_instrument_level), color);
                // API 16 and above use setBackground; older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tagView.setBackground(background);
                } else {
                    tagView.setBackgroundDrawable(background);
                }
                // Both null and empty text hide the tip, because TextUtils.isEmpty treats them
                // alike.
                if (TextUtils.isEmpty(questionModel.getResult().getText())) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(questionModel.getResult().getText());
                }
            }
        }
    }


}
