/*
 * Binds each common plan to the picture-with-title layout. The picture is loaded through
 * GlideImageLoader with default placeholder options, and then the title and summary are set. It
 * uses the same layout and view ids as EyelinerPlanAdapter, but over CommonPlanBean.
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

public class PicTitlePlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {
    /**
     * Created once per adapter and shared by every row's image load.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    public PicTitlePlanAdapter(List<CommonPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_scroll_item_no_abc_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, CommonPlanBean data) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_content_tv);
        GlideImageLoader.with(imageView).load((Object) data.getPic(), requestOptions);
        titleTv.setText(data.getTitle());
        contentTv.setText(data.getSummary());
    }

}
