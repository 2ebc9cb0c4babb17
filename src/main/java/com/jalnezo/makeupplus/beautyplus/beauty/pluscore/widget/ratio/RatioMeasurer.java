/*
 * Sizes any view implementing MeasureCallback so that it keeps a width:height ratio. The
 * constructor reads the ratio and the side to follow from XML. measure fixes that side from an
 * exact parent spec or from a first super measure, then derives the other side. It always finishes
 * with a final measureSuper using the adjusted specs. If either ratio value is zero or negative,
 * the specs pass through unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class RatioMeasurer {
    private MeasureCallback callback;

    /**
     * <code>ratioDependSide</code> 依赖边，0——宽度，1——高度
     */
    private int dependSide = 0;

    /**
     * <code>ratioWidth</code> 比例宽
     */
    private int ratioWidth;

    /**
     * <code>ratioHeight</code> 比例高
     */
    private int ratioHeight;

    /**
     * ratioView的配置构造方法
     */
    public RatioMeasurer(Context context,
                         AttributeSet attrs,
                         @NonNull MeasureCallback callback) {
        this.callback = callback;

        // Missing attributes default to 0, which disables ratio sizing until setRatio supplies
        // positive values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        dependSide = a.getInteger(R.styleable.RatioView_ratioDependSide, 0);
        ratioWidth = a.getInteger(R.styleable.RatioView_ratioWidth, 0);
        ratioHeight = a.getInteger(R.styleable.RatioView_ratioHeight, 0);
        a.recycle();
    }

    /**
     * The setters only store values; hosts must request a new layout for them to apply.
     */
    public void setDependSide(int dependSide) {
        this.dependSide = dependSide;
    }

    public void setRatio(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public int getDependSide() {
        return dependSide;
    }

    /**
     * 按比例测量
     *
     * @param view 被测量的View
     * @param widthMeasureSpec 父View传下来的MeasureSpec
     * @param heightMeasureSpec 父View传下来的MeasureSpec
     */
    public void measure(View view, int widthMeasureSpec, int heightMeasureSpec) {
        int w, h;

        if (ratioWidth > 0 && ratioHeight > 0) {
            // Any dependSide other than 0 makes the height the side that is followed.
            if (dependSide == 0) {
                float k = 1f * ratioHeight / ratioWidth;
                if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                    w = View.MeasureSpec.getSize(widthMeasureSpec);
                } else {
                    // Without an exact width, a first super measure finds the natural width; the
                    // final call below then applies the derived height.
                    callback.measureSuper(widthMeasureSpec, heightMeasureSpec);
                    w = view.getMeasuredWidth();
                }
                // Example: ratio 16:9 with width 1080 gives k = 0.5625 and 607.5, truncated to h =
                // 607.
                h = (int) (w * k);
                // Only the derived side becomes EXACTLY; the followed side's spec is passed on as
                // received.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            } else {
                float k = 1f * ratioWidth / ratioHeight;
                if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                    h = View.MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    callback.measureSuper(widthMeasureSpec, heightMeasureSpec);
                    h = view.getMeasuredHeight();
                }
                // Example: ratio 3:4 following a height of 400 gives k = 0.75 and w = 300.
                w = (int) (h * k);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            }
        }

        callback.measureSuper(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives the measurer a way to reach the host's protected super.onMeasure.
     */
    public interface MeasureCallback {
        void measureSuper(int w, int h);
    }
}
