/*
 * GuidePopupBuilder collects the layout, placement and timing settings, and build() hands the
 * whole builder to the private constructor. The constructor inflates the layout and prepares a
 * bare window. showAt or showAlignLeft measure the content, read the anchor's screen position and
 * write x and y into the window attributes before showing; plain show() keeps the default centred
 * position. A main-thread handler drives the optional auto-close.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A guide bubble: the given layout in a transparent, undimmed window, placed next to an anchor
 * view (above it for style 1, below it otherwise). A tap closes it; with a duration it also closes
 * by itself.
 */
public class TipDialog extends Dialog {
    /**
     * Kept so show() and showBy can still read duration, style, gravity, offsets and width after
     * construction.
     */
    private final GuidePopupBuilder builder;
    private final View content;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TipDialog(GuidePopupBuilder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout parameters are dropped and the window
        // layout below decides the size.
        content = LayoutInflater.from(builder.context).inflate(builder.layout, null);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        // The back key always closes the bubble; only outside touches follow the builder's
        // setting.
        setCancelable(true);
        setCanceledOnTouchOutside(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing the dim flag leaves the page behind fully visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Width -1 makes the window span the screen; any other value, including the default 0,
            // wraps the content.
            window.setLayout(builder.width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        super.show();
        // A duration of 0 or less leaves the bubble open until it is tapped or cancelled.
        if (builder.duration > 0) {
            // The seconds are widened to long before multiplying, so 3 gives a 3000 ms delay. The
            // isShowing check skips a bubble that is already closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, builder.duration * 1000L);
        }
    }

    /** Centred on the anchor horizontally, or left-aligned with it for gravity LEFT. */
    public void showAt(View anchor) {
        showBy(anchor, builder.gravity != Gravity.LEFT);
    }

    /** Aligned with the anchor's left edge. */
    public void showAlignLeft(View anchor) {
        showBy(anchor, false);
    }

    private void showBy(View anchor, boolean centered) {
        Window window = getWindow();
        // Without an anchor or a window there is nothing to place against, so the bubble shows at
        // the default position.
        if (anchor == null || window == null) {
            show();
            return;
        }
        // Measured with no size limit so its natural width and height are known before it is on
        // screen; placement above and centring need them.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Anchor positions are in screen pixels while the offsets are in dp, hence the density
        // factor.
        float density = anchor.getResources().getDisplayMetrics().density;
        int x = location[0] + (int) (builder.xOffset * density);
        if (centered) {
            // For example, an anchor at x 100 that is 200 px wide, with content 120 px wide and
            // offset 0, gives x = 100 + (200 - 120) / 2 = 140.
            x += (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        }
        int gap = (int) (builder.yOffset * density);
        // Example at density 2 with yOffset 10 (20 px) and an anchor top at 500 that is 80 px
        // tall. Below, the bubble goes to 500 + 80 + 20 = 600. With style 1 and content 60 px tall
        // it goes to 500 - 60 - 20 = 420.
        int y = builder.style == 1 ? location[1] - content.getMeasuredHeight() - gap : location[1] + anchor.getHeight() + gap;
        WindowManager.LayoutParams params = window.getAttributes();
        // TOP|START makes x and y offsets from the top-left corner, so the computed screen
        // coordinates are used as they are.
        params.gravity = Gravity.TOP | Gravity.START;
        // A full-width bubble always starts at the left edge. Both coordinates are clamped at 0 so
        // the bubble never starts past the top or left edge.
        params.x = builder.width == -1 ? 0 : Math.max(0, x);
        params.y = Math.max(0, y);
        window.setAttributes(params);
        show();
    }

    public static class GuidePopupBuilder {
        private final Context context;
        /**
         * Layout resource inflated as the bubble's content; it must be set before build().
         */
        private int layout;
        private boolean cancelable = true;
        private int style;
        private int gravity;
        private int duration;
        private int xOffset, yOffset;
        private int width;

        public GuidePopupBuilder(Context context) {
            this.context = context;
        }

        public GuidePopupBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        /** Whether a touch outside the bubble closes it. */
        public GuidePopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** 1: above the anchor; otherwise below it. */
        public GuidePopupBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        /** Gravity.LEFT aligns the bubble with the anchor's left edge in showAt. */
        public GuidePopupBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Seconds until the bubble closes by itself; 0 keeps it. */
        public GuidePopupBuilder setDuration(int seconds) {
            this.duration = seconds;
            return this;
        }

        /**
         * Horizontal shift in dp, added to the computed x.
         */
        public GuidePopupBuilder setXOffset(int dp) {
            this.xOffset = dp;
            return this;
        }

        /** Gap to the anchor in dp. */
        public GuidePopupBuilder setYOffset(int dp) {
            this.yOffset = dp;
            return this;
        }

        /** -1 spans the screen width. */
        public GuidePopupBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Each build() makes a new dialog and inflates the layout again.
         */
        public TipDialog build() {
            return new TipDialog(this);
        }
    }
}
