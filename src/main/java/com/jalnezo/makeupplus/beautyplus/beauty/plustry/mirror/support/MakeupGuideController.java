/*
 * Shows a one-time brand guide overlay and, after it, a tip popup anchored to an ImageView. show
 * displays the guide at most once per controller, and only while TryMakeupPrefs still reports a
 * remaining brand-guide count; each showing uses up one. requestTip marks the tip as wanted: if no
 * guide count remains it shows the tip at once, otherwise the guide's dismiss listener shows it
 * later. markCentered must be called before the tip appears for the centered layout to be used
 * instead of the left-aligned one.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support;

import android.app.Activity;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller.GuideController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.DismissListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Showable;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.guide.target.BrandGuide;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupPrefs;

public class MakeupGuideController {

    private Activity activity;
    private ImageView anchor;

    private Showable guide;
    private TipDialog tipDialog;

    private boolean shown;
    /**
     * Set by requestTip and read on guide dismissal, so the tip follows the guide only if it was
     * asked for.
     */
    private boolean pendingTip;

    private boolean centered;

    public MakeupGuideController(Activity activity, ImageView anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /**
     * Returns early unless the more-color flag is still set, then clears that flag before building
     * the popup. This means the tip is shown at most once while the flag stays cleared.
     */
    private void showTip() {
        if (!TryMakeupPrefs.isMoreColorShown()) {
            return;
        }
        TryMakeupPrefs.hideMoreColor();
        tipDialog = new TipDialog.GuidePopupBuilder(activity).setLayout(R.layout.try_makeup_product_for_more_guide_left_layout).setStyle(3).build();
        if (centered) {
            tipDialog = new TipDialog.GuidePopupBuilder(activity).setLayout(R.layout.try_makeup_product_for_more_guide_center_layout).setStyle(3).build();
            tipDialog.showAt(anchor);
        } else {
            tipDialog = new TipDialog.GuidePopupBuilder(activity).setLayout(R.layout.try_makeup_product_for_more_guide_left_layout).setStyle(3).build();
            tipDialog.showAlignLeft(anchor);
        }
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set before the count check, so a second call does nothing even when the first call found
        // no guide to show.
        if (shown) return;
        shown = true;
        boolean firstShown = TryMakeupPrefs.getBrandGuideCount() > 0;
        if (!firstShown) return;
        // The count is decremented before the guide is built. With a count of 1, the guide shows
        // once and later calls to show skip it.
        TryMakeupPrefs.decrementBrandGuideCount();

        GuideController.Builder builder = new GuideController.Builder(activity)
                .setContainer(android.R.id.content)
                .setEnabled(true)
                .setReuseLayout(false);
        // Runs when the guide closes, and shows the tip only if requestTip has already set
        // pendingTip.
        builder.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if (pendingTip) {
                    showTip();
                }
            }
        });
        builder.addTargets(new GuideTarget[]{
                new BrandGuide(R.id.try_makeup_product_list_series_logo_civ)
        });
        guide = builder.build();
        guide.show();
    }

    public void markCentered() {
        centered = true;
    }

    public void requestTip() {
        pendingTip = true;
        // Uses the same test as show. A zero count means show will not display a guide, so the tip
        // is shown here directly.
        boolean firstShown = TryMakeupPrefs.getBrandGuideCount() > 0;
        if (!firstShown) {
            // guide is not shown, do it now.
            showTip();
        }
    }
}
