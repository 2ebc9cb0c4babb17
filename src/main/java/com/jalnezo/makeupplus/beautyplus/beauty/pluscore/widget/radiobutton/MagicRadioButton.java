/*
 * Radio button that draws its text a second time as a thin stroked outline, centred horizontally,
 * before the normal drawing. On each draw the outline copies the button's text size, typeface and
 * flags. It picks one of two colour resources by checked state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.radiobutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class MagicRadioButton extends RadioButton {
    private TextPaint textPaint;

    private int checkedColor, uncheckedColor;

    public MagicRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MagicRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }

        textPaint.setStyle(Paint.Style.STROKE);
        checkedColor = getResources().getColor(R.color.color_3e3f42_60);
        uncheckedColor = getResources().getColor(R.color.color_3e3f42_40);
        textPaint.setColor(checkedColor);
        textPaint.setStrokeWidth(a_2.a(0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copied on every draw so later changes to the button's text style carry over to the
        // outline.
        TextPaint paint = this.getPaint();
        textPaint.setTextSize(paint.getTextSize());
        textPaint.setTypeface(paint.getTypeface());
        textPaint.setFlags(paint.getFlags());

        textPaint.setColor(isChecked() ? checkedColor : uncheckedColor);

        String s = getText().toString();
        // Centres the measured text, e.g. width 200 and text 80 wide give x = 60; text wider than
        // the view gives a negative x.
        float w = (getWidth() - textPaint.measureText(s)) / 2.0f;

        // The outline is drawn first, so super.onDraw paints the regular text on top of it.
        canvas.drawText(getText().toString(), w, getBaseline(), textPaint);
        super.onDraw(canvas);
    }
}
