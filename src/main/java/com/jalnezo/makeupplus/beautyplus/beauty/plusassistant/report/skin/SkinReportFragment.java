/*
 * Builds the skin report screen from the report held in FacialAnalysisCache. The header shows the
 * report date, the face result view, the original photo when all of its files pass a check, a
 * graded tag for five skin parts and the quality, color and age values. A SkinTabIndicator and a
 * SkinHeaderAdapter list one entry per skin result. Tab clicks, scroll stops and onPositionChanged
 * share the inherited currentPosition, keeping the indicator and the list in step and logging each
 * newly viewed result once. report is loaded in initAdapter and read later without null checks, so
 * initAdapter must run before initTabs, initContent, loadData and onScrollIdle.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.ImageFileNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.TimeFormat;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ReportExtendBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.AssistantAnalysisResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.SkinReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinPartEnum;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantReportAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.BaseReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.FaceDefectActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin.widget.SkinResultView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 肌肤报告
 */
public class SkinReportFragment extends BaseReportFragment {

    private SkinTabIndicator tabIndicator2;
    private SkinHeaderAdapter headerAdapter;

    private SkinReportBean report;
    private SkinReportResult selectedResult;

    private SkinResultView faceView;

    public static SkinReportFragment newInstance(int position) {
        SkinReportFragment fragment = new SkinReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SkinReportFragment newInstance() {
        return new SkinReportFragment();
    }


    @Override
    public void onPositionChanged(int position) {
        // Negative positions are ignored; otherwise the indicator moves without firing its
        // listener, so no analytics event is logged from here.
        if (position < 0) {
            return;
        }

        currentPosition = position;

        if (tabIndicator2 != null) {
            tabIndicator2.selectTab(position);
        }
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.skin_report_header_layout;
    }

    @Override
    public void initAdapter() {
        report = FacialAnalysisCache.getInstance().getSkinReportBean();
    }


    @Override
    public void initRecyclerView(View view) {
        super.initRecyclerView(view);
        // Built after the superclass setup, on the inherited recyclerView.
        headerAdapter = new SkinHeaderAdapter(recyclerView);
    }

    @Override
    public void initTabs() {
        TextView targetTv = (TextView) headerView.findViewById(R.id.skin_report_data_tv);
        long time = report.getTime();
        // The report time goes to formatSecondsDate, so it is treated as a count of seconds.
        String date = TimeFormat.formatSecondsDate(time);
        targetTv.setText(date);

        // This same skin_report_ori_tv view later takes its visibility from hasOri, so the entry
        // point is hidden whenever the original images are incomplete.
        headerView.findViewById(R.id.skin_report_ori_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantReportAnalytics.ReportAnalytics.logCheckYt();
                FaceDefectActivity.start(getActivity());
            }
        });

        faceView = (SkinResultView) headerView.findViewById(R.id.skin_report_face_v);
        FacialAnalysisCache facialAnalysisCache = FacialAnalysisCache.getInstance();
        faceView.setData(facialAnalysisCache);

        ImageView oriImageView = (ImageView) headerView.findViewById(R.id.skin_report_ori_civ);
        TextView oriTipTextView = (TextView) headerView.findViewById(R.id.skin_report_ori_tv);

        // When facialAnalysisCache is null, the photo and tip keep the visibility set in the
        // layout.
        if (facialAnalysisCache != null) {
            // Stays false, hiding the photo and its tip, unless the assistant result and its
            // extend data exist and the front, back and face point paths all pass b_2.j.
            boolean hasOri = false;
            AssistantAnalysisResult assistantAnalysisResult = facialAnalysisCache.getAssistantResult();
            if (assistantAnalysisResult != null) {
                ReportExtendBean extend_data = assistantAnalysisResult.getExtend_data();
                if (extend_data != null) {
                    String backOri = ImageFileNames.picturePath(extend_data.getBack());
                    String frontOri = ImageFileNames.picturePath(extend_data.getFront());
                    // The front photo loads whenever its path is non-empty, even if hasOri ends up
                    // false and the view is hidden.
                    if (!TextUtils.isEmpty(frontOri)) {
                        GlideImageLoader.with(oriImageView).load(frontOri, PlaceholderOptions.defaultPlaceholder());
                    }
                    String facePoint = ImageFileNames.dataPath(extend_data.getData());
                    hasOri = b_2.j(frontOri)
                            && b_2.j(backOri)
                            && b_2.j(facePoint);
                }
            }

            oriImageView.setVisibility(hasOri ? View.VISIBLE : View.GONE);
            oriTipTextView.setVisibility(hasOri ? View.VISIBLE : View.GONE);
        }

        applyLevelTag((TextView) headerView.findViewById(R.id.skin_report_acne_tag_tv), report.getSkinReportResultByKey(SkinPartEnum.ACNE));
        applyLevelTag((TextView) headerView.findViewById(R.id.skin_report_spot_tag_tv), report.getSkinReportResultByKey(SkinPartEnum.SPOT));
        applyLevelTag((TextView) headerView.findViewById(R.id.skin_report_blackhead_tag_tv), report.getSkinReportResultByKey(SkinPartEnum.BLACKHEAD));
        applyLevelTag((TextView) headerView.findViewById(R.id.skin_report_dark_circle_tag_tv), report.getSkinReportResultByKey(SkinPartEnum.DARK_CIRCLE));
        applyLevelTag((TextView) headerView.findViewById(R.id.skin_report_wrinkle_tag_tv), report.getSkinReportResultByKey(SkinPartEnum.WRINKLE));

        TextView skinQualityTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fz);
        TextView skinColorTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fs);
        TextView skinAgeTextView = (TextView) headerView.findViewById(R.id.skin_report_result_value_fl);

        SkinPartResult skinPartResult = report.getSkinPartResult();
        // The quality, color and age values are written only when the part result exists;
        // otherwise the layout's text stays.
        if (skinPartResult != null) {
            skinQualityTextView.setText(skinPartResult.getSkin_quality());
            skinColorTextView.setText(skinPartResult.getSkin_color());
            skinAgeTextView.setText(skinPartResult.getSkin_age());
        }
    }

    /**
     * Shows a tag made of the level string followed by the part name, with a colored shape on its
     * left. A null result or level 0 hides the tag; level 1 takes the low shape, level 2 the
     * medium shape, and any other value, such as 3 or a negative level, takes the high shape.
     */
    private void applyLevelTag(TextView textView, SkinReportResult result) {
        if (result == null) {
            textView.setVisibility(View.GONE);
            return;
        }

        int level = result.getLevel();
        if (level == 0) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(result.getLevel_string() + result.getName());

        Drawable drawable = null;

        if (level == 1) {
            //初级
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_l_shape);
        } else if (level == 2) {
            //中级
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_m_shape);
        } else {
            //高级
            drawable = BaseApplication.getApplication().getResources().getDrawable(R.drawable.skin_report_tag_level_h_shape);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; without this the icon has no size and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public void initContent() {
        // tabIndicator and resultIndicator are inherited views. In fixed-height mode titles ignore
        // clicks, matching loadData, which then shows only one entry.
        tabIndicator2 = new SkinTabIndicator(tabIndicator, resultIndicator);
        tabIndicator2.setClickLocked(isFixedHeight());
        tabIndicator2.setOnTabSelectedListener(new SkinTabIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Position state, the indicator and the header adapter are updated before the
                // result lookup, so they move even when no result is found.
                currentPosition = position;
                tabIndicator2.selectTab(position);

                if (headerAdapter != null) {
                    headerAdapter.selectTab(position);
                }

                List<SkinReportResult> list = report.getSkin_report();

                if (ListUtils.isEmpty(list)) {
                    return;
                }

                if (position < 0 || position > list.size()) {
                    return;
                }

                SkinReportResult result = list.get(position);
                if (result == null) {
                    return;
                }
                // Remembering the result lets onScrollIdle skip logging it again when the list
                // settles on the same entry.
                selectedResult = result;
                AssistantReportAnalytics.ReportAnalytics.logMenuSkin(result.getName());
            }
        });
        // Fills both navigators with one title per skin result.
        tabIndicator2.setResults(report.getSkin_report());
    }

    @Override
    public void loadData() {
        List<SkinReportResult> source = report.getSkin_report();
        if (ListUtils.isEmpty(source)) {
            return;
        }
        List<SkinReportResult> list = new ArrayList<>();

        // Fixed-height mode shows only the result at currentPosition, which must be a valid index
        // into source; the indicator and the adapter are moved to that position as well.
        if (isFixedHeight()) {
            list.add(source.get(currentPosition));
            headerAdapter.setFixedHeight(isFixedHeight());
            onPositionChanged(currentPosition);
            headerAdapter.setCurrentPosition(currentPosition);
        } else {
            list.addAll(source);
        }

        headerAdapter.setData(list);
        fixRecyclerHeight();
    }

    @Override
    public void onScrollIdle() {
        // Logs the result at currentPosition only when it differs, by reference, from the last one
        // clicked or logged, so repeated idles on the same entry produce a single event.
        List<SkinReportResult> list = report.getSkin_report();
        if (ListUtils.isEmpty(list)) {
            return;
        }

        if (currentPosition < 0 || currentPosition > list.size()) {
            return;
        }

        SkinReportResult result = list.get(currentPosition);
        if (result == null) {
            return;
        }

        if (selectedResult != result) {
            selectedResult = result;
            AssistantReportAnalytics.ReportAnalytics.logMenuSkin(result.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initTabs having run, because faceView is assigned only there.
        faceView.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with trackPageStop in onStop under the same page name, so each visible period is
        // tracked from start to stop.
        Teemo.trackPageStart("ai_skinresult");
    }

    @Override
    public void onStop() {
        super.onStop();
        Teemo.trackPageStop("ai_skinresult");
    }
}
