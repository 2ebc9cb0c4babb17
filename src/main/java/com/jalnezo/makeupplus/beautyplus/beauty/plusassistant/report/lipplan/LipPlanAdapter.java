/*
 * Binds each lip plan to a list row: title, summary, a picture loaded through Glide with
 * placeholder options, and up to three colour swatches, each an IconFontView background with a
 * name label. Slots beyond the plan's colour count are hidden.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.ColorNamePlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.LipPlanResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;

import java.util.List;

public class LipPlanAdapter extends BaseRecyclerAdapter<LipPlanResult> {
    /**
     * One placeholder options object shared by every row's image load.
     */
    private RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    public LipPlanAdapter(List<LipPlanResult> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_scroll_item_abc_layout;
    }

    @Override
    public void convert(ViewHolder viewHolder, int index, LipPlanResult itemData) {
        ImageView pic = (ImageView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView titleTv = (TextView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_title_tv);
        TextView contentTv = (TextView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);
        IconFontView iconAv = (IconFontView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView iconBv = (IconFontView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView iconCv = (IconFontView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);

        TextView tvA = (TextView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView tvB = (TextView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView tvC = (TextView) viewHolder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        titleTv.setText(itemData.getTitle());
        contentTv.setText(itemData.getSummary());

        GlideImageLoader.with(pic).load((Object) itemData.getPic(), requestOptions);
        // Icon text is cleared on each bind so nothing from an earlier item remains when a row
        // holder is reused.
        iconAv.setText(null);
        iconBv.setText(null);
        iconCv.setText(null);
        List<ColorNamePlanBean> colorArray = itemData.getColors();
        int size = colorArray.size();
        // Visibility goes by slot: with two colours, slots A and B are visible and C is gone, and
        // the size-2 branch below fills A and B.
        iconAv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        iconBv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        iconCv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        tvA.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        tvB.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        tvC.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        // Colour strings go through Color.parseColor, which throws IllegalArgumentException on a
        // value it cannot parse, so each colour must be in a form it accepts, such as #RRGGBB.
        if (size == 3) {
            iconAv.setBackgroundColor(Color.parseColor(colorArray.get(0).getColor()));
            iconBv.setBackgroundColor(Color.parseColor(colorArray.get(1).getColor()));
            iconCv.setBackgroundColor(Color.parseColor(colorArray.get(2).getColor()));

            tvA.setText(colorArray.get(0).getName());
            tvB.setText(colorArray.get(1).getName());
            tvC.setText(colorArray.get(2).getName());

        } else if (size == 2) {
            iconAv.setBackgroundColor(Color.parseColor(colorArray.get(0).getColor()));
            iconBv.setBackgroundColor(Color.parseColor(colorArray.get(1).getColor()));

            tvA.setText(colorArray.get(0).getName());
            tvB.setText(colorArray.get(1).getName());
        } else if (size == 1) {
            iconAv.setBackgroundColor(Color.parseColor(colorArray.get(0).getColor()));
            tvA.setText(colorArray.get(0).getName());
        }
    }
}
