/*
 * Binds each common plan to the layout that has a picture and a summary but no title or chips. The
 * picture is loaded through GlideImageLoader.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

import java.util.List;

public class PicContentPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {
    /**
     * Uses the options from noFadePlaceholder() rather than defaultPlaceholder(), which the
     * sibling picture adapters use. They are built once and reused for each row.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.noFadePlaceholder();

    public PicContentPlanAdapter(List<CommonPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_scroll_item_no_abc_no_title_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, CommonPlanBean data) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_no_title_iv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_no_title_content_tv);
        GlideImageLoader.with(imageView).load((Object) data.getPic(), requestOptions);
        // The summary is the only text bound; the bean's title is ignored because this layout has
        // no title view.
        contentTv.setText(data.getSummary());
    }
}
