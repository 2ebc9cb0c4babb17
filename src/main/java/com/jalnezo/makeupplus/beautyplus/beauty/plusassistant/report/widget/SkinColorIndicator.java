/*
 * Draws a row of six skin color blocks with the selected level shown as a wider, taller rounded
 * pill captioned 你的肤色, and the six level names under the row with the selected one in black. Block
 * width comes from the view width recorded in onSizeChanged. Unselected blocks are drawn first and
 * the pill last, so it covers its neighbours. setSkinColorLevel clamps the level to 0..5 and
 * requests a redraw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.c.a_2;

/**
 * SkinColorIndicator
 * <p>
 * 肤色度指示器
 */

public class SkinColorIndicator extends View {

    /**
     * Set in onSizeChanged; stays 0 until the view has been given a size.
     */
    private int viewWidth;

    // 肤色度等级的显示名称, 从白到黑, 暖色系
    private String[] labels = new String[]{"透白", "白皙", "自然", "小麦", "偏黑", "黝黑"};
    private int[] colors = new int[6];

    private int level = 0; // 当前肤色度等级

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    private int textSize;
    private int smallTextSize;

    private int labelGap;
    /**
     * height is the pill's height; rowHeight is the thinner unselected row, centered inside it.
     */
    private int height;
    private int rowHeight;
    private int cornerRadius;

    public SkinColorIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinColorIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    private void initialize() {
        colors[0] = Color.rgb(0xFB, 0xDB, 0xBD);
        colors[1] = Color.rgb(0xF7, 0xC6, 0x9C);
        colors[2] = Color.rgb(0xF4, 0xB5, 0x96);
        colors[3] = Color.rgb(0xEC, 0x97, 0x6C);
        colors[4] = Color.rgb(0xE2, 0x78, 0x3D);
        colors[5] = Color.rgb(0xC8, 0x5B, 0x1E);

        textSize = a_2.b(11);
        smallTextSize = a_2.b(12);
        rowHeight = a_2.b(13);
        height = a_2.b(22);
        cornerRadius = a_2.b(5.5f);

        labelGap = a_2.b(4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (level < 0 || level > 5) {
            return;
        }

        // The width holds 6.5 block widths: six blocks plus half a block split as dx on each side.
        // With viewWidth 650, w is 100, w1 is 150 and dx is 25.
        int w = (int) ((float) viewWidth / 6.5f + 0.5f);
        int w1 = (int) (w * 1.5f);
        int dx = (w1 - w) / 2;
        // dy centers the thin row vertically inside the pill's height.
        int dy = (height - rowHeight) / 2;

        // 绘制最左侧的浅色块
        if (level != 0) {
            // The end block is skipped when selected because the pill covers it; it is widened by
            // cornerRadius so its inner rounded corners fall under the neighbouring block or the
            // pill, leaving only the outer corners round.
            paint.setColor(colors[0]);
            rect.set(dx, dy, dx + w + cornerRadius, dy + rowHeight);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        // 绘制最右侧的深色块
        if (level != 5) {
            paint.setColor(colors[5]);
            // Mirror of the left block: it ends dx from the right edge and extends cornerRadius
            // past its block inward.
            rect.set(viewWidth - dx - w - cornerRadius, dy, viewWidth - dx, dy + rowHeight);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        // 绘制中间的色块
        int x = dx;
        // Middle blocks 1 to 4 are square and one block width apart from dx; the selected one is
        // skipped because the pill is drawn there.
        for (int i = 1; i < 5; i++) {
            x += w;
            if (level != i) {
                paint.setColor(colors[i]);
                rect.set(x, dy, x + w, dy + rowHeight);
                canvas.drawRect(rect, paint);
            }
        }

        // 绘制选中状态的色块
        paint.setColor(colors[level]);
        // The pill starts at level * w and is w1 wide, which centers it on the selected block:
        // with the numbers above, level 2 spans 200..350, centered on 275, like block 2 at
        // 225..325. A corner radius of height / 2 makes it a capsule.
        rect.set(level * w, 0, level * w + w1, height);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);

        // 绘制肤色模块的文案
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // rect still holds the pill here, so the caption is centered on it.
        int y = (int) (rect.centerY() - (metrics.top + metrics.bottom) / 2);
        canvas.drawText("你的肤色", rect.centerX(), y, paint);

        // 绘制文案
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        metrics = paint.getFontMetrics();
        int textHeight = (int) (metrics.bottom - metrics.top);
        // Labels sit below the pill: their baseline is height plus labelGap plus one line height.
        y = height + labelGap + textHeight;
        // Label i is centered on block i, starting from the first block's center dx + w / 2.
        x = dx + w / 2;
        for (int i = 0; i < 6; i++) {
            paint.setColor(i == level ? Color.BLACK : Color.rgb(0x99, 0x99, 0x99));
            canvas.drawText(labels[i], x, y, paint);
            x += w;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly a_2.b(45); only the width follows the spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(a_2.b(45), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    /**
     * 设置肤色等级
     *
     * @param level 等级
     */
    public void setSkinColorLevel(@IntRange(from = 0, to = 5) int level) {
        // Out-of-range values are clamped rather than rejected: -1 becomes 0 and 6 becomes 5.
        this.level = level;
        if (this.level < 0) {
            this.level = 0;
        } else if (this.level > 5) {
            this.level = 5;
        }
        postInvalidate();
    }
}
