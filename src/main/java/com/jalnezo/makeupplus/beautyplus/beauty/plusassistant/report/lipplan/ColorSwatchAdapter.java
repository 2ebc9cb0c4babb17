/*
 * Binds each string in the list to a circular swatch: the string is parsed as a colour and drawn
 * as a solid ColorDrawable in the item's CircleImageView.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CircleImageView;

import java.util.List;

public class ColorSwatchAdapter extends BaseRecyclerAdapter<String> {

    public ColorSwatchAdapter(List<String> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.makeup_report_recommend_color_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, String data) {
        CircleImageView colorCiv = holder.getView(R.id.makeup_report_recommend_color_civ);
        // White is the starting value, so a string that Color.parseColor rejects (for example null
        // or "#zz") leaves the swatch white and the bind does not fail.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(data);
        } catch (Exception e) {
            // unparsable colour: fall back to white
        }
        // Each bind sets a new drawable, so a recycled view shows the current item's colour.
        colorCiv.setImageDrawable(new ColorDrawable(color));
    }
}
