/*
 * Draws a one-shot "favorite" effect from two bitmaps decoded from resources: a background that
 * grows from the centre and fades, and an icon that pops past full size, settles and fades. An
 * integer ValueAnimator running from 0 to 1800 drives one shared update listener. For the current
 * value, that listener rebuilds both matrices, the paint alphas and the visibility flags, then
 * calls invalidate. onDraw only paints whatever the listener marked visible, so nothing appears
 * until startAnimation is called, since both flags start false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;

public class FavoriteAnimationView extends View {

    private ValueAnimator animator = null;
    /**
     * Each frame starts from identity matrices and hidden layers, so a layer draws only if the
     * value falls in its range; at 1800 neither range matches and the view ends blank.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation == null) {
                return;
            }
            iconMatrix.reset();
            bgMatrix.reset();
            iconVisible = false;
            bgVisible = false;

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            float scale = 1.0f;
            float alpha = 1.0f;
            int value = 0;
            try {
                Object tmp = animation.getAnimatedValue();
                if (tmp instanceof Integer) {
                    value = (int) tmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Icon phase, value 350 to 1799: scale grows from 0 to 1.2 by 850, eases back to 1.0
            // by 1000 and holds until 1600, then alpha fades to 0 by 1800. E.g. value 925 gives
            // 1.2 - 75/150*0.2 = 1.1; value 1700 gives alpha 0.5, paint alpha 127.
            if (350 <= value && value < 1800) {
                // Reset to opaque first because only the fade branch lowers alpha, and an earlier
                // frame or run may have left it low.
                iconPaint.setAlpha(255);
                if (value <= 850) {
                    scale = (value - 350) / 500.0f * 1.2f;
                } else if (value <= 1000) {
                    scale = 1.2f - ((value - 850) / 150.0f * (1.2f - 1.0f));
                } else if (value <= 1600) {
                    scale = 1.0f;
                } else if (value <= 1800){
                    alpha = 1.0f - (value - 1600) / 200f;
                    iconPaint.setAlpha((int)(alpha * 255));
                }

                // Translating first centres the bitmap in the view; scaling about the view centre
                // afterwards keeps it centred at any scale.
                iconMatrix.postTranslate((width - iconWidth) / 2.0f, (height - iconHeight) / 2.0f);
                iconMatrix.postScale(scale, scale, centerX, centerY);
                iconVisible = true;
            }
            // Background phase, value 0 to 699, overlapping the icon from 350: scale rises
            // linearly from 0 to 1, stays opaque until 500, then fades. E.g. value 600 gives scale
            // about 0.857 and alpha 1 - 100/200 = 0.5, paint alpha 127.
            if (0 <= value && value < 700) {
                float bgScale = value / 700f;

                bgMatrix.postTranslate((width - bgWidth) / 2.0f, (height - bgHeight) / 2.0f);
                bgMatrix.postScale(bgScale, bgScale, centerX, centerY);

                if (value < 500) {
                    bgPaint.setAlpha(255);
                } else {
                    float bgAlpha = 1.0f - (value - 500) / 200f;
                    bgPaint.setAlpha((int)(bgAlpha * 255));
                }
                bgVisible = true;
            }
            invalidate();
        }
    };

    private Bitmap iconBitmap = null;
    private Matrix iconMatrix = new Matrix();
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iconWidth = 0;
    private int iconHeight = 0;
    private boolean iconVisible = false;

    private Bitmap bgBitmap = null;
    private Matrix bgMatrix = new Matrix();
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgWidth = 0;
    private int bgHeight = 0;
    private boolean bgVisible = false;

    public FavoriteAnimationView(Context context) {
        this(context, null);
    }

    public FavoriteAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both bitmaps are decoded once here and their sizes cached for centring; the hardware layer
     * keeps the per-frame matrix and alpha changes on a GPU layer.
     */
    public FavoriteAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.theme_makeup_favorite_anim_ic);
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();

        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.theme_makeup_favorite_anim_bg);
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();

        initAnimator();

        iconVisible = false;
        bgVisible = false;

        setClickable(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void initAnimator() {
        // The value runs from 0 to 1800 over 1800 ms, but the default interpolator makes it
        // non-linear in time, so the phase thresholds are positions in that range, not exact
        // milliseconds.
        animator = ValueAnimator.ofInt(0, 1800);
        animator.setDuration(1800);
        animator.addUpdateListener(updateListener);
    }

    /**
     * Calls while running are ignored; the view is made visible here and is never hidden again by
     * this class.
     */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (animator == null) {
            initAnimator();
        }
        setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Cancelling issues no further update, so the frame last drawn stays on screen.
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first so the icon sits above it.
        if (bgVisible && BitmapUtil.isAvailable(bgBitmap)) {
            canvas.drawBitmap(bgBitmap, bgMatrix, bgPaint);
        }
        if (iconVisible && BitmapUtil.isAvailable(iconBitmap)) {
            canvas.drawBitmap(iconBitmap, iconMatrix, iconPaint);
        }
    }
}
