/*
 * Binds each common plan to the text-only layout by setting its summary. No picture or title is
 * loaded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;

import java.util.List;

public class SummaryPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {

    public SummaryPlanAdapter(List<CommonPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_scroll_item_no_pic_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, CommonPlanBean data) {
        // Only the summary view is looked up; every other bean field is ignored.
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_pic_content_tv);
        contentTv.setText(data.getSummary());
    }
}
