/*
 * Shows a common plan row in the three-chip layout but takes no colours from the bean. Chips A and
 * B always show a fixed highlight colour and a fixed shadow colour, each with a label built from a
 * string resource, and chip C is hidden. The title, summary and picture come from the bean, and
 * the picture is loaded through GlideImageLoader with default placeholder options.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;

import java.util.List;

public class HighlightShadowPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {
    /**
     * Built once per adapter and reused for every row's picture.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();

    public HighlightShadowPlanAdapter(List<CommonPlanBean> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_scroll_item_abc_layout;
    }

    @Override
    public void convert(ViewHolder holder, int position, CommonPlanBean data) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);
        IconFontView colorA = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView colorB = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView colorC = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);
        TextView tvA = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView tvB = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView tvC = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        // Visibility is reset on every bind because holders are recycled. Every row gets the same
        // pattern: A and B shown, C gone.
        colorA.setVisibility(View.VISIBLE);
        colorB.setVisibility(View.VISIBLE);
        colorC.setVisibility(View.GONE);
        tvA.setVisibility(View.VISIBLE);
        tvB.setVisibility(View.VISIBLE);
        tvC.setVisibility(View.GONE);

        // Clears any text the two chips carry, so only their background colour shows.
        colorA.setText(null);
        colorB.setText(null);
        // These are fixed #RRGGBB literals that always parse, so unlike the bean-driven adapters
        // they need no try/catch fallback.
        colorA.setBackgroundColor(Color.parseColor("#f6e6cc"));
        colorB.setBackgroundColor(Color.parseColor("#AB9D94"));
        // The labels are the values b_2.d returns for the highlight and shadow string resource
        // ids.
        tvA.setText(b_2.d(R.string.assistant_report_face_region_highlight));
        tvB.setText(b_2.d(R.string.assistant_report_face_region_shadow));

        titleTv.setText(data.getTitle());
        contentTv.setText(data.getSummary());
        GlideImageLoader.with(imageView).load((Object) data.getPic(), requestOptions);
    }
}
