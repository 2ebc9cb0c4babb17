/*
 * Builds the bar in code: two square TextView buttons pinned to the left and right edges and
 * vertically centred, plus a title centred in the whole bar. Callers attach click handling through
 * the two setters and can find the buttons by the public ids. setTitleTextColor recolours the
 * title and both buttons together.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

/** A bottom bar with a cancel button on the left, a title and an OK button on the right. */
public class BottomBarView extends RelativeLayout {
    public static final int LEFT_BUTTON_ID = R.id.bottom_bar_left;
    public static final int RIGHT_BUTTON_ID = R.id.bottom_bar_right;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp converted to px and rounded to nearest, e.g. density 2.625 gives 126 + 0.5,
        // truncated to 126.
        int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        leftView = button(context, LEFT_BUTTON_ID, "\u00d7", ALIGN_PARENT_LEFT, size);
        rightView = button(context, RIGHT_BUTTON_ID, "\u2713", ALIGN_PARENT_RIGHT, size);
        titleView = new TextView(context);
        titleView.setId(R.id.bottom_bar_title);
        titleView.setTextColor(Color.BLACK);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the two buttons.
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, tp);
    }

    /**
     * Creates one fixed-text button at 22sp, adds it at size by size px and pins it with rule (the
     * left or right parent edge) plus vertical centring.
     */
    private TextView button(Context context, int id, String text, int rule, int size) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        view.setTextColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }

    /**
     * Despite the name, both buttons take the colour too, overriding the black set at
     * construction.
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
        leftView.setTextColor(color);
        rightView.setTextColor(color);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
