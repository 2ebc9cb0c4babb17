/*
 * Fills each eye-shadow plan row with its summary text, its picture and up to three colour chips
 * with names. The picture is loaded through GlideImageLoader with placeholder options that the
 * adapter builds once. Chips and labels come from the bean's colour list. Slots past the list's
 * size are hidden with GONE, and entries after the third are not shown. Each shown chip parses its
 * colour string and uses white if parsing fails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.ColorNamePlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyeShadowPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;

import java.util.List;

public class EyeShadowPlanAdapter extends BaseRecyclerAdapter<EyeShadowPlanBean> {
    /**
     * Built once per adapter and passed to every row's image load, so all rows share the same
     * placeholder settings.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    public EyeShadowPlanAdapter(List<EyeShadowPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // This is the no-title variant of the three-chip layout. There is no title view, so only
        // the summary, the picture and the chips are bound.
        return R.layout.makeup_report_scroll_item_abc_no_title_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, EyeShadowPlanBean data) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);
        IconFontView colorA = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView colorB = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView colorC = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);
        TextView tvA = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView tvB = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView tvC = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        contentTv.setText(data.getSummary());
        GlideImageLoader.with(imageView).load((Object) data.getPic(), requestOptions);
        List<ColorNamePlanBean> colorPlanList = data.getColors();
        int size = colorPlanList.size();
        // All six views get a visibility on every bind, because a recycled holder may still show a
        // slot left over from a longer list. For example, a size of 2 shows A and B and hides C.
        colorA.setVisibility(size > 0 ? View.VISIBLE: View.GONE);
        colorB.setVisibility(size > 1 ? View.VISIBLE: View.GONE);
        colorC.setVisibility(size > 2 ? View.VISIBLE: View.GONE);
        tvA.setVisibility(size > 0 ? View.VISIBLE: View.GONE);
        tvB.setVisibility(size > 1 ? View.VISIBLE: View.GONE);
        tvC.setVisibility(size > 2 ? View.VISIBLE: View.GONE);

        // Each slot is filled only when the list reaches its index, which matches the visibility
        // rules above. With a size of 1, only chip A and label A are set, and the hidden B and C
        // keep whatever they had before.
        if (size > 0) {
            // Starting at white keeps the chip visible when the colour string is null or cannot be
            // parsed. For example, "#zz0000" throws and white stays, while a valid "#RRGGBB" value
            // replaces it.
            int color = Color.WHITE;
            try {
                color = Color.parseColor(colorPlanList.get(0).getColor());
            } catch (Exception e) {
                // unparsable colour: fall back to white
            }
            colorA.setBackgroundColor(color);
            tvA.setText(colorPlanList.get(0).getName());
        }
        if (size > 1) {
            int color = Color.WHITE;
            try {
                color = Color.parseColor(colorPlanList.get(1).getColor());
            } catch (Exception e) {
                // unparsable colour: fall back to white
            }
            colorB.setBackgroundColor(color);
            tvB.setText(colorPlanList.get(1).getName());
        }
        if (size > 2) {
            int color = Color.WHITE;
            try {
                color = Color.parseColor(colorPlanList.get(2).getColor());
            } catch (Exception e) {
                // unparsable colour: fall back to white
            }
            colorC.setBackgroundColor(color);
            tvC.setText(colorPlanList.get(2).getName());
        }
    }
}
