/*
 * The constructor builds the whole view: no title, the fixed layout, one icon per share platform,
 * and a full-width window. Callers set the listener and then call show(Options), not plain show(),
 * because the buy branch of onClick reads options. The buy click leaves the dialog open. Close and
 * home dismiss it and then tell the listener. Share icons only tell the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductWebLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;

/**
 * The dialog after a try-on or try-colour photo is saved: share platforms, back to the camera
 * (close), back home, and the product's shop page when there is one.
 */
public class SaveShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    /**
     * May be null. Close and home still dismiss the dialog then.
     */
    private Listener listener;
    /**
     * Set by show(Options). It stays null if only plain show() is used.
     */
    private Options options;

    public interface Listener {
        void onClose();

        void onShare(SharePlatform platform);

        void onBackHome();
    }

    /** needOpenFacebook: opened right after a save, so the "saved" title shows. */
    public static class Options {
        public boolean needOpenFacebook;
        /**
         * taobaoId and url go to ProductWebLauncher. taobaoId, colorId and categoryId also go into
         * the detail-click statistic with the source "save".
         */
        public String taobaoId;
        public String colorId;
        public String url;
        public String categoryId;
    }

    public SaveShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.try_save_share_dialog);
        // Only the buttons close the dialog. An outside tap does nothing, and the back key still
        // cancels it without calling the listener.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.try_save_share_close_btn).setOnClickListener(this);
        findViewById(R.id.try_save_share_home_btn).setOnClickListener(this);
        findViewById(R.id.try_save_share_buy_btn).setOnClickListener(this);
        LinearLayout row = (LinearLayout) findViewById(R.id.try_save_share_platform_ll);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.try_save_share_icon_size);
        // getSharePlatforms(true) decides which platforms appear. The icons keep its order, and
        // each one is a square sized by try_save_share_icon_size.
        for (final SharePlatform platform : SharePlatformManager.getInstance().getSharePlatforms(true)) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(platform.getTryShareIcon());
            icon.setContentDescription(platform.getPlatformName());
            icon.setOnClickListener(new View.OnClickListener() {
                // The listener is read at tap time, so one set after the constructor still gets
                // share events. A share tap does not dismiss the dialog.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShare(platform);
                    }
                }
            });
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Set after the content view, so the window spans the screen width and is only as tall as
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Options options) {
        this.options = options;
        findViewById(R.id.try_save_share_title_tv).setVisibility(options.needOpenFacebook ? View.VISIBLE : View.GONE);
        // A null or empty url hides the buy button. This also keeps the buy branch of onClick from
        // running without a link.
        findViewById(R.id.try_save_share_buy_btn).setVisibility(TextUtils.isEmpty(options.url) ? View.GONE : View.VISIBLE);
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.try_save_share_buy_btn) {
            // Logs and opens the shop page, then returns before dismiss, so the dialog stays up
            // behind the page.
            ProductStatistics.DetailEvents.logDetailClick(options.categoryId, "save", options.taobaoId, options.colorId);
            ProductWebLauncher.openProductUrl(activity, options.taobaoId, options.url);
            return;
        }
        // Every other button dismisses first. Anything that is not the close button, which means
        // the home button, counts as back home.
        dismiss();
        if (listener == null) {
            return;
        }
        if (id == R.id.try_save_share_close_btn) {
            listener.onClose();
        } else {
            listener.onBackHome();
        }
    }
}
