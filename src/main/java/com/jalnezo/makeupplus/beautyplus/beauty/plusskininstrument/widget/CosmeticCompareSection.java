/*
 * Binds the before-and-after comparison block of a report. It looks up the block's views and wraps
 * three sub-layouts as CosmeticDetectResultView rows for improved, unchanged and worse results. It
 * also wires a tip detail view that the tip icon toggles and that any tap on the block hides.
 * setReport turns each question of the report into a named diff item and hands the same list to
 * all three rows, and each row keeps only the items that match its own risk level.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ViewUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.HardWareDetectInfoVO;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;

import java.util.ArrayList;
import java.util.List;

public class CosmeticCompareSection {
    private View background;
    private TextView compareText;
    private View tipIcon;
    private View tipDetail;
    private View compareContainer;
    private View compareDetail;
    private CosmeticDetectResultView goodResult;
    private CosmeticDetectResultView noneResult;
    private CosmeticDetectResultView badResult;

    private InstrumentReportVO2 report;

    public CosmeticCompareSection(View container) {
        compareText = (TextView) container.findViewById(R.id.tVCompare);
        tipIcon = container.findViewById(R.id.iVTip);
        tipDetail = container.findViewById(R.id.iVTipDetail);
        compareContainer = container.findViewById(R.id.rLCompare);
        compareDetail = container.findViewById(R.id.lLCompareDetail);
        background = container.findViewById(R.id.rlBg);

        goodResult = new CosmeticDetectResultView(container.findViewById(R.id.ll_cosmetic_detect_result_good));
        noneResult = new CosmeticDetectResultView(container.findViewById(R.id.ll_cosmetic_detect_result_none));
        badResult = new CosmeticDetectResultView(container.findViewById(R.id.ll_cosmetic_detect_result_bad));

        // The levels 1, 0 and -1 both style each row and set the value its bindDiffItems filters
        // on, so they have to be set before any items are bound.
        goodResult.bindRiskLevel(1);
        noneResult.bindRiskLevel(0);
        badResult.bindRiskLevel(-1);

        // Tapping the block closes an open tip. A tap on the tip icon is taken by the icon's own
        // listener below, so the two listeners don't undo each other.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDetail != null && tipDetail.getVisibility() == View.VISIBLE) {
                    tipDetail.setVisibility(View.GONE);
                }
            }
        });

        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDetail == null) return;
                tipDetail.setVisibility(tipDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // 不变的颜色
        noneResult.getView().setBackgroundColor(Color.WHITE);

        ViewUtil.setRoundBackground(compareDetail, Color.WHITE, SimpleUtil.dpToPx(4f));
    }

    private void bindDetectItems(List<HardWareDetectInfoVO.DiffReportTypeVO> diffItemList) {
        goodResult.bindDiffItems(diffItemList);
        noneResult.bindDiffItems(diffItemList);
        badResult.bindDiffItems(diffItemList);
    }

    /**
     * Returns null when there is no report or its data list is empty. Otherwise it returns one
     * item per entry whose model and result are both non-null, named from the result's level name,
     * so the list can still be empty. Each entry is cast to QuestionModel. For three entries where
     * one is null and one has a null result, the list holds one item.
     */
    private List<HardWareDetectInfoVO.DiffReportTypeVO> buildDiffItems(InstrumentReportVO2 data) {
        if (data == null || ListUtils.isEmpty(data.getData())) return null;
        List<HardWareDetectInfoVO.DiffReportTypeVO> voList = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            InstrumentReportVO2.QuestionModel model = (InstrumentReportVO2.QuestionModel) data.getData().get(i);
            if (model == null) continue;
            InstrumentReportVO2.QuestionModel.ResultBean resultBean = model.getResult();
            if (resultBean != null) {
                HardWareDetectInfoVO.DiffReportTypeVO item = new HardWareDetectInfoVO.DiffReportTypeVO();
                item.setName(resultBean.getLevelName());
                voList.add(item);
            }
        }
        return voList;
    }

    public void setReport(InstrumentReportVO2 data) {
        this.report = data;
        refreshDetectItems(data);
    }

    /**
     * A null report, or one that yields no items, leaves the three rows showing whatever they were
     * last bound with rather than clearing them.
     */
    public void refreshDetectItems(InstrumentReportVO2 data) {
        if (data == null) return;
        List<HardWareDetectInfoVO.DiffReportTypeVO> diffList = buildDiffItems(data);
        if (!ListUtils.isEmpty(diffList)) {
            bindDetectItems(diffList);
        }
    }
}
