/*
 * Drives one row of the comparison block: an icon, a label and a flexbox of tag views.
 * bindRiskLevel fixes the row's look and the effect value it accepts. bindDiffItems then rebuilds
 * the tags from the items whose effect equals that value, marks each with an up or down arrow by
 * its target direction, and shows a short rounded bar when none qualify. riskLevel stays 0 until
 * bindRiskLevel runs, so binding items first filters as the unchanged row would.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ViewUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.HardWareDetectInfoVO;

import java.util.List;

import com.google.android.flexbox.FlexboxLayout;

public class CosmeticDetectResultView {
    private View itemView;
    private ImageView iconView;
    private TextView labelView;
    private FlexboxLayout resultFlexbox;
    private int riskLevel;

    public CosmeticDetectResultView(View itemView) {
        this.itemView = itemView;
        iconView = (ImageView) itemView.findViewById(R.id.iv_cosmetic_detect_result_icon);
        labelView = (TextView) itemView.findViewById(R.id.tv_cosmetic_detect_result_label);
        resultFlexbox = (FlexboxLayout) itemView.findViewById(R.id.fl_cosmetic_detect_result_list);
    }

    /**
     * Builds one tag. A resId of 0 means no arrow, so no drawable or padding is set and the text
     * stands alone.
     */
    private TextView createTag(String text, @DrawableRes int resId) {
        TextView textView = new TextView(itemView.getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#550a22"));
        textView.setTextSize(13f);
        textView.setGravity(Gravity.CENTER);
        if (resId != 0) {
            textView.setCompoundDrawablePadding(a_2.b(5f));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, b_2.c(resId), null);
        }
        return textView;
    }

    /**
     * A fresh params object is made for each tag, and the max width lets a long name wrap inside
     * its tag instead of stretching it across the row.
     */
    private FlexboxLayout.LayoutParams createLayoutParams() {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = a_2.b(15f);
        params.bottomMargin = a_2.b(5f);
        params.setMaxWidth(a_2.b(200f));
        return params;
    }

    /**
     * Placeholder shown when the row has no tags: a thin bar with a large corner radius, spaced
     * like a tag.
     */
    private View createDivider() {
        View divider = new View(itemView.getContext());
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(a_2.b(15f), a_2.b(1.5f));
        params.leftMargin = a_2.b(15f);
        params.bottomMargin = a_2.b(5f);
        divider.setLayoutParams(params);

        ViewUtil.setRoundBackground(divider, Color.parseColor("#d1c2c6"), a_2.b(50f));
        return divider;
    }

    public View getView() {
        return itemView;
    }

    /**
     * Levels 1 and -1 give the row a rounded background, with the radius on opposite pairs of
     * corners. Any other value only swaps the icon and label and leaves the background as it was.
     */
    public void bindRiskLevel(int level) {
        riskLevel = level;
        if (level == 1) {
            ViewUtil.setRoundBackground(itemView, b_2.a(R.color.color_fffafb_100), a_2.b(4f), a_2.b(4f), 0f, 0f);
            iconView.setImageResource(R.drawable.beauty_dresser_good);
            labelView.setText("有好转");
        } else if (level == -1) {
            ViewUtil.setRoundBackground(itemView, b_2.a(R.color.color_fffafb_100), 0f, 0f, a_2.b(4f), a_2.b(4f));
            iconView.setImageResource(R.drawable.beauty_dresser_bad);
            labelView.setText("变严重");
        } else {
            iconView.setImageResource(R.drawable.beauty_dresser_normal);
            labelView.setText("无变化");
        }
    }

    public void bindDiffItems(List<HardWareDetectInfoVO.DiffReportTypeVO> diffItemList) {
        // Old tags are removed first, so a rebind replaces the tags rather than appending to them.
        resultFlexbox.removeAllViews();
        if (diffItemList == null) {
            resultFlexbox.addView(createDivider());
            return;
        }

        int count = 0;
        int resId;
        for (int i = 0; i < diffItemList.size(); i++) {
            HardWareDetectInfoVO.DiffReportTypeVO item = diffItemList.get(i);
            if (item == null || item.getVsEffect() != riskLevel || TextUtils.isEmpty(item.getName())) {
                continue;
            }

            // Reset for each item so an arrow from the previous item never carries over. A target
            // of 3 gives the up arrow, -2 the down arrow, and 0 no arrow.
            resId = 0;
            int vsTarget = item.getVsTarget();
            if (vsTarget > 0) {
                resId = R.drawable.beauty_dresser_button_up;
            } else if (vsTarget < 0) {
                resId = R.drawable.beauty_dresser_button_down;
            }

            resultFlexbox.addView(createTag(item.getName(), resId), createLayoutParams());
            count++;
        }

        // If every item was filtered out, for example four items none of which has effect -1 on
        // the worse row, the divider keeps the row from being empty.
        if (count == 0) {
            resultFlexbox.addView(createDivider());
        }
    }
}
