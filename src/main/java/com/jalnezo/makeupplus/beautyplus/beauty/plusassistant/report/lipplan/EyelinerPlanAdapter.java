/*
 * Binds each eyeliner plan to the picture-with-title layout. The picture is loaded through
 * GlideImageLoader with default placeholder options, and then the title and summary text are set.
 * No colour chips are involved.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyelinerPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

import java.util.List;

public class EyelinerPlanAdapter extends BaseRecyclerAdapter<EyelinerPlanBean> {
    /**
     * Created once per adapter instance and passed to every image load, so all rows share the same
     * placeholder settings.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    public EyelinerPlanAdapter(List<EyelinerPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Uses the same layout as PicTitlePlanAdapter, so the views below are looked up by the
        // no_abc ids.
        return R.layout.makeup_report_scroll_item_no_abc_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, EyelinerPlanBean data) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_content_tv);
        GlideImageLoader.with(imageView).load((Object) data.getPic(), requestOptions);
        titleTv.setText(data.getTitle());
        contentTv.setText(data.getSummary());
    }
}
