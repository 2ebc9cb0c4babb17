/*
 * Makeup tab of the analysis report. It reads the cached MakeupReportBean, fills the header with
 * the date, a gender icon and the first tag of each face part, and drives a PartPicker and a
 * ReportResultView over the list of part results. initAdapter sets report and parts, and initTabs
 * dereferences report without a null check, so initAdapter has to run before initTabs. The picker
 * listener, onPositionChanged, loadData and onScrollIdle all read or write currentPosition.
 * selectedPart stops the same part from being logged twice in a row.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.result;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.analytics.Teemo;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantReportAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.MakeupReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BasePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyebrowPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.FacePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.LipPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.TimeFormat;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.BaseReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 脸的分析结果
 */
public class MakeupReportFragment extends BaseReportFragment {
    /**
     * Set only in initAdapter, from FacialAnalysisCache; initTabs reads it with no null check.
     */
    private MakeupReportBean report;
    private ReportResultView resultView;
    /**
     * Null until initContent runs, which is why onPositionChanged checks for null before using it.
     */
    private PartPicker partPicker;
    /**
     * The part most recently sent to analytics. It is compared by reference, so onScrollIdle skips
     * a part that was already logged.
     */
    private BasePartResult selectedPart;
    /**
     * Starts as an empty list rather than null. initAdapter replaces it with the report's list,
     * and that list's order is the index space used by the picker, the result view and
     * currentPosition.
     */
    private List<BasePartResult> parts = new ArrayList<>();

    /**
     * Stores the starting index under the "position" key of the arguments bundle.
     */
    public static MakeupReportFragment newInstance(int currentPosition) {
        MakeupReportFragment fragment = new MakeupReportFragment();
        Bundle args = new Bundle();
        args.putInt("position", currentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Despite its name, this only builds a fragment with an empty argument bundle that has no
     * "position" key.
     */
    public static MakeupReportFragment initViews() {
        MakeupReportFragment fragment = new MakeupReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPositionChanged(int position) {
        // Negative positions are ignored, so currentPosition keeps its last value.
        if (position < 0) {
            return;
        }
        currentPosition = position;
        if (partPicker != null) {
            partPicker.selectIndex(position);
        }
    }

    @Override
    protected void initRecyclerView(View mRoot) {
        super.initRecyclerView(mRoot);
        // The result view is built over the recyclerView field after the base setup. loadData and
        // the picker listener then use it to fill and scroll the list.
        resultView = new ReportResultView(recyclerView);
    }

    @Override
    public void initTabs() {
        ImageView tabFaceIv = headerView.findViewById(R.id.assistant_report_face_v);
        TextView mTvDate = headerView.findViewById(R.id.makeup_report_data_tv);
        // The date and the gender icon are set before the empty check, so they appear even when
        // there are no parts.
        mTvDate.setText(TimeFormat.formatSecondsDate(report.getTime()));
        int icon = report.isFemale() ?
                R.drawable.makeup_report_woman_ic : R.drawable.makeup_report_man_ic;
        tabFaceIv.setImageResource(icon);
        // With no parts, the tag text views keep the text they already have.
        if (ListUtils.isEmpty(parts)) {
            return;
        }
        TextView eyeTagTv = headerView.findViewById(R.id.makeup_report_eye_tag_tv);
        TextView mouthTagTv = headerView.findViewById(R.id.makeup_report_mouth_tag_tv);
        TextView faceTagTv = headerView.findViewById(R.id.makeup_report_face_tag_tv);
        TextView eyebrowTagTv = headerView.findViewById(R.id.makeup_report_eyebrow_tag_tv);
        TextView noseTagTv = headerView.findViewById(R.id.makeup_report_nose_tag_tv);

        // Each part fills one tag view with its first tag. Null parts and parts with no tags are
        // skipped, and a part of any other type sets nothing. A later part of the same type
        // overwrites an earlier part's text. The nose tag is filled only from a FacePartResult's
        // nose tags.
        for (BasePartResult part : parts) {
            if (part == null) {
                continue;
            }
            List<String> tags = part.getTags();
            if (ListUtils.isEmpty(tags)) {
                continue;
            }

            if (part instanceof EyePartResult) {
                eyeTagTv.setText(tags.get(0));
            } else if (part instanceof LipPartResult) {
                mouthTagTv.setText(tags.get(0));
            } else if (part instanceof EyebrowPartResult) {
                eyebrowTagTv.setText(tags.get(0));
            } else if (part instanceof FacePartResult) {
                faceTagTv.setText(tags.get(0));
                List<String> noseTags = ((FacePartResult) part).getNose_tags();
                if (!ListUtils.isEmpty(noseTags)) {
                    noseTagTv.setText(noseTags.get(0));
                }
            }
        }
    }

    @Override
    public void initContent() {

        // The picker drives the base class's tabIndicator and resultIndicator views. It gets the
        // fixed-height flag and the listener before its data.
        partPicker = new PartPicker(tabIndicator, resultIndicator);
        partPicker.setFixedHeight(isFixedHeight());
        partPicker.setOnPartSelectedListener(new PartPicker.OnPartSelectedListener() {
            @Override
            public void onPartSelected(int position) {
                // The selection and the scroll are updated before the parts checks. Only the
                // analytics step needs a valid, non-null part.
                currentPosition = position;
                partPicker.selectIndex(position);
                if (resultView != null) {
                    resultView.scrollToPosition(position);
                }
                if (ListUtils.isEmpty(parts)) {
                    return;
                }
                if (position >= 0 && position < parts.size()) {
                    BasePartResult part = parts.get(position);
                    if (part == null) {
                        return;
                    }
                    // Recording the part here means that when scrolling later settles on the same
                    // index, onScrollIdle finds the same object and does not log it again. For
                    // example, tapping index 2 logs once, and the idle callback at 2 returns
                    // early.
                    selectedPart = part;

                    //埋点
                    AssistantReportAnalytics.ReportAnalytics.logMenuMakeup(part.getPartName());
                }
            }
        });
        partPicker.setData(parts);
    }


    @Override
    public void loadData() {
        if (ListUtils.isEmpty(parts)) {
            return;
        }
        // In fixed-height mode the result view gets a single part, the one at currentPosition, so
        // with four parts and currentPosition 2 it holds only parts.get(2) and uses fixed index 2.
        // Otherwise every part is passed.
        List<BasePartResult> result = new ArrayList<>();
        if (isFixedHeight()) {
            result.add(parts.get(currentPosition));
            resultView.setUseFixedIndex(isFixedHeight());
            // Brings the picker highlight in line with currentPosition before the result view
            // receives its data.
            onPositionChanged(currentPosition);
            resultView.setFixedIndex(currentPosition);
        } else {
            result.addAll(parts);
        }
        resultView.setData(result);
        // Runs after setData so the height adjustment sees the new rows.
        fixRecyclerHeight();
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.assistant_report_head_layout;
    }

    @Override
    public void initAdapter() {
        // Both values come from the shared cache rather than from fragment arguments.
        report = FacialAnalysisCache.getInstance().getMakeupReportBean();
        parts = report.getMakeupReportData();
    }

    /**
     * Called once scrolling stops. It logs the part at currentPosition to analytics unless it is
     * the same object already logged, and it does nothing for an index out of range or a null
     * part.
     */
    @Override
    public void onScrollIdle() {
        if (ListUtils.isEmpty(parts)) {
            return;
        }
        if (currentPosition >= 0 && currentPosition < parts.size()) {
            BasePartResult part = parts.get(currentPosition);
            if (part == null) {
                return;
            }
            if (selectedPart == part) {
                return;
            }

            selectedPart = part;
            //埋点
            AssistantReportAnalytics.ReportAnalytics.logMenuMakeup(part.getPartName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with trackPageStop in onStop under the same "ai_makeupresult" key, so each span
        // between start and stop is tracked as one page view.
        Teemo.trackPageStart("ai_makeupresult");
    }

    @Override
    public void onStop() {
        super.onStop();
        Teemo.trackPageStop("ai_makeupresult");
    }
}
