/*
 * Builds an alert dialog entirely in code. CommonAlertDialogBuilder collects texts, images,
 * listeners and colours through chained setters. create() lays them out as a white vertical panel
 * of header, centred body and right-aligned button row inside a new CommonAlertDialog. Empty texts
 * produce no view at all, so any part left unset disappears. The dialog class itself only forwards
 * Android's dismiss event to its own DismissListener, which create() copies from the builder;
 * show() is create() followed by showing the result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's alert dialog: optional header image, icon, title, subtitle, message (text in 《》 or
 * 【】 becomes a link), description, a custom view or a list of items, and up to three buttons.
 */
public class CommonAlertDialog extends Dialog {
    /**
     * Read when the dialog is dismissed rather than captured earlier, so a listener set after
     * create() or show() is still called.
     */
    private DismissListener dismissListener;

    /** Called when the dialog goes away, whichever way it was closed. */
    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the zero-based order of the tapped bracketed part, counted from the start of the
     * message.
     */
    public interface OnLinkClickListener {
        void onLinkClick(int position);
    }

    /**
     * position is the index into the array given to setItems; the builder always passes true for
     * isChecked.
     */
    public interface ItemClickListener {
        void onItemClick(int position, boolean isChecked);
    }

    /**
     * Package-private: dialogs are made through the builder, which fills dismissListener and the
     * content view.
     */
    CommonAlertDialog(Context context) {
        super(context);
        // Android only accepts window features before content is set, and create() sets the
        // content afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is Dialog's own overload taking DialogInterface.OnDismissListener, not the method
        // above. It installs the one bridge that forwards every dismissal (button, back key,
        // outside tap, dismiss()) to dismissListener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Holds every setting until create(); each setter returns the builder for chaining, and
     * calling a setter twice keeps the last value.
     */
    public static class CommonAlertDialogBuilder {
        private final Context context;
        private CharSequence title, subTitle, message, description;
        private float messageTextSize;
        private int icon, headerImage;
        private String imageUrl;
        private View view;
        private CharSequence[] items;
        private ItemClickListener itemClickListener;
        private CharSequence positiveText, negativeText, neutralText;
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
        private boolean positiveDismiss = true;
        /**
         * Both default to true, so the back key and an outside tap close the dialog unless turned
         * off.
         */
        private boolean cancelable = true, canceledOnTouchOutside = true;
        private int highlightColor = 0xFFFF6B9A, normalColor = 0xFF717171;
        private DismissListener dismissListener;
        private OnLinkClickListener linkClickListener;

        public CommonAlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Resource id 0 maps to null, which the layout steps treat as leaving that part out.
         */
        private CharSequence text(int resId) {
            return resId == 0 ? null : context.getText(resId);
        }

        public CommonAlertDialogBuilder setTitle(int resId) {
            return setTitle(text(resId));
        }

        public CommonAlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CommonAlertDialogBuilder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public CommonAlertDialogBuilder setMessage(int resId) {
            return setMessage(text(resId));
        }

        public CommonAlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonAlertDialogBuilder setMessageTextSize(float sp) {
            this.messageTextSize = sp;
            return this;
        }

        public CommonAlertDialogBuilder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public CommonAlertDialogBuilder setIcon(int resId) {
            this.icon = resId;
            return this;
        }

        public CommonAlertDialogBuilder setHeaderImage(int resId) {
            this.headerImage = resId;
            return this;
        }

        public CommonAlertDialogBuilder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public CommonAlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public CommonAlertDialogBuilder setItems(CharSequence[] items, ItemClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public CommonAlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text(resId), listener);
        }

        public CommonAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener, true);
        }

        /** dismissOnClick false keeps the dialog open after the button runs its listener. */
        public CommonAlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener, boolean dismissOnClick) {
            return setPositiveButton(text(resId), listener, dismissOnClick);
        }

        public CommonAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener, boolean dismissOnClick) {
            this.positiveText = text;
            this.positiveListener = listener;
            this.positiveDismiss = dismissOnClick;
            return this;
        }

        public CommonAlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text(resId), listener);
        }

        public CommonAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Takes only a resource id; id 0 leaves the neutral button out.
         */
        public CommonAlertDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
            this.neutralText = text(resId);
            this.neutralListener = listener;
            return this;
        }

        /** Text colour of the positive and neutral buttons and of the message links. */
        public CommonAlertDialogBuilder setHighlightColor(int color) {
            this.highlightColor = color;
            return this;
        }

        /** Text colour of the negative button. */
        public CommonAlertDialogBuilder setNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public CommonAlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonAlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonAlertDialogBuilder setOnDismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CommonAlertDialogBuilder setOnLinkClickListener(OnLinkClickListener listener) {
            this.linkClickListener = listener;
            return this;
        }

        /**
         * Each call to create() or show() builds a fresh dialog with new views, so one builder can
         * produce several dialogs; only a custom view is shared and moves to the newest one.
         */
        public CommonAlertDialog show() {
            CommonAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CommonAlertDialog create() {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            // Set straight on the field because the constructor's bridge already reads this field
            // on every dismissal.
            dialog.dismissListener = dismissListener;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Sizes are given in dp and turned into pixels by dp(). The body gets 20dp padding on
            // top and sides and 8dp at the bottom.
            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // Keeps the panel at least 280dp wide even when its contents are narrow.
            root.setMinimumWidth(dp(280));
            // A resource header wins over a URL when both are set.
            if (headerImage != 0 || !TextUtils.isEmpty(imageUrl)) {
                ImageView header = new ImageView(context);
                header.setAdjustViewBounds(true);
                header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A resource image wraps its height and keeps its aspect through adjustViewBounds.
                // A URL image gets a fixed 160dp height, so the header has a size before the image
                // arrives.
                root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerImage != 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(160)));
                if (headerImage != 0) {
                    header.setImageResource(headerImage);
                } else {
                    GlideImageLoader.with(header).load((Object) imageUrl, PlaceholderOptions.defaultPlaceholder());
                }
            }
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setGravity(Gravity.CENTER_HORIZONTAL);
            body.setPadding(pad, pad, pad, dp(8));
            root.addView(body);
            if (icon != 0) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(icon);
                body.addView(iconView);
            }
            // Order from top to bottom is icon, title, subtitle, message, description, custom
            // view, items; each text part is skipped when empty.
            addText(body, title, 18, Color.BLACK, true);
            addText(body, subTitle, 14, 0xFF717171, false);
            // A message size of 0 or less, the default, falls back to 15sp.
            TextView messageView = addText(body, message, messageTextSize > 0 ? messageTextSize : 15, 0xFF333333, false);
            // Links are made only when a link listener is set, so a message with brackets but no
            // listener stays plain. The text addText set is replaced by the spanned copy.
            if (messageView != null && linkClickListener != null) {
                messageView.setText(linkify(message));
                // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
                // links would draw but not react.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            addText(body, description, 13, 0xFF999999, false);
            // Android refuses to add a view that already has a parent. A view reused from an
            // earlier dialog or layout is therefore detached first.
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                body.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Each item becomes a tappable text row; a tap reports the index but does not close
            // the dialog.
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Copied into a final local so each click listener keeps its own index.
                    final int position = i;
                    TextView item = addText(body, items[i], 16, 0xFF333333, false);
                    item.setPadding(0, dp(12), 0, dp(12));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position, true);
                            }
                        }
                    });
                }
            }
            // Buttons are added neutral, negative, positive; with END gravity the positive one
            // ends up at the far right.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(dp(8), 0, dp(8), dp(8));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Neutral and negative buttons always close the dialog after their listener; only the
            // positive one can be told to stay open.
            addButton(dialog, buttons, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL, highlightColor, true);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, normalColor, true);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, highlightColor, positiveDismiss);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Returns null and adds nothing for null or empty text. Otherwise it adds a full-width
         * centred TextView with 4dp vertical padding, sized in sp so it follows the user's font
         * scale.
         */
        private TextView addText(LinearLayout parent, CharSequence text, float sp, int color, boolean bold) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setGravity(Gravity.CENTER);
            if (bold) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            view.setPadding(0, dp(4), 0, dp(4));
            parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        /**
         * Skipped for empty text. The listener runs first with the dialog and the button constant,
         * while the dialog is still showing; the dialog closes afterwards only if dismiss is set.
         */
        private void addButton(final CommonAlertDialog dialog, LinearLayout parent, CharSequence text,
                               final DialogInterface.OnClickListener listener, final int which, int color, final boolean dismiss) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(color);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    if (dismiss) {
                        dialog.dismiss();
                    }
                }
            });
            parent.addView(button);
        }

        /** Each 《…》 or 【…】 part of the message becomes a link reporting its order (0, 1, ...). */
        private CharSequence linkify(CharSequence text) {
            // The spans go on a copy of the text, so the message held by the builder keeps no
            // spans.
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            // Each match runs from an opening bracket to the next closing one of the same kind,
            // brackets included. For example, "Read 《Terms》 and 【Privacy】" gives two links:
            // 《Terms》 as 0 and 【Privacy】 as 1. An opening bracket with no closing one makes no
            // link.
            Matcher matcher = Pattern.compile("《[^》]*》|【[^】]*】").matcher(text);
            // All ranges are collected first, so the link index follows match order from left to
            // right.
            List<int[]> ranges = new ArrayList<>();
            while (matcher.find()) {
                ranges.add(new int[]{matcher.start(), matcher.end()});
            }
            for (int i = 0; i < ranges.size(); i++) {
                final int position = i;
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // linkClickListener is non-null here because linkify is only called when
                        // one is set.
                        linkClickListener.onLinkClick(position);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(highlightColor);
                        ds.setUnderlineText(false);
                    }
                }, ranges.get(i)[0], ranges.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sb;
        }

        private int dp(float value) {
            // Converts dp to pixels and rounds to the nearest one. For example, dp(20) at density
            // 2.625 gives 52.5 + 0.5 = 53.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
