/*
 * Draws a round colored bubble with a downward arrow above a horizontal gradient bar, placing the
 * bubble over one of six evenly spaced positions chosen by the skin color level. onMeasure fixes
 * the height and derives the bar width, first position and step from the measured width, and
 * onDraw reads those fields, so drawing depends on a measure pass having run first.
 * setSkinColorLevel clamps the level to 0..5 and requests a redraw. The bubble is filled with the
 * level's color and shows its label, while the two end labels sit under the bar's ends.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.c.a_2;

/**
 * SkinColorBubble
 * <p>
 * 肤色度气泡, 在渐变条上方标出当前肤色等级
 */

public class SkinColorBubble extends View {

    /**
     * Layout values computed in onMeasure from the measured width and read by onDraw; they stay 0
     * until the first measure.
     */
    private int viewWidth;
    private int barWidth;
    private int startX;
    private int itemStep;

    // 肤色度等级的显示名称, 从白到黑, 暖色系
    private String[] labels = new String[]{"透白", "白皙", "自然", "小麦", "偏黑", "黝黑"};
    /**
     * Bubble fill colors indexed by level and filled in initialize, in the same order as labels,
     * so index 0 is the lightest.
     */
    private int[] colors = new int[6];

    private int level = 0; // 当前肤色度等级

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Path path = new Path();

    /**
     * Drawing sizes, each set once in initialize from a_2.b.
     */
    private int circleRadius;
    private int textSize;
    private int smallTextSize;
    private int gapSize;
    private int barHeight;
    private int cornerRadius;
    private int textOffset;

    public SkinColorBubble(Context context) {
        this(context, null);
    }

    public SkinColorBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinColorBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        circleRadius = a_2.b(22);
        textSize = a_2.b(15);
        smallTextSize = a_2.b(10);
        gapSize = a_2.b(5);
        barHeight = a_2.b(4);
        cornerRadius = a_2.b(2);
        textOffset = a_2.b(3);
    }


    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Guards the colors and labels lookups below against an out-of-range level.
        if (level < 0 || level > 5) {
            return;
        }

        paint.setColor(colors[level]);

        // 气泡圆形部分的圆心坐标
        int circleX = startX + level * itemStep;
        // The circle touches the top edge, so its center sits one radius down.
        int circleY = circleRadius;

        // 绘制气泡圆形部分
        canvas.drawCircle(circleX, circleY, circleRadius, paint);

        // 绘制三角形箭头
        int triangleY = circleRadius * 2; // 三角形箭头的纵向顶点坐标
        // The arrow's top edge starts a_2.b(2) above the circle's bottom, inside the circle, spans
        // a_2.b(6) either side of the center, and its tip points down to triangleY + a_2.b(4).
        path.reset();
        path.moveTo(circleX - a_2.b(6), triangleY - a_2.b(2));
        path.lineTo(circleX + a_2.b(6), triangleY - a_2.b(2));
        path.lineTo(circleX, triangleY + a_2.b(4));
        path.close();
        canvas.drawPath(path, paint);

        // 绘制当前肤色等级的名称
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative and bottom positive relative to the baseline, so subtracting their mean
        // from circleY puts the text's vertical middle on the circle's center.
        int y = (int) (circleY - (metrics.top + metrics.bottom) / 2);
        canvas.drawText(labels[level], circleX, y, paint);

        // 绘制下方的渐变条
        int offsetY = triangleY + a_2.b(4);

        // The gradient spans the full view width, not just the bar, so the centered bar shows only
        // the middle 15%..85% of the color range.
        LinearGradient linearGradient = new LinearGradient(0, offsetY + gapSize,
                viewWidth, offsetY + gapSize,
                Color.rgb(0xFB, 0xDB, 0xBD),
                Color.rgb(0xBB, 0x5F, 0x2B),
                Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        // Centers the bar: with viewWidth 1000 the bar is 700 wide and starts at x 150.
        int x = (viewWidth - barWidth) / 2;
        y = offsetY + gapSize;
        rect.set(x, y, x + barWidth, y + barHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Clears the shader so the text drawn below uses the plain color instead of the gradient.
        paint.setShader(null);

        // 绘制底部的文本
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(0xFF666666);
        metrics = paint.getFontMetrics();
        // y moves down one full line height from the bar's top, then textOffset more, putting the
        // end labels under the bar.
        int textHeight = (int) (metrics.bottom - metrics.top);
        y += textHeight;
        // The first label is left-aligned to the bar's left edge; after switching alignment the
        // last label is right-aligned to its right edge.
        canvas.drawText(labels[0], x, y + textOffset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(labels[labels.length - 1], x + barWidth, y + textOffset, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly a_2.b(70) whatever the parent asks; only the width follows
        // the spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(a_2.b(70), MeasureSpec.EXACTLY));
        viewWidth = getMeasuredWidth();
        barWidth = (int) (viewWidth * 0.7f);
        // Positions are inset by a_2.b(4) at both ends: startX adds it once and itemStep removes
        // it twice, so level 5 lands at startX + 5 * itemStep, a_2.b(4) inside the bar's right
        // end, give or take integer rounding.
        startX = (viewWidth - barWidth) / 2 + a_2.b(4);
        itemStep = (barWidth - a_2.b(8)) / 5;
    }

    /**
     * 设置肤色等级
     *
     * @param level 等级
     */
    public void setSkinColorLevel(@IntRange(from = 0, to = 5) int level) {
        // Out-of-range values are clamped rather than rejected: -3 becomes 0 and 9 becomes 5.
        this.level = level;
        if (this.level < 0) {
            this.level = 0;
        } else if (this.level > 5) {
            this.level = 5;
        }
        // postInvalidate may be called off the UI thread; it schedules onDraw.
        postInvalidate();
    }
}
