/*
 * A bar built in code holding one centred message, starting hidden; show and hide switch between
 * VISIBLE and GONE, so the bar takes no space while hidden, and isShowing reads the visibility
 * back.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

/** The "network unavailable" bar shown above a page's content while offline. */
public class NetWorkToastBarLayout extends LinearLayout {

    public NetWorkToastBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE7EC);
        TextView text = new TextView(context);
        text.setText(R.string.error_network);
        text.setTextColor(Color.DKGRAY);
        // 8dp truncated rather than rounded, e.g. density 2.625 gives 21 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text);
        // Starts GONE so nothing shows until show() is called.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
