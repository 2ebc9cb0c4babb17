/*
 * Drives the real-time theme makeup panel of the selfie camera. It inflates the panel's view stub,
 * reuses or adds a ThemeMakeupFragment found by class-name tag, and wires the alpha seek bar, the
 * favorite controls and the ad image. A selection reaches this class through the fragment's
 * CategoryCallback, which sets currentConcrete and currentCategory and then calls applyConcrete.
 * applyConcrete logs statistics, refreshes the alpha bar, updates the shared MakeupSelection and
 * MakeupState, notifies the PanelListener, and loads or hides the ad picture. bindViews has to run
 * before the other view or fragment methods, because those fields stay null until it does.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.MaterialCenterBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform.ImageTransformation;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.CustomConcreteStats;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.ThemeMakeupFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.CategoryCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup2.MakeupState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.MakeupAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelectedMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelfieViewAdjustHeightHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题美妆相关变量定义和逻辑相关逻辑
 */
public class ThemeMakeupPanel {

    /**
     * Log tag built from the simple class name, giving "Debug_ThemeMakeupPanel".
     */
    private static final String TAG = "Debug_" + ThemeMakeupPanel.class.getSimpleName();

    private Activity activity;
    private ViewGroup panelLayout;
    private ViewGroup makeupContainer;

    private ImageView adImage;
    private TextView alphaText;
    private TextView tipText;
    private SeekBar alphaSeekBar;
    /**
     * Found by tag or created in bindViews; most methods below dereference it directly, so they
     * rely on bindViews having run first.
     */
    private ThemeMakeupFragment fragment;
    /**
     * Set only in onConcreteSelected, so it is null until the fragment reports a first selection;
     * the collect click and onStopTrackingTouch read it directly.
     */
    private ThemeMakeupConcrete currentConcrete;
    private ThemeMakeupCategory currentCategory;

    private TextView collectText;
    private IconFontView collectIcon;

    /**
     * Both animators are rebuilt on every layout change of adImage in setupAdClick, so they stay
     * null until the ad image has been laid out once; the start methods check for that.
     */
    private Animator showAnimator;
    private Animator hideAnimator;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Created once and returned by the getters, so callers hold the same instances that
     * applyConcrete later mutates.
     */
    private MakeupState makeupTracker = new MakeupState();
    private MakeupSelection selection = new MakeupSelection();
    private PanelListener listener;
    private SelfieViewAdjustHeightHelper layoutCalculator = new SelfieViewAdjustHeightHelper();

    private com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Alpha changes are reported only for user drags, the selection after every applied concrete,
     * and open and close are forwarded from the fragment callback.
     */
    public interface PanelListener {
        void onAlphaChanged(int progress);
        void onSelectionChanged(@NonNull MakeupSelection selection);
        void onPanelOpened();
        void onPanelClosed();
    }

    /**
     * Both slide animations and the Glide options are built once here and reused for every show,
     * hide and ad picture load.
     */
    ThemeMakeupPanel(@NonNull Activity activity, @NonNull PanelListener listener) {
        this.activity = activity;
        this.listener = listener;
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
        requestOptions = PlaceholderOptions.placeholder(R.color.transet)
                .transform(new ImageTransformation());
    }

    void bindViews(@NonNull View parent, @NonNull FragmentManager manager,
                   @NonNull ThemeMakeupExtra extra) {
        // Making the stub visible inflates its layout; the lookups below only find the panel views
        // after that.
        ViewStub panel2 = (ViewStub) parent.findViewById(R.id.camera_real_time_panel_vs);
        panel2.setVisibility(View.VISIBLE);

        panelLayout = (ViewGroup) parent.findViewById(R.id.camera_real_time_panel_rl);
        makeupContainer = (ViewGroup) parent.findViewById(R.id.camera_theme_makeup_ll);
        alphaSeekBar = (SeekBar) parent.findViewById(R.id.camera_theme_makeup_alpha_sb);
        alphaSeekBar.setOnSeekBarChangeListener(createSeekBarListener());
        alphaText = (TextView) parent.findViewById(R.id.camera_theme_makeup_alpha_tv);
        collectText = (TextView) parent.findViewById(R.id.theme_collect_makeup_tv);
        collectIcon = (IconFontView) parent.findViewById(R.id.theme_collect_makeup_ifv);
        collectText.setOnClickListener(collectClickListener);
        collectIcon.setOnClickListener(collectClickListener);
        tipText = (TextView) parent.findViewById(R.id.camera_makeup_tip_tv);
        adImage = (ImageView) parent.findViewById(R.id.camera_theme_makeup_ad_civ);
        setupAdClick();

        // Looking the fragment up by class name first lets one restored by the FragmentManager be
        // reused instead of adding a second copy; commitAllowingStateLoss lets the add go through
        // even after the state has been saved.
        String fragmentTag = ThemeMakeupFragment.class.getName();
        fragment = (ThemeMakeupFragment) manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = ThemeMakeupFragment.newInstance(extra);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.camera_real_time_frag_fl, fragment, fragmentTag);
            transaction.commitAllowingStateLoss();
        }
        // The callback and parent layout are set in both branches, so a reused fragment is rebound
        // to this panel's current views and fields.
        fragment.setCallback(createFragmentCallback());
        fragment.setParentLayout((ViewGroup) parent.findViewById(R.id.camera_root_rl));

        // This id is used to put tips in crouton above some view.
        fragment.setTipResId(R.id.camera_crouton_rl);

        // Update it at the end.
        updateAlphaVisibility();
    }

    /**
     * Toggles the favorite flag of the current concrete from either the text or the icon; a 500 ms
     * fast-click guard drops repeated taps, and only unfavoriting logs a delete-collect event.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseFragment.isFastClick(500)) {
                return;
            }
            boolean isFavorite = !currentConcrete.getIsFavorite();
            fragment.updateConcreteItem(currentConcrete, isFavorite);
            updateCollectState(isFavorite);
            if (!isFavorite) {
                CustomConcreteStats.logDeleteCollect(true);
            }
        }
    };

    /**
     * FULL_SCREEN gets the black50 background and every other ratio the gray one; the seek bar
     * style and container height come from the per-ratio params last computed by
     * updateLayoutForRatio.
     */
    void onRatioChanged(CamProperty.PreviewRatio ratio) {
        int bgResId;
        switch (ratio) {
            case FULL_SCREEN:
                bgResId = R.color.black50;
                break;
            default:
                bgResId = R.color.color_8c8c8c;
                break;
        }
        makeupContainer.setBackgroundResource(bgResId);
        fragment.setInteractionEnabled(true);
        updateSeekBarStyle(ratio);
        updateLayoutHeight(ratio);
    }

    void updateExtra(ThemeMakeupExtra extra) {
        if (fragment != null) {
            fragment.setExtra(extra);
        }
    }

    /**
     * The visibility changes at once; the slide animation only plays on top of it when requested.
     */
    void showPanel(boolean withAnim) {
        panelLayout.setVisibility(View.VISIBLE);
        if (withAnim) {
            panelLayout.startAnimation(slideInAnimation);
        }
    }

    void refreshFragment() {
        fragment.loadCategory();
    }

    /**
     * The panel is set GONE before the slide-out animation starts, so it stops taking layout space
     * right away.
     */
    void hidePanel(boolean withAnim) {
        panelLayout.setVisibility(View.GONE);
        if (withAnim) {
            panelLayout.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Only a GONE panel becomes INVISIBLE; a VISIBLE one is left shown. Categories are reloaded
     * only when the fragment has none, so repeated calls do not reload them.
     */
    void dismissPanel() {
        // Keep the panel laid out but not shown.
        if (panelLayout.getVisibility() == View.GONE) {
            panelLayout.setVisibility(View.INVISIBLE);
        }
        if (fragment.isCategoryEmpty()) {
            fragment.loadCategory();
        }
    }

    void stopFragment() {
        fragment.useOrDownloadDefaultConcrete();
    }

    /**
     * Returns false before bindViews, because the fragment is still null then.
     */
    public boolean isFragmentActive() {
        return fragment != null && fragment.isMakeupApplied();
    }

    void showPanelAnimated() {
        showPanel(true);
    }

    /**
     * Unlike showPanelAnimated, hiding also clears the shared SelectedMakeupStore.
     */
    void hidePanelAnimated() {
        hidePanel(true);
        SelectedMakeupStore.getInstance().clear();
    }

    /**
     * Does nothing until the ad image's first layout has built the animator.
     */
    void startAdAnimation() {
        if (showAnimator != null) {
            showAnimator.start();
        }
    }

    /**
     * Runs only while the ad is VISIBLE, so an ad that is already hidden is not animated out
     * again.
     */
    void hideAdAnimation() {
        if (adImage.getVisibility() == View.VISIBLE && hideAnimator != null) {
            hideAnimator.start();
        }
    }

    boolean isPanelVisible() {
        return panelLayout.getVisibility() == View.VISIBLE;
    }

    boolean hasTips() {
        return selection.hasConfigs();
    }

    /**
     * Statistics take one of three paths: none makeup logs noneMakeupStats; a non-AR concrete logs
     * id, favorite and recommend flags plus logConcreteUse; an AR concrete logs id and favorite
     * plus logArConcreteUse.
     */
    private void applyConcrete(ThemeMakeupConcrete concrete) {
        // Handle log.
        if (!ThemeMakeupManager.isNoneMakeup(concrete)) {
            if (!concrete.getIsAR()) {
                CameraActionCenter.makeupStats.log(concrete.getMakeupId(), concrete.getIsFavorite(), concrete.getIsRecommend());
                MakeupAnalytics.getInstance().logConcreteUse();
            } else {
                CameraActionCenter.makeupStats.log(concrete.getMakeupId(), concrete.getIsFavorite());
                MakeupAnalytics.getInstance().logArConcreteUse();
            }
        } else {
            CameraActionCenter.noneMakeupStats.log();
        }

        // Reads currentConcrete, which onConcreteSelected assigns before calling here, so the
        // alpha bar shows the new concrete's values before the selection changes and the listener
        // is notified.
        updateAlphaVisibility();
        selection.applyConcrete(concrete);
        makeupTracker.setConcrete(concrete);
        listener.onSelectionChanged(selection);

        // Load the ad picture if the concrete has one, otherwise hide the ad.
        if (!TextUtils.isEmpty(concrete.getAdPic())) {
            // With the activity released or finishing, the method returns before Glide starts, and
            // the ad image keeps its current state.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // onResourceReady routes to onDrawableReady, which hands the drawable to the base
            // target, plays the show animator and logs an ad impression; a failed load hides the
            // ad instead. The callbacks capture the concrete passed in, so the logs name the
            // concrete whose picture was requested.
            com.bumptech.glide.Glide.with(activity)
                    .load(concrete.getAdPic())
                    .apply(requestOptions)
                    .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(adImage) {
                        public void onDrawableReady(Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            startAdAnimation();
                            CameraActionCenter.adStats.log(concrete.getAdPic(), concrete.getMakeupId(), concrete.getAdType());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            hideAdAnimation();
                        }

                        @Override
                        public void onResourceReady(Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            onDrawableReady(resource, transition);
                        }
                    });
        } else {
            hideAdAnimation();
        }
    }

    /**
     * Returns the live instance held by this panel, not a copy.
     */
    @NonNull
    MakeupSelection getSelection() {
        return selection;
    }

    MakeupState getMakeupTracker() {
        return makeupTracker;
    }

    /**
     * Clearing the activity makes later ad loads in applyConcrete return early; the pending tip
     * hide is removed from the tip view's queue.
     */
    public void release() {
        activity = null;
        tipText.removeCallbacks(hideTipRunnable);
    }

    /**
     * Tips show only when the selection has configs, the current concrete came from an AR category
     * and it has non-empty tips text; currentConcrete is read only after hasTips passes. The text
     * is hidden again after 2000 ms by hideTipRunnable.
     */
    void showTips() {
        if (hasTips() && currentConcrete.getIsFromArCategory() && !TextUtils.isEmpty(currentConcrete.getTips())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(currentConcrete.getTips());
            tipText.postDelayed(hideTipRunnable, 2000);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            tipText.setVisibility(View.GONE);
        }
    };

    /**
     * Passes the available height and three dimension sizes (panel height, seek bar height, seek
     * bar bottom margin) to the helper, which keeps per-ratio params that onRatioChanged also
     * reuses, then applies them for the given ratio.
     */
    void updateLayoutForRatio(int heightSpace, @NonNull CamProperty.PreviewRatio previewRatio) {
        layoutCalculator.determineRatioParam(heightSpace,
                b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height),
                b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height),
                b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom));

        updateSeekBarStyle(previewRatio);
        updateLayoutHeight(previewRatio);
    }

    /**
     * The bar is shown only for a real concrete outside the AR category, with progress set to its
     * real-time alpha; for null, none makeup or AR it is hidden and the progress is left
     * unchanged.
     */
    private void updateAlphaVisibility() {
        boolean showing = hasActiveConcrete() && !currentConcrete.getIsFromArCategory();
        if (showing) {
            updateAlphaBar(true, currentConcrete.getAlphaForRealTimeMakeup());
        } else {
            updateAlphaBar(false, 0);
        }
    }

    private boolean hasActiveConcrete() {
        return currentConcrete != null && !ThemeMakeupManager.isNoneMakeup(currentConcrete);
    }

    private CategoryCallback createFragmentCallback() {
        return new CategoryCallback() {
            // Both flags are always set; when a concrete is selected the list holds just its
            // makeup id, otherwise mFaceMakeupList is left unset.
            private MaterialManageExtra createManageExtra() {
                MaterialManageExtra manageExtra = new MaterialManageExtra();
                manageExtra.mFromThemeMakeup = true;
                if (currentConcrete != null) {
                    List<MaterialManageExtra.FaceMakeup> faceMakeupList = new ArrayList<>();
                    MaterialManageExtra.FaceMakeup faceMakeup = new MaterialManageExtra.FaceMakeup();
                    faceMakeup.mMakeupId = currentConcrete.getMakeupId();
                    faceMakeupList.add(faceMakeup);
                    manageExtra.mFaceMakeupList = faceMakeupList;
                }
                manageExtra.mOnlySupportReal = true;
                return manageExtra;
            }

            @Override
            public void onConcreteSelected(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete) {
                currentCategory = category;
                currentConcrete = concrete;

                applyConcrete(concrete);
                updateCollectState(currentConcrete.getIsFavorite());
                setCollectVisible(hasActiveConcrete());
            }

            @Override
            public void onCategoryLoaded(@NonNull ThemeMakeupCategory category) {
                ThemeMakeupConcrete unavailableItem = currentConcrete;
                if (ThemeMakeupManager.isNoneMakeup(unavailableItem) || category.getConcreteList(true).contains(unavailableItem)) {
                    currentCategory = category;
                }
            }

            @Override
            public void onPanelOpened() {
                listener.onPanelOpened();
            }

            @Override
            public void onPanelClosed() {
                listener.onPanelClosed();
            }

            @Override
            public void onConcreteDownload(ThemeMakeupConcrete makeupConcrete) {
                MaterialCenterBridge.logConcreteStartDownloadFromCamera();
            }

            // Opens the material center with request code 1 and the fragment as the starting host,
            // restricted to real-time materials, and passes a manage extra that carries the
            // current makeup id.
            @Override
            public void onMaterialCenterClicked() {
                MaterialCenterExtra extra = new MaterialCenterExtra();
                extra.mFrom = 0;
                extra.mOnlySupportReal = true;
                extra.mMaterialManageExtra = createManageExtra();
                MaterialCenterBridge.startCenterActivityForResult(fragment, extra, 1);
                ActivityFinisher.afterStart(activity);
                StatisticsLogger.logCenterEnter("");
            }

            @Override
            public void onMaterialManageClicked() {
                StatisticsLogger.logManagerEnter("");
                MaterialCenterBridge.startManagerActivityForResult(fragment, createManageExtra(), 1);
                ActivityFinisher.afterStart(activity);
            }

            // Handles favorite toggles for any concrete in the fragment's list; the panel's
            // collect controls are refreshed only when it is the same instance as currentConcrete.
            @Override
            public void onCollectClicked(@NonNull ThemeMakeupConcrete concrete) {
                boolean isFavorite = !concrete.getIsFavorite();
                if (currentConcrete == concrete) {
                    updateCollectState(isFavorite);
                }
                fragment.updateConcreteItem(concrete, isFavorite);
                if (!isFavorite) {
                    CustomConcreteStats.logDeleteCollect(true);
                }
            }
        };
    }

    /**
     * The text follows every progress change, including setProgress from updateAlphaBar, but the
     * listener hears only user drags, so applying a concrete's stored alpha does not fire
     * onAlphaChanged.
     */
    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alphaText.setText(progress + "");
                if (fromUser) {
                    listener.onAlphaChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SelectedMakeupStore.getInstance().clear();
            }

            // The final progress is saved once per drag as the concrete's user real-time alpha and
            // persisted, and alpha statistics are logged once rather than on each step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentConcrete.setUserRealTimeAlpha(seekBar.getProgress());
                ThemeMakeupConcreteStore.updateConcrete(currentConcrete);
                CameraActionCenter.alphaStats.log(currentConcrete, null, null);
            }
        };
    }

    /**
     * A favorite shows the collected text and filled icon in a fixed color; otherwise the
     * uncollect icon is drawn in white.
     */
    private void updateCollectState(boolean isFavorite) {
        if (isFavorite) {
            collectText.setText(b_2.d(R.string.selfie_theme_collected_concrete));
            collectIcon.setText(b_2.d(R.string.icon_selfie_theme_collect));
            collectIcon.setTextColor(Color.parseColor("#FF5C8A"));
        } else {
            collectText.setText(b_2.d(R.string.selfie_theme_collect_concrete));
            collectIcon.setText(b_2.d(R.string.icon_selfie_theme_uncollect));
            collectIcon.setTextColor(Color.WHITE);
        }
    }

    private void setCollectVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        collectText.setVisibility(visibility);
        collectIcon.setVisibility(visibility);
    }

    /**
     * A ratio whose param reports visible gets the light drawables and white text; every other
     * ratio gets the black variants and black text.
     */
    private void updateSeekBarStyle(@NonNull CamProperty.PreviewRatio previewRatio) {
        if (layoutCalculator.getRatioParam(previewRatio).isVisible()) {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
            alphaText.setTextColor(Color.WHITE);
        } else {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
            alphaText.setTextColor(Color.BLACK);
        }
    }

    /**
     * The container height follows the ratio param's top; setLayoutParams is called only when it
     * differs, so a current height of 300 with a top of 300 causes no relayout.
     */
    private void updateLayoutHeight(@NonNull CamProperty.PreviewRatio previewRatio) {
        SelfieViewAdjustHeightHelper.RatioParam param = layoutCalculator.getRatioParam(previewRatio);
        ViewGroup.LayoutParams params = makeupContainer.getLayoutParams();
        if (params.height != param.getTop()) {
            params.height = param.getTop();
            makeupContainer.setLayoutParams(params);
        }
    }

    /**
     * When hidden, the alpha argument is ignored and the seek bar keeps its previous progress.
     */
    private void updateAlphaBar(boolean visibility, int alpha) {
        int alphaTextBarVisibility = visibility ? View.VISIBLE : View.GONE;
        alphaText.setVisibility(alphaTextBarVisibility);
        alphaSeekBar.setVisibility(alphaTextBarVisibility);
        if (visibility) {
            alphaSeekBar.setProgress(alpha);
        }
    }

    /**
     * The click clears SelectedMakeupStore, then opens the ad URL of the concrete currently in the
     * selection with ACTION_VIEW; a missing concrete or empty URL returns silently, and only a
     * started intent is logged as an ad click.
     */
    private void setupAdClick() {
        adImage.setOnClickListener(view -> {
            SelectedMakeupStore.getInstance().clear();
            if (selection == null) {
                return;
            }
            ThemeMakeupConcrete concrete = selection.getConcrete();
            if (concrete == null) {
                return;
            }
            String adUrl = concrete.getAdUrl();
            if (TextUtils.isEmpty(adUrl)) {
                return;
            }

            Debug.a(TAG, "adUrl: " + adUrl);
            Uri uri = Uri.parse(adUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            CameraActionCenter.adClickStats.log(concrete.getAdPic(), concrete.getMakeupId(), concrete.getAdType());
        });
        // Rebuilt on every layout change because the translation distance is the image width; with
        // a width of 200 px, show slides from 200 to 0 while fading from 0 to 1 over 500 ms, and
        // hide reverses it. Show makes the view VISIBLE when it starts; hide sets it INVISIBLE
        // when it ends, so the view keeps its layout space and width.
        adImage.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationX", adImage.getWidth(), 0.0f);
            showAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alpha, translate);
            showAnimator.setDuration(500);
            showAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    adImage.setVisibility(View.VISIBLE);
                }
            });

            alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            translate = PropertyValuesHolder.ofFloat("translationX", 0.0f, adImage.getWidth());
            hideAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alpha, translate);
            hideAnimator.setDuration(500);
            hideAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    adImage.setVisibility(View.INVISIBLE);
                }
            });
        });
    }
}
