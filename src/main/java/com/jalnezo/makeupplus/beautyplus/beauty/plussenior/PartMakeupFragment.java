/*
 * Runs the part-makeup editing panel: a recycler of materials for the current face part, a mode
 * menu, an alpha seek bar, adjust and face buttons, and a child container that switches between a
 * color panel, a mouth palette panel and a face-lift panel. The presenter pushes a PartItemBean
 * into onPartItemSelected, which fills the recycler and then syncs the alpha bar, the buttons and
 * the submenu through selectPart. User choices from the recycler or a sub panel save the selection
 * in FaceMakeupCache and fetch the part's MakeupResolver. They then hand it to the activity
 * callback by calling resetProcessors, addProcessor and requestRender in that order. Part requests
 * that arrive before onCreateView are parked in pendingApply and pendingPartId and replayed once
 * the recycler and presenter exist. Part 601 is the blusher-color form of part 3, -2 selects
 * face-lift mode, and -1 is the recycler's part id while face-lift is shown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewAnimUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.seekbar.MTSeekBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartTypes;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.PartItemBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.configuration.PartEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.AdjustablePart;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.PartMakeupProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairColorMaskPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.TipPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.PartMakeupMenuLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.PartMakeupRecyclerView;

/**
 * Listens to its own adjust and face buttons and to the alpha seek bar. The presenter built in
 * onCreateView calls back into it through the BeautySeniorContract.View methods, such as
 * onPartItemSelected and showUpdateDialog.
 */
public class PartMakeupFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, BeautySeniorContract.View {
    /**
     * Set only in onAttach, and only when the host activity is a BtMakeupActivity, so it stays
     * null under any other host. The render paths below return early or skip their work when it is
     * null.
     */
    private MakeupCallback callback;
    /**
     * Shared by two modes. For a normal part it shows the stored alpha of the selected material.
     * In face-lift mode (current part id -1) it shows the face-lift value, starting from the
     * center for two-way parts.
     */
    private MTSeekBar mAlphaSeekBar;
    private PartMakeupRecyclerView mPartRecycler;
    private FrameLayout mPartFragmentContainer;
    private LinearLayout menuContainer;
    private Button faceButton;
    private Button adjustButton;
    // whether the adjust button may be shown
    private boolean adjustVisible;
    // whether to show face button
    private boolean faceButtonEnabled;
    /**
     * The child panel now visible, compared by reference in showFragment so that showing the same
     * panel again commits nothing.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Found by its simple-class-name tag first in showPalettePanel, so an instance already held by
     * the child fragment manager is reused instead of duplicated.
     */
    private MouthFragment mPaletteFragment;
    private ColorFragment mColorFragment;
    private FaceLiftFragment mFaceLiftFragment;
    // whether in face-lift mode
    private boolean faceLiftMode;
    /**
     * Format string filled with the progress value for the normal alpha tip in onProgressChanged.
     */
    private String mAlphaFormat;
    /**
     * Prefix joined with a space to the face-lift value to form the tip text when the current part
     * id is -1.
     */
    private String mIntensityFormat;
    /**
     * Set by onFaceButtonEnabled. When false, choosing a hair material (part 12) calls hideSubmenu
     * instead of showing the adjust button.
     */
    private boolean hairAdjustAllowed = false;
    /**
     * Loaded from TipPrefs in onCreateView. While true, the hair-color adjust guide is still due;
     * showAdjustGuide clears it after the first showing.
     */
    protected boolean guideShown = false;
    // presenter for the current fragment
    private BeautySeniorPresenter presenter;
    // false while a part id waits for the presenter or the recycler
    private boolean pendingApply = true;
    /**
     * Part id replayed through selectPartById at the end of onCreateView when pendingApply is
     * false. It may be -2, which restores face-lift mode.
     */
    private int pendingPartId;
    // main menu
    private PartMakeupMenuLayout menuLayout;
    // blush color and type friendly names
    private String blusherTypeText;
    private String blusherColorText;

    /**
     * Each of the three menu listeners first reads FaceMakeupCache for the current part. A stored
     * value of -1 is treated as no selection, so a "none selected" toast and a statistics call are
     * shown instead of switching modes.
     */
    private void bindMenuListeners(View view) {
        // bind makeup bean for smart beauty
        menuLayout = view.findViewById(R.id.v3_beauty_senior_part_menu_v);
        menuLayout.setOnMakeupBeanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int partId = getCurrentPartId();
                // Blusher type (3) and blusher color (601) share one menu item, so both ids lead
                // to the same toggle.
                if (partId == 3 || partId == 601) {
                    // blush and blush color is a single item
                    if (FaceMakeupCache.getInstance().getLongValue(getCurrentPartId()) != -1) {
                        menuLayout.toggleBlusher();
                        // Raises the cache flag for part 3 before the matching scheme is applied.
                        FaceMakeupCache.getInstance().setFlag(3, true);
                        // The mode after the toggle decides the scheme. Blusher mode shows the
                        // color tip and applies 601; otherwise the type tip is shown and 3 is
                        // applied.
                        if (menuLayout.getIsBlusherMode()) {
                            if (callback != null) {
                                callback.showTip(true, blusherColorText, true);
                            }
                            presenter.applyScheme(601, null);
                        } else {
                            MakeupStatistics.logBlusherTypeSwitch();
                            if (callback != null) {
                                callback.showTip(true, blusherTypeText, true);
                            }
                            presenter.applyScheme(3, null);
                        }
                    } else {
                        ToastUtils.show(R.string.senior_none_blusher_tip);
                        MakeupStatistics.logNoneSelectedTip("");
                    }
                } else if (partId == 2) {
                    menuLayout.toggleMouth();
                    selectPart(partId);
                } else if (PartTypes.isSpecialNativeType(partId)) {
                    menuLayout.toggleColorInitial(partId);
                    selectPart(partId);
                }
            }
        });

        menuLayout.setOnMouthClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the stored value of the current part, not of part 2 directly; the
                // listener relies on part 2 being current when the mouth toggle is tapped.
                if (FaceMakeupCache.getInstance().getLongValue(getCurrentPartId()) != -1) {
                    MakeupStatistics.logMouthModeClick();
                    menuLayout.toggleMouth();
                    selectPart(2);
                } else {
                    ToastUtils.show(R.string.senior_none_mouth_tip);
                    MakeupStatistics.logNoneSelectedTip("");
                }
            }
        });

        menuLayout.setOnColorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int partId = getCurrentPartId();
                if (FaceMakeupCache.getInstance().getLongValue(partId) != -1) {
                    // Each of parts 4, 10 and 11 has its own click statistic; other parts with a
                    // selection still toggle, just without a log.
                    if (partId == 4) {
                        MakeupStatistics.logEyebrowColorClick();
                    } else if (partId == 10) {
                        MakeupStatistics.logEyelineColorClick();
                    } else if (partId == 11) {
                        MakeupStatistics.logEyelashColorClick();
                    }
                    menuLayout.toggleColorInitial(partId);
                    selectPart(partId);
                } else {

                    if (partId == 4) {
                        ToastUtils.show(R.string.senior_none_eyebow_tip);
                    } else if (partId == 10) {
                        ToastUtils.show(R.string.senior_none_eyeline_tip);
                    } else if (partId == 11) {
                        ToastUtils.show(R.string.senior_none_eyelash_tip);
                    } else {
                        // A part without its own toast returns here, so neither a toast nor the
                        // "none selected" log appears for it.
                        return;
                    }
                    MakeupStatistics.logNoneSelectedTip("");
                }
            }
        });
    }

    /**
     * Show fragment
     * @param fragment the fragment to show
     */
    private void showFragment(BaseFragment fragment) {
        // Choosing the visible panel again is a no-op, which avoids an empty transaction and keeps
        // the panel's state.
        if (mCurrentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().
                beginTransaction();
        if (mCurrentFragment != null) {
            // The previous panel is hidden, not removed, so its state survives and showing it
            // later needs no new instance.
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // New panels are tagged with their simple class name; the show*Panel and showFaceLift
            // methods rely on that tag to find and reuse them.
            transaction.add(R.id.v3_beauty_part_fragment_fl, fragment,
                    fragment.getClass().getSimpleName());
        }
        // Commits even after the state has been saved; a transaction committed then may be lost if
        // the fragment is recreated.
        transaction.commitAllowingStateLoss();
        // Updated right away, although the commit runs asynchronously, so a second call before the
        // commit still compares against the new panel.
        mCurrentFragment = fragment;
    }

    /**
     * Update the adjust and face buttons
     * @param partId the current part
     * @param longValue the selected item id of the part
     */
    private void updateFaceButton(int partId, long longValue) {
        // Hair (part 12) shows both buttons only when a real material is chosen (longValue > 0)
        // and the adjust flag is set. With the pressed face drawable, a hair id of -1 hides both.
        if (12 == partId) {
            if (longValue > 0 && adjustVisible) {
                adjustButton.setVisibility(View.VISIBLE);
                // The adjust button has already been set, so a disabled face button only skips the
                // face button's update.
                if (!faceButtonEnabled) return;
                faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
                faceButton.setVisibility(View.VISIBLE);
            } else {
                adjustButton.setVisibility(View.INVISIBLE);
                if (!faceButtonEnabled) return;
                faceButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // For other parts the adjust button is shown when allowed but never hidden here.
            // selectPartById passes -2 for face-lift, which also takes this branch.
            if (adjustVisible) adjustButton.setVisibility(View.VISIBLE);
            if (!faceButtonEnabled) return;
            faceButton.setBackgroundResource(R.drawable.v3_beauty_common_select_face_bg_sel);
            faceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adjust menu height according to screen resolution
     */
    private void adjustMenuHeight() {
        if (menuContainer == null) return;
        ViewGroup.LayoutParams lps = menuContainer.getLayoutParams();
        // Height of a 3:4 preview spanning the screen width, rounded to the nearest pixel.
        // Example: a width of 1080 gives 1080 × 4 / 3 + 0.5 = 1440.5, which truncates to 1440.
        int height = (int) (ScreenUtil2.getScreenWidth(getActivity()) * 4F / 3F + 0.5F);
        // Whatever screen height is left below that preview, minus the padding dimension, becomes
        // the candidate menu height; on a 1920-pixel screen that is 480 minus the padding.
        int h = ScreenUtil2.getScreenHeight(getActivity()) - height
                - getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty_padding);
        // The fixed dimension is a floor, so a short screen, where the candidate can even be
        // negative, still gets a usable menu.
        lps.height = Math.max(h,
                getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty));
        menuContainer.setLayoutParams(lps);
    }

    private void showFaceLift() {
        // A newly made panel gets the listener attached; an existing one found by tag is only
        // refreshed before being shown.
        mFaceLiftFragment = (FaceLiftFragment) getChildFragmentManager().findFragmentByTag(
                FaceLiftFragment.class.getSimpleName());
        if (mFaceLiftFragment == null) {
            mFaceLiftFragment = new FaceLiftFragment();
            mFaceLiftFragment.setListener(new FaceLiftFragment.FaceLiftListener() {
                @Override
                public void onReset() {
                    callback.refreshFaceLift();
                }

                @Override
                public void onValueChanged(BeautyFaceLiftManager.FaceLiftPart part, int progress) {
                    // Mirrors a face-lift part's value on the shared alpha bar, with a center
                    // start for two-way parts, so the bar matches the chosen part.
                    if (mAlphaSeekBar != null) {
                        mAlphaSeekBar.setCenterStartProgress(part.isTwoWayAdjust());
                        mAlphaSeekBar.setProgress(progress);
                    }
                }
            });
        } else {
            mFaceLiftFragment.refresh();
        }
        showFragment(mFaceLiftFragment);
    }

    private void showColorPanel(int partLevel) {
        mColorFragment = (ColorFragment) getChildFragmentManager().findFragmentByTag(
                ColorFragment.class.getSimpleName());
        if (mColorFragment == null) {
            mColorFragment = new ColorFragment();
            // The listener is attached only when the panel is first created; a panel found by tag
            // keeps the one it already has.
            mColorFragment.setListener(new ColorFragment.OnMaterialSelectListener() {
                @Override
                public void onMaterialSelected(@NonNull ThemeMakeupMaterial material) {
                    mPartRecycler.setCurrentColorMaterial(material);
                    // save the color selection
                    FaceMakeupCache.getInstance().setLongValue(material.getNativePosition(),
                            material.getMaterialId());
                    MakeupStatistics.logColorSelect(getCurrentPartId());
                    FaceMakeupCache.getInstance().setRecentMakeup(null);
                    if (callback == null) return;
                    PartMakeupProcessor partMakeup = PartMakeupProcessor.getPartMakeup(
                            getCurrentPartId());
                    if (partMakeup == null) return;
                    MakeupResolver schemeProcessor = partMakeup.getSchemeProcessor();
                    if (schemeProcessor == null) return;
                    // The resolver's level is set to the current part before it is added, so the
                    // render targets that part.
                    schemeProcessor.setLevel(getCurrentPartId());
                    // Clears the pipeline first so that only this resolver runs, then renders with
                    // no delay.
                    callback.resetProcessors();
                    callback.addProcessor(schemeProcessor);
                    callback.requestRender(0);
                }
            });
        }
        // Called on every show, even for a reused panel, so the panel always follows the requested
        // part.
        mColorFragment.showPart(partLevel);
        showFragment(mColorFragment);
    }

    private void showPalettePanel() {
        mPaletteFragment = (MouthFragment) getChildFragmentManager().findFragmentByTag(
                MouthFragment.class.getSimpleName());
        if (mPaletteFragment == null) {
            mPaletteFragment = new MouthFragment();
            mPaletteFragment.setListener(new MouthFragment.OnMouthSelectListener() {
                @Override
                public void onMouthSelected(String name, int color) {
                    // Mouth colors are saved under key 201 through the presenter and flagged in
                    // the cache, separately from the mouth material under part 2.
                    presenter.savePartSelection(201, color);
                    FaceMakeupCache.getInstance().setFlag(201, true);
                    // reset the recent makeup
                    FaceMakeupCache.getInstance().setRecentMakeup(null);
                    MakeupStatistics.logPaletteSelect();
                    if (callback == null) return;
                    PartMakeupProcessor partMakeup = PartMakeupProcessor.getPartMakeup(2);
                    if (partMakeup == null) return;
                    MakeupResolver schemeProcessor = partMakeup.getSchemeProcessor();
                    if (schemeProcessor == null) return;
                    // With no mouth material (a negative stored value), the resolver is
                    // deactivated before rendering, so only a chosen lip material draws.
                    if (FaceMakeupCache.getInstance().getLongValue(2) < 0) {
                        schemeProcessor.setActive(false);
                    }
                    schemeProcessor.setLevel(getCurrentPartId());
                    callback.showTip(true, name, true);
                    callback.resetProcessors();
                    callback.addProcessor(schemeProcessor);
                    callback.requestRender(0);
                }
            });
        }
        // The palette opens on the mouth type stored under 201, or 0 when none is stored.
        mPaletteFragment.setMouthType((int) FaceMakeupCache.getInstance().getLongValueOr(201, 0));
        showFragment(mPaletteFragment);
    }

    /**
     * Refresh the menu and the sub panel for the given part
     * @param partId the part to show
     */
    private void selectPart(int partId) {
        // Copies the recycler's current material and color choice into the menu before deciding
        // the submenu, so the menu reflects the newest selection.
        menuLayout.setMakeupBean(mPartRecycler.getSelectedMaterial(true));
        menuLayout.setColorMaterial(mPartRecycler.getCurrentColorMaterial());
        long selectedId = FaceMakeupCache.getInstance().getLongValue(partId);
        menuLayout.updateMode(partId, selectedId);
        // Enabled by default, then narrowed for blusher parts just below.
        menuLayout.setBlusherModeEnable(true);
        if (PartTypes.isBlusherNativeType(partId)) {
            mPartFragmentContainer.setVisibility(View.GONE);
            // In blusher mode with no real selection (0 or -1), the blusher toggle is disabled so
            // the user cannot switch to a color with nothing to color.
            if (menuLayout.getIsBlusherMode() && selectedId <= 0) {
                menuLayout.setBlusherModeEnable(false);
            } else {
                menuLayout.setBlusherModeEnable(true);
            }
        } else if (partId == 2) {
            // Outside mouth mode, a real selection opens the palette. With none, the container is
            // hidden and toggleMouth flips the mode, so the next call takes the else branch.
            if (!menuLayout.getIsMouthMode()) {
                if (selectedId > 0) {
                    mPartFragmentContainer.setVisibility(View.VISIBLE);
                    showPalettePanel();
                } else {
                    mPartFragmentContainer.setVisibility(View.GONE);
                    menuLayout.toggleMouth();
                }
            } else {
                mPartFragmentContainer.setVisibility(View.GONE);
            }
            // The mouth toggle is usable only while a real mouth material (id > 0) is chosen.
            menuLayout.setMouthModeEnable(selectedId > 0);
        } else if (PartTypes.isSpecialNativeType(partId)) {
            // The same pattern as the mouth: a real selection opens the color panel, and with none
            // the color mode is flipped and the container hidden.
            if (!menuLayout.isColorInitial(partId)) {
                if (selectedId > 0) {
                    mPartFragmentContainer.setVisibility(View.VISIBLE);
                    showColorPanel(partId);
                } else {
                    menuLayout.toggleColorInitial(partId);
                    mPartFragmentContainer.setVisibility(View.GONE);
                }
            } else {
                mPartFragmentContainer.setVisibility(View.GONE);
            }
            menuLayout.setColorModeEnable(selectedId > 0);
        } else {
            mPartFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives recycler events. onPartItemSelected also calls it directly with fromRelativeMenu
     * true for programmatic selections.
     */
    protected PartMakeupRecyclerView.PartMakeupItemClickListener itemClickListener = new PartMakeupRecyclerView.PartMakeupItemClickListener() {
        @Override
        public void onClear() {
            // Shows the update dialog; onPartItemSelected reaches this when the material's version
            // range check fails.
            AppModuleBridge.buildUpdateDialog(getActivity(),
                    getResources().getString(R.string.app_update_msg));
        }

        @Override
        public void onDownloadRequested(ThemeMakeupMaterial material) {
            // When this check returns false, a network error toast is shown and no download
            // starts.
            if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.error_network);
            } else {
                // A material without a download URL is skipped silently.
                if (TextUtils.isEmpty(material.getDownUrl())) {
                    return;
                }
                MaterialDownloadTask task = new MaterialDownloadTask(material);
                task.start();
            }
        }

        @Override
        public void onMaterialSelected(final ThemeMakeupMaterial material, int position, boolean fromRelativeMenu) {
            // cancel the recent makeup
            FaceMakeupCache.getInstance().setRecentMakeup(null);

            // save user selected item directly
            presenter.saveMaterialSelection(material, getCurrentPartId());
            // Render delay in milliseconds, set to 500 below only for non-hair parts when
            // needsHairGuide is true.
            long delay = 0;
            // Programmatic selections (fromRelativeMenu true) skip the click statistics, so only
            // user taps are counted.
            if (!fromRelativeMenu) {
                // prefer the statistics id, fall back to the material id
                String itemId = !TextUtils.isEmpty(material.getStaticsId()) ?
                        material.getStaticsId() : "" + material.getMaterialId();
                MakeupStatistics.logMaterialClick(itemId, getCurrentPartId());

                // statistics
                if (material.getMaterialId() > 0) {
                    FaceMakeupCache.getInstance().incrementClickCount(getCurrentPartId());
                }
            }
            // The selection is already saved by this point, so a missing callback skips only the
            // rendering.
            if (callback == null) return;

            // A negative material id picks the processor at index -1 instead of the part's own.
            // Blusher color 601 folds to 3, so both blusher forms share one processor. Example: id
            // -1 on part 4 uses index -1.
            int index = material.getMaterialId() < 0 ? -1 :
                    getCurrentPartId();
            if (601 == index) {
                index = 3;
            }
            // The matching menu toggle is enabled only for a real material (id > 0).
            if (getCurrentPartId() == 2) {
                menuLayout.setMouthModeEnable(material.getMaterialId() > 0);
            } else if (PartTypes.isSpecialNativeType(getCurrentPartId())) {
                menuLayout.setColorModeEnable(material.getMaterialId() > 0);
            } else if (PartTypes.isBlusherNativeType(getCurrentPartId())) {
                menuLayout.setBlusherModeEnable(material.getMaterialId() > 0);
            }
            PartMakeupProcessor partMakeup = PartMakeupProcessor.getPartMakeup(index);
            if (partMakeup == null) return;
            MakeupResolver schemeProcessor = partMakeup.getSchemeProcessor();
            if (schemeProcessor == null) return;
            schemeProcessor.setMaterial(material);
            schemeProcessor.setLevel(getCurrentPartId());
            String name = material.getTitle();
            callback.showTip(true, name, true);
            callback.resetProcessors();
            callback.addProcessor(schemeProcessor);
            if (getCurrentPartId() == 12) {
                // For hair, a "none" material hides both buttons. A real one shows the adjust
                // button and guide only when hairAdjustAllowed is set and the check on the default
                // mask path passes.
                if (material.getMaterialId() < 0) {
                    adjustButton.setVisibility(View.INVISIBLE);
                    if (faceButtonEnabled) {
                        faceButton.setVisibility(View.INVISIBLE);
                    }
                } else if (hairAdjustAllowed &&
                        com.renvozo.library.util.d.b_2.j(HairColorMaskPaths.getDefaultMaskPath())) {
                    adjustButton.setVisibility(View.VISIBLE);
                    showAdjustGuide();
                    if (faceButtonEnabled) {
                        faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
                        faceButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise the callback prepares hair color, and the method returns without
                    // requesting a render here.
                    hideSubmenu();
                    return;
                }
            } else {
                // A 500 ms delay is used when no hair is chosen and the device is high-end;
                // otherwise the render is immediate.
                delay = needsHairGuide() ? 500 : 0;
            }
            callback.requestRender(delay);
        }
    };

    /**
     * @return true when no hair material is selected and the device level check passes
     */
    public boolean needsHairGuide() {
        // A negative stored value for part 12 means no hair material is selected.
        return FaceMakeupCache.getInstance().getLongValue(12) < 0 && DeviceLevel.isHighEnd();
    }

    /**
     * Hide the submenu
     */
    private void hideSubmenu() {
        if (callback == null) return;
        callback.prepareHairColor();
    }

    private void showAdjustGuide() {
        if (getActivity() == null) return;
        // One-shot: the guide shows only while guideShown is true. Both the field and the stored
        // preference are then cleared, so later sessions skip it too.
        if (!guideShown) return;
        guideShown = false;
        TipPrefs.setHairColorAdjustTip(false);
        // Kept in a field so a tap on the adjust button and onDestroy can dismiss it.
        guidePopup = new TipDialog.GuidePopupBuilder(getActivity())
                .setLayout(R.layout.beauty_hair_color_adjust_guide_popup)
                .setStyle(1)
                .setCancelable(true)
                .setDuration(3)
                .build();
        guidePopup.showAt(adjustButton);
    }

    private TipDialog guidePopup;

    @Override
    public void showUpdateDialog() {
        AppModuleBridge.buildUpdateDialog(getActivity(),
                getResources().getString(R.string.app_update_msg));
    }

    /**
     * Update the alpha bar from the stored value of the selected material
     * @param alpha not used
     */
    public void updateAlphaBar(int alpha) {
        // The alpha argument is ignored; progress comes from FaceMakeupCache for the selected
        // material.
        if (mAlphaSeekBar == null) return;
        int partLevel = getCurrentPartId();
        mAlphaSeekBar.setCenterStartProgress(false);
        int progress = -1;
        // Passes true only for part 3, the same flag selectPart uses when reading the selected
        // material.
        ThemeMakeupMaterial material = mPartRecycler.getSelectedMaterial(
                partLevel == 3);
        // Only a downloaded real material has an alpha. Hair materials (native position 12) read
        // getFaceIndex, and all others read getNativeIndex.
        if (material != null && material.getMaterialId() > 0L && DownloadStateHelper.getDownloadState(material) ==
                DownloadState.FINISH) {
            if (material.getNativePosition() == 12) {
                progress = FaceMakeupCache.getInstance().getFaceIndex(material.getMaterialId());
            } else {
                progress = FaceMakeupCache.getInstance().getNativeIndex(material.getMaterialId());
            }
        }
        // A negative progress hides the bar. Example: a material still downloading keeps progress
        // at -1, so the bar is GONE.
        if (progress >= 0) {
            mAlphaSeekBar.setVisibility(View.VISIBLE);
            mAlphaSeekBar.setProgress(progress);
        } else {
            mAlphaSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Apply the given part, with a preselected makeup when refId is positive
     * @param lid The part level
     * @param refId The material id
     */
    public void applyPart(int lid, long refId) {
        // 601 is folded to 3 before logging, then turned back into 601 when the menu is in blusher
        // mode, so the menu mode decides which blusher form is applied rather than the caller.
        if (lid == 601) lid = 3;
        MakeupLog.log(lid + "");

        if (lid == 3 && menuLayout.getIsBlusherMode()) {
            lid = 601;
        }
        if (presenter != null) {
            if (lid == 3 && menuLayout.getIsBlusherMode()) {
                lid = 601;
            }
            if (refId > 0) {
                // The id is stored on the shared enum constant before applyScheme reads it. Enum
                // constants are single instances, so the value persists until the next assignment.
                BeautySeniorPresenter.SchemeApplyType.SELECT_PART_MAKEUP.makeupId = refId;
                presenter.applyScheme(lid, BeautySeniorPresenter.SchemeApplyType.SELECT_PART_MAKEUP);
            } else {
                presenter.applyScheme(lid, BeautySeniorPresenter.SchemeApplyType.SELECT_PART);
            }
        } else {
            // perform when the presenter is ready
            pendingApply = false;
            pendingPartId = lid;
        }
    }

    public void applyPartSelection(int partLevel, boolean useDefaultPosition) {
        // -2 means face-lift, which only refreshes the face-lift panel; any other part gets a
        // scheme applied, with 3 turned into 601 in blusher mode.
        if (partLevel != -2) {
            if (partLevel == 3 &&
                    menuLayout.getIsBlusherMode()) {
                partLevel = 601;
            }
            presenter.startApplyScheme(partLevel, null, useDefaultPosition);
        } else if (mFaceLiftFragment != null) {
            mFaceLiftFragment.refresh();
        }
    }

    /**
     * Forwards download progress for the material to the recycler; it does nothing before the view
     * exists.
     */
    public void setMaterial(ThemeMakeupMaterial material) {
        if (mPartRecycler != null) {
            mPartRecycler.refreshDownloadProgress(material);
        }
    }

    @Override
    public void onPartItemSelected(PartItemBean bean) {
        if (null == bean) {
            return;
        }
        // The materials are set and the callback notified before colors and selection, so
        // selectMaterialById works on the new list.
        mPartRecycler.setMaterials(bean.getPartId(), bean.getPartItem());
        if (callback != null) {
            callback.onPartItemChanged(bean.getPartId(), bean.getPartItem());
        }
        mPartRecycler.setColorMaterials(bean.getRelationItem(), bean.getPartRelationSelectId());
        mPartRecycler.selectMaterialById(bean.getPartSelectItemId(), bean.isAutoScroll());
        // The alpha argument is unused by updateAlphaBar; only the selection it computes matters.
        updateAlphaBar(bean.getPartSelectItemId() > 0 ? bean.getAlpha() : -1);
        updateFaceButton(bean.getPartId(), bean.getPartSelectItemId());
        // Runs after selectMaterialById so the menu and submenu read the freshly selected
        // material.
        selectPart(getCurrentPartId());

        // Only beans marked as makeup go on to apply the selected material automatically.
        if (!bean.getIsMakeup()) {
            return;
        }
        ThemeMakeupMaterial material = mPartRecycler.getSelectedMaterial(false);
        if (null == material) {
            return;
        }
        if (VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
            // The "none" item (id -1) is applied directly, with fromRelativeMenu true, so no click
            // is counted.
            if (material.getMaterialId() == -1L) {
                itemClickListener.onMaterialSelected(material, mPartRecycler.getCurrentPosition(), true);
                return;
            } else {
                DownloadState downloadState = DownloadStateHelper.getDownloadState(material);
                // A download in progress is left alone. Any state other than INIT or DOWNLOADING
                // is treated as ready and applied. INIT starts a download and falls through to
                // applyPartSelection.
                if (downloadState == DownloadState.DOWNLOADING) {
                    return;
                } else if (downloadState != DownloadState.INIT) {
                    itemClickListener.onMaterialSelected(material, mPartRecycler.getCurrentPosition(), true);
                    return;
                } else {
                    itemClickListener.onDownloadRequested(material);
                }
            }
        } else {
            // Out-of-range versions show the update dialog and then still fall through to
            // applyPartSelection.
            itemClickListener.onClear();
        }

        applyPartSelection(bean.getPartId(), false);
    }

    public void setFaceLiftPart(BeautyFaceLiftManager.FaceLiftPart part) {
        if (mFaceLiftFragment != null) {
            mFaceLiftFragment.refreshPart(part);
        }
    }

    public void setAdjustVisibleFlag(boolean visible) {
        // Only records the flag; the button changes at the next onCreateView or updateFaceButton.
        setAdjustButtonVisible(visible, false);
    }

    public boolean handlePartEntity(PartEntity entity) {
        // Returns true, and selects the entity's id, only in face-lift mode with a non-null
        // entity; otherwise the caller handles it.
        if (faceLiftMode && entity != null) {
            selectPartById(entity.getId());
            return true;
        }
        return false;
    }

    public void applyPartWithDefaultPosition(int partLevel) {
        applyPartSelection(partLevel, true);
    }

    public void removeFaceLiftPart(BeautyFaceLiftManager.FaceLiftPart part) {
        if (mFaceLiftFragment != null) {
            // Resets the face-lift panel's values for this part; it is a no-op before that panel
            // exists.
            mFaceLiftFragment.refreshPartDefaults(part);
        }
    }

    public void onFaceButtonEnabled(boolean faceAdjustAllowed) {

        // Shows the adjust button and tries the guide whatever the argument, then stores
        // hairAdjustAllowed for later hair selections and renders again.
        adjustButton.setVisibility(View.VISIBLE);
        showAdjustGuide();
        if (faceButtonEnabled) {
            faceButton.setBackgroundResource(R.drawable.v3_beauty_face_press);
            faceButton.setVisibility(View.VISIBLE);
        }
        hairAdjustAllowed = faceAdjustAllowed;
        if (callback != null) {
            callback.requestRender(0);
        }
    }

    public void setAdjustButtonVisible(boolean visible, boolean directly) {
        // With directly false, only the flag changes and the visibility waits for the next update.
        adjustVisible = visible;
        if (directly) {
            if (adjustVisible) {
                adjustButton.setVisibility(View.VISIBLE);
            } else {
                adjustButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int getCurrentPartId() {
        // Returns 0 before onCreateView, when no recycler exists.
        return mPartRecycler != null ? mPartRecycler.getCurrentPartId() : 0;
    }

    public void enableFaceButton() {
        // No method in this class sets it back to false. When called before onCreateView, the face
        // button is shown there; after that, updateFaceButton uses it.
        faceButtonEnabled = true;
    }

    /**
     * Clear the part selection
     */
    public void clearPartSelection(boolean refresh) {
        // Selects id -1, the "none" item, in the recycler; refresh is passed through unchanged.
        mPartRecycler.selectMaterialByIdPartial(-1, refresh);
    }

    public void selectPartById(int partId) {
        // Updated first, so every branch below, including the parked one, records whether
        // face-lift was asked for.
        faceLiftMode = partId == -2;
        if (mPartRecycler == null) {
            // perform when the recycler is initialized
            pendingApply = false;
            pendingPartId = partId;
        } else if (faceLiftMode) {
            // level = -1, reset part selection
            mPartRecycler.setCurrentPartId(-1);
            if (mPartFragmentContainer != null) {
                mPartFragmentContainer.setVisibility(View.VISIBLE);
                // The menu hides while the face-lift panel and alpha bar show; this is skipped
                // when the container does not exist yet.
                menuLayout.setVisibility(View.GONE);
                mAlphaSeekBar.setVisibility(View.VISIBLE);
                showFaceLift();
            }
            // Passes -2 with no selection, which takes updateFaceButton's non-hair branch.
            updateFaceButton(partId, -1);
        } else if (presenter != null) {
            // Same blusher rule as applyPart: part 3 becomes 601 while the menu is in blusher
            // mode.
            if (partId == 3 && menuLayout.getIsBlusherMode()) {
                partId = 601;
            }
            presenter.applyScheme(partId, null);
        } else {
            // perform when the presenter is ready
            pendingApply = false;
            pendingPartId = partId;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any exception thrown by the cast leaves callback null.
        try {
            if (context instanceof BtMakeupActivity) {
                callback = (BtMakeupActivity) context;
            }
        } catch (Exception ex) {
            Debug.b(ex);
            callback = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when isFastClick(500) is true, before either button is handled.
        if (isFastClick(500)) return;
        int viewId = v.getId();
        if (viewId == R.id.v3_beauty_adjust_btn) {
            // For hair, the guide popup is dismissed before the hair adjust action so it does not
            // linger over the next screen.
            if (getCurrentPartId() == 12) {
                if (guidePopup != null) {
                    guidePopup.dismiss();
                }
                if (callback != null) {
                    callback.onHairAdjustClick();
                }
            } else {
                if (callback != null) {
                    callback.onAdjustClick();
                }
            }
        } else if (viewId == R.id.v3_beauty_face_btn) {
            if (getCurrentPartId() == 12) {
                // The face action is not offered for hair; a toast explains it instead.
                ToastUtils.show(R.string.v3_beauty_hair_no_support);
            } else {
                if (callback != null) {
                    callback.onFaceClick();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the menu height because the screen width and height change on rotation.
        adjustMenuHeight();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_beauty_makeup_senior_fragment, container, false);
        ViewAnimUtil.applyLayoutAnimation(view.findViewById(R.id.v3_beauty_function_op_rl));
        mAlphaSeekBar = view.findViewById(R.id.v3_beauty_alpha_bar);
        mAlphaFormat = getResources().getString(R.string.beauty_makeup_alpha);
        mIntensityFormat = getResources().getString(R.string.try_makeup_color_pick_intensity);
        mAlphaSeekBar.setOnSeekBarChangeListener(this);
        faceButton = view.findViewById(R.id.v3_beauty_face_btn);
        faceButton.setOnClickListener(this);
        // The two buttons take their first visibility from flags that may have been set before the
        // view existed.
        if (faceButtonEnabled) {
            faceButton.setVisibility(View.VISIBLE);
        }
        adjustButton = view.findViewById(R.id.v3_beauty_adjust_btn);
        adjustButton.setOnClickListener(this);
        if (adjustVisible) {
            adjustButton.setVisibility(View.VISIBLE);
        } else {
            adjustButton.setVisibility(View.INVISIBLE);
        }
        menuContainer = view.findViewById(R.id.v3_beauty_senior_part_makeup_menu_ll);
        // Consumes every touch on the menu area so that touches do not pass through to views
        // beneath it.
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // consume touches on the menu area
                return true;
            }
        });
        // Runs after menuContainer is found; earlier calls return early on the null check.
        adjustMenuHeight();
        mPartRecycler = view.findViewById(R.id.v3_beauty_senior_part_makeup_v);
        mPartRecycler.setPartMakeupItemClick(itemClickListener);
        mPartFragmentContainer = view.findViewById(R.id.v3_beauty_part_fragment_fl);
        bindMenuListeners(view);
        blusherTypeText = BaseApplication.getApplication().getResources().
                getString(R.string.beauty_switch_blusher_type);
        blusherColorText = BaseApplication.getApplication().getResources().
                getString(R.string.beauty_switch_blusher_color);
        // Read before the presenter exists, so a selection replayed below already knows whether
        // the guide is due.
        guideShown = TipPrefs.isHairColorAdjustTip();
        // Created after the recycler and menu are bound, because the replay below and the
        // presenter's callbacks use them.
        presenter = new BeautySeniorPresenter(this);
        // Replays a part request that arrived before the view existed; pendingApply is not reset
        // here.
        if (!pendingApply) {
            selectPartById(pendingPartId);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the guide so the popup does not outlive the fragment.
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean userTouch) {
        // Only user drags on the alpha bar update the tip, so programmatic setProgress calls stay
        // silent.
        if (seekBar.getId() == R.id.v3_beauty_alpha_bar && userTouch && callback != null) {
            String name;
            if (getCurrentPartId() == -1) {
                if (BeautyFaceLiftManager.getInstance().getCurrentPart().isTwoWayAdjust()) {
                    // Two-way face-lift parts center on 50. Example: progress 80 gives "intensity
                    // 30", and progress 20 gives -30.
                    progress -= 50;
                }
                name = mIntensityFormat + " " + progress;
            } else {
                name = String.format(mAlphaFormat, progress);
            }
            callback.showTip(false, name, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback == null) return;
        // Clears the drag tip before applying the value.
        callback.showTip(false, "", false);
        if (seekBar.getId() == R.id.v3_beauty_alpha_bar) {
            int progress = seekBar.getProgress();
            if (getCurrentPartId() == -1) {
                // In face-lift mode the value becomes the current part's base value and is applied
                // through the callback.
                BeautyFaceLiftManager.getInstance().setCurrentBaseValue(progress);
                BeautyFaceLiftManager.FaceLiftPart part = BeautyFaceLiftManager.getInstance()
                        .getCurrentPart();
                callback.applyFaceLift(part, progress);
                MakeupStatistics.logFaceLiftAdjust(part);
            } else {
                // reset the recent make up
                FaceMakeupCache.getInstance().setRecentMakeup(null);
                // For other parts, an AdjustablePart carrying the part id and alpha is the only
                // processor in the pipeline for this render.
                AdjustablePart adjustablePart = new AdjustablePart();
                adjustablePart.setPositionAndAlpha(getCurrentPartId(), progress);
                callback.resetProcessors();
                callback.addProcessor(adjustablePart);
                callback.requestRender(0);
                MakeupStatistics.logAlphaAdjust(getCurrentPartId());
            }
        }
    }
}
