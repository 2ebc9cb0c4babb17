/*
 * Shows, updates or hides small text bubbles next to home screen buttons. refreshBubble reads the
 * bubble text for an AirBubble type from HomePreferences and then either hides the existing bubble
 * or calls updateBubbleView. updateBubbleView creates a TextView on first use and tags it with the
 * enum constant so later calls find it again. It then positions the bubble with margins relative
 * to the anchor button.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;

public class AirBubblesUtil {
    private Context context;
    private int bigOffset;
    private int smallOffset;
    private int selfieOffset;
    private int mainBtnSize;
    private int smallIconWidth;

    /**
     * Dimension resources are resolved to pixels once here, so the offsets follow the
     * configuration in effect at construction time.
     */
    public AirBubblesUtil(Context context) {
        this.context = context;
        selfieOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.home_selfie_air_bubbles_off_xy);
        bigOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.home_air_bubbles_off_xy);
        smallOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.home_air_bubbles_off_xy_small);
        mainBtnSize = this.context.getResources().getDimensionPixelOffset(R.dimen.home_main_btn_size);
        smallIconWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.home_small_icon_width);
    }

    public void refreshBubble(AirBubble bubbleType, View view, RelativeLayout mainLayout) {
        String text = HomePreferences.getPopText(bubbleType.type);
        // A bubble appears only when the stored text is non-empty and its anchor view is visible.
        // Otherwise any bubble already tagged with this type is hidden, and nothing happens if
        // none exists yet.
        if (!TextUtils.isEmpty(text) && view.getVisibility() == View.VISIBLE) {
            updateBubbleView(bubbleType, view, mainLayout, text);
        } else {
            View toHide = mainLayout.findViewWithTag(bubbleType);
            if (toHide != null) {
                toHide.setVisibility(View.GONE);
            }
        }
    }

    private void updateBubbleView(AirBubble bubbleType, View view, RelativeLayout mainLayout, String text) {
        // Lookup uses the enum constant as the tag, so each layout holds at most one bubble per
        // type created here.
        TextView targetView = (TextView) mainLayout.findViewWithTag(bubbleType);
        if (targetView == null) {
            //创建
            targetView = new TextView(context);
            targetView.setTag(bubbleType);
            //根据类型设置背景，文字颜色
            targetView.setBackgroundResource(bubbleType.background);
            boolean isBig = bubbleType.isBigBubble;
            targetView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            targetView.setTextColor(context.getResources().getColor(bubbleType.textColor));
            //add到布局里
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligning to the anchor's id makes leftMargin count from the anchor's left edge, so
            // the anchor needs an id.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
            mainLayout.addView(targetView, layoutParams);
        } else {
            //显示
            if (targetView.getVisibility() == View.GONE) {
                targetView.setVisibility(View.VISIBLE);
            }
        }
        if (!text.equals(targetView.getText())) {
            targetView.setText(text);
        }
        //设置位置
        int itemWidth = bubbleType.isBigBubble ? bigOffset : smallOffset;
        if (bubbleType.isSelfieBubble) {
            itemWidth = selfieOffset;
        }
        //计算应该处于的位置
        int leftMargin = itemWidth +view.getWidth()/2;
        int topMargin = bubbleType.isBigBubble ? -ScreenUtils.dpToPxInt(4) : -ScreenUtils.dpToPxInt(12);
        // The cast holds because the bubble was added with RelativeLayout.LayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)targetView.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        targetView.setLayoutParams(params);
    }

    public enum AirBubble {
        V3_SENIOR(1, R.drawable.home_bg_pop_retouch, R.color.text_color_pop_retouch, true),
        V3_TRY(5, R.drawable.home_bg_pop_tryon, R.color.text_color_pop_tryon, true),
        SELFIE(0, R.drawable.home_bg_pop_selfie, R.color.text_color_pop_selfie, true, true),
        AR(7, R.drawable.home_bg_pop_ar, R.color.text_color_pop_ar, true);
        boolean isBigBubble;
        boolean isSelfieBubble;
        /**
         * Used as the key suffix in HomePreferences ("pre_main_pop_" + type); clearPopTexts resets
         * only types 0 to 8.
         */
        public int type;
        @DrawableRes
        int background;
        //泡泡文字颜色
        @ColorRes
        int textColor;

        AirBubble(int type, @DrawableRes int background, @ColorRes int textColor, boolean isBigBubble) {
            this.type = type;
            this.background = background;
            this.textColor = textColor;
            this.isBigBubble = isBigBubble;
        }

        AirBubble(int type, @DrawableRes int background, @ColorRes int textColor, boolean isBigBubble, boolean isSelfieBubble) {
            this(type, background, textColor, isBigBubble);
            this.isSelfieBubble = isSelfieBubble;
        }
    }
}
