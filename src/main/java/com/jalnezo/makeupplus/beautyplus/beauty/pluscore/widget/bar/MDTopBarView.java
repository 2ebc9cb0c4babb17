/*
 * Builds the top bar in code: a 48dp left button, a single-line centred title with 56dp margins, a
 * right button that stays hidden until given text or an icon, an optional text button left of it,
 * and a hairline along the bottom. Order in the constructor matters: initDefaultStyle sets the
 * back look and hides the right button before the layout attributes are read, so a topBarRightText
 * can still show it. Later setters switch to the close look, set icons, fades and shadow, and
 * attach listeners; all sizes go through dp().
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

/**
 * The pages' top bar: a back (or close) button on the left, a centred title, a button and a text
 * button on the right, a hairline at the bottom and an optional shadow. A layout may give the title
 * (topBarTitle) and the right button's word (topBarRightText, which shows the button).
 */
public class MDTopBarView extends RelativeLayout {
    public static final int LEFT_BUTTON_ID = R.id.md_top_bar_left;
    public static final int TITLE_ID = R.id.md_top_bar_title;
    public static final int RIGHT_BUTTON_ID = R.id.md_top_bar_right;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final TextView rightTextView;
    private final View lineView;
    private final float density;

    public MDTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Matches the 48dp buttons, so the bar is never shorter than them.
        setMinimumHeight(dp(48));
        leftView = new TextView(context);
        leftView.setId(LEFT_BUTTON_ID);
        leftView.setGravity(Gravity.CENTER);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        leftView.setTextColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setId(TITLE_ID);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(CENTER_IN_PARENT);
        // The side margins cap the title's width so it ellipsizes before reaching the 48dp side
        // buttons.
        tp.leftMargin = tp.rightMargin = dp(56);
        addView(titleView, tp);

        rightView = new TextView(context);
        rightView.setId(RIGHT_BUTTON_ID);
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(Color.BLACK);
        // At least 48dp wide, with 12dp padding each side around its text or icon.
        rightView.setMinWidth(dp(48));
        rightView.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rp.addRule(ALIGN_PARENT_RIGHT);
        rp.addRule(CENTER_VERTICAL);
        addView(rightView, rp);

        rightTextView = new TextView(context);
        rightTextView.setId(R.id.md_top_bar_right_text);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setVisibility(GONE);
        LayoutParams rtp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        // Sits left of the right button; alignWithParent makes it align to the parent's right edge
        // when the right button is GONE.
        rtp.addRule(LEFT_OF, RIGHT_BUTTON_ID);
        rtp.addRule(CENTER_VERTICAL);
        rtp.alignWithParent = true;
        addView(rightTextView, rtp);

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFEEEEEE);
        // Half a dp but never under 1 px: at density 0.75, dp(0.5f) is (0.375 + 0.5) truncated to
        // 0, so max raises it to 1.
        LayoutParams linep = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        // The line's bottom follows the left button's bottom, which is the bar's bottom while the
        // bar is at its 48dp minimum.
        linep.addRule(ALIGN_BOTTOM, LEFT_BUTTON_ID);
        addView(lineView, linep);
        initDefaultStyle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MDTopBarView);
        // A missing attribute gives null, which leaves the title empty.
        titleView.setText(a.getText(R.styleable.MDTopBarView_topBarTitle));
        CharSequence rightText = a.getText(R.styleable.MDTopBarView_topBarRightText);
        // Only a given word shows the right button; without it the button stays hidden from
        // initDefaultStyle.
        if (rightText != null) {
            rightView.setText(rightText);
            setRightButtonVisibility(true);
        }
        // Both attributes are read before the TypedArray is returned to the system.
        a.recycle();
    }

    private int dp(float value) {
        // Adds 0.5 so the cast rounds to nearest, e.g. dp(0.5f) at density 3.0 is 1.5 + 0.5 = 2
        // px.
        return (int) (value * density + 0.5f);
    }

    /** Back button, title shown, no right button. */
    public void initDefaultStyle() {
        // The content description gives the glyph-only button a spoken label.
        leftView.setText("\u2039");
        leftView.setContentDescription("back");
        titleView.setVisibility(VISIBLE);
        // Also shows the title and hides the right button, so calling it later undoes
        // setTitleVisibility(false) and setRightButton.
        rightView.setVisibility(GONE);
    }

    /** The left button closes instead of going back. */
    public void setCloseStyle() {
        leftView.setText("\u00d7");
        leftView.setContentDescription("close");
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(boolean visible) {
        // INVISIBLE keeps the title's layout space while hidden.
        titleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleFade(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLineFade(float alpha) {
        lineView.setAlpha(alpha);
    }

    public void setShadowEnabled(boolean enabled) {
        // 2dp of elevation casts the shadow; 0 removes it.
        setElevation(enabled ? dp(2) : 0);
    }

    public void setRightButton(int drawableRes, boolean visible) {
        // The icon goes on the left of the text; 0 for the other sides means no drawable there.
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        setRightButtonVisibility(visible);
    }

    public void setRightButtonVisibility(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // The text button starts GONE, so setting its drawables is what shows it.
        rightTextView.setVisibility(VISIBLE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setOnRightTVClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }
}
