/*
 * Runs the theme makeup panel. It embeds a child ThemeMakeupFragment and receives its selection
 * callbacks through one anonymous listener. Each chosen theme or recent look is turned into values
 * in the shared FaceMakeupCache singleton plus a series of processors handed to the host activity,
 * after which the host is asked to render. The processor order is fixed: initProcessors resets the
 * cached theme and adds disabled ClearMakeup layers, then a HalfFaceMakeup, then one resolver per
 * supported part. An alpha seek bar shows the chosen theme's stored strength and pushes per-part
 * strengths back to the host when a drag ends.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.MaterialCenterBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewAnimUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.ThemeMakeupAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.ThemeMakeupFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.StrengthCalc;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairColorMaskPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.ClearMakeup;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.HalfFaceMakeup;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.PartMakeupProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

import java.util.HashMap;
import java.util.List;

public class MakeupThemeFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Passed as the tip text when a seek-bar drag ends, together with a false flag, to clear the
     * strength tip.
     */
    public static final String EMPTY = "";
    private ViewGroup fragmentContainer;
    private ThemeMakeupFragment themeFragment;
    /**
     * Assigned only in onAttach and only when the context is a BtMakeupActivity; otherwise it
     * stays null, which is why most callbacks check it before use.
     */
    private MakeupCallback host;
    /**
     * Format string loaded in onViewCreated; onProgressChanged formats the current progress int
     * into it for the tip.
     */
    private String alphaFormat;
    private SeekBar alphaBar;
    private Button faceButton;
    /**
     * Records a showFaceButton call made before the view exists, so that onViewCreated can apply
     * it once the button is found.
     */
    private boolean faceButtonVisible;
    private Button adjustButton;
    /**
     * Same pending-state role for the adjust button; setAdjustButtonVisible can be called before
     * or after the view is created.
     */
    private boolean adjustButtonVisible;
    /**
     * Read only when a config list is applied, to pick between preparing hair color and rendering
     * straight away; the setter also requests a render.
     */
    private boolean wifiOnly = false;
    /**
     * Target of every selection and panel event from the child fragment, wired in
     * initThemeFragment; its handlers write the selection into FaceMakeupCache and push processors
     * to host.
     */
    private ThemeMakeupListener themeMakeupListener = new ThemeMakeupListener() {

        // Shared by the material center and material manager launchers; it flags the request as
        // coming from theme makeup and passes the cached face makeup list.
        private MaterialManageExtra buildManageExtra() {
            MaterialManageExtra extra = new MaterialManageExtra();
            extra.mFromThemeMakeup = true;
            extra.mFaceMakeupList = FaceMakeupCache.getInstance().getFaceMakeupList();
            extra.mOnlySupportReal = false;
            return extra;
        }

        // Walks each config that has a material and branches on its native position. Positions
        // 401, 1001 and 1101 only store the material id; 601 stores an option value and a native
        // index; every other position stores an option value, a strength, and may add a part
        // resolver. Each strength is StrengthCalc.toPercent of the overall alpha and that config's
        // filter, so one alpha scales all parts.
        private void applyConfigList(@NonNull List<ThemeMakeupConcreteConfig> configList, int alpha) {
            boolean hasHairColor = false;
            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                if (material == null) {
                    continue;
                }

                int nativePos = material.getNativePosition();
                if (nativePos == 401
                        || nativePos == 1001
                        || nativePos == 1101) {
                    FaceMakeupCache.getInstance().setLongValue(nativePos, material.getMaterialId());
                } else if (nativePos == 601) {
                    FaceMakeupCache.getInstance().setOptionValue(nativePos, material.getMaterialId());
                    FaceMakeupCache.getInstance().setNativeIndex(
                            material.getMaterialId(),
                            StrengthCalc.toPercent(alpha, filterOf(config))
                    );
                } else {
                    // Positions 2 and 4 write an extra cache entry under their own keys: the mouth
                    // type under 201, and removeEyebrow as 1 or 0 under 402.
                    if (nativePos == 2) {
                        FaceMakeupCache.getInstance().setLongValue(201, (long) config.getMouthType());
                    }
                    if (nativePos == 4) {
                        FaceMakeupCache.getInstance().setLongValue(402, config.getRemoveEyebrow() ? 1L : 0L);
                    }
                    long materialId = material.getMaterialId();
                    // Position 12 is the only one stored through setFaceIndex instead of
                    // setNativeIndex, and it sets the flag that selects the hair-color path after
                    // the loop.
                    if (nativePos == 12) {
                        hasHairColor = true;
                        FaceMakeupCache.getInstance().setFaceIndex(materialId, StrengthCalc.toPercent(alpha, filterOf(config)));
                    } else {
                        FaceMakeupCache.getInstance().setNativeIndex(materialId, StrengthCalc.toPercent(alpha, filterOf(config)));
                    }
                    FaceMakeupCache.getInstance().setOptionValue(nativePos, materialId);

                    // Parts with no PartMakeupProcessor or no resolver keep their cache values but
                    // add no processor. Found resolvers are added disabled, carrying the material
                    // and its needShow flag.
                    PartMakeupProcessor processor = PartMakeupProcessor.getPartMakeup(nativePos);
                    if (processor == null) {
                        continue;
                    }
                    MakeupResolver resolver = processor.getSchemeProcessor();
                    if (resolver == null) {
                        continue;
                    }
                    resolver.setNeedShow(material.getNeedShow());
                    resolver.setEnabled(false);
                    resolver.setMaterial(material);
                    host.addProcessor(resolver);
                }
            }

            // Hair color needs its mask prepared first unless it is allowed and already present
            if (hasHairColor && (!wifiOnly || !b_2.j(HairColorMaskPaths.getDefaultMaskPath()))) {
                host.prepareHairColor();
            } else {
                host.requestRender(0L);
            }
        }

        @Override
        public void onCategorySelected(@NonNull ThemeMakeupCategory category) {
            ThemeMakeupConcrete concrete = FaceMakeupCache.getInstance().getTheme();
            if (ThemeMakeupManager.isNoneMakeup(concrete)
                    || category.getConcreteList().contains(concrete) || category.getCategoryId() == -1004L) {
                FaceMakeupCache.getInstance().setThemeCategory(category);
            }
            if (!ThemeMakeupManager.isNoneMakeup(concrete) && concrete != null) {
                int alpha = FaceMakeupCache.getInstance().getFaceIndex(concrete.getMakeupId());
                setAlphaProgress(alpha);
            } else {
                setAlphaProgress(-1);
            }
        }

        @Override
        public void onConcreteSelected(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete) {
            RecentMakeupConcrete recentMakeupConcrete = FaceMakeupCache.getInstance().getRecentMakeup();
            if (themeFragment != null
                    && recentMakeupConcrete != null) {
                themeFragment.refreshRecent(null);
            }
            FaceMakeupCache.getInstance().setThemeCategory(category);
            FaceMakeupCache.getInstance().setTheme(concrete);
            FaceMakeupCache.getInstance().setThemeBackup(concrete);
            ThemeMakeupAnalytics.trackImpress(concrete);
            FaceMakeupCache.getInstance().setRecentMakeup((RecentMakeupConcrete) null);
            FaceMakeupCache.getInstance().setLastRecentMakeup((RecentMakeupConcrete) null);

            // The none theme hides the bar, resets to the cleared processors, turns half-face off
            // and renders right away. When host is null it returns before any processor work.
            if (ThemeMakeupManager.isNoneMakeup(concrete)) {
                if (host == null) {
                    return;
                }
                setAlphaProgress(-1);
                initProcessors();
                HalfFaceMakeup halfFaceMakeup = new HalfFaceMakeup();
                FaceMakeupCache.getInstance().setOptionValue(-5, 0L); // 不设置半脸化妆
                host.addProcessor(halfFaceMakeup);
                host.requestRender(0L);
            } else {
                // Type 0 marks a theme selection; onRecentSelected uses -8 for recent looks.
                FaceMakeupCache.getInstance().setType(0);

                List<ThemeMakeupConcreteConfig> configList = concrete.getThemeMakeupConcreteConfigList();
                // An empty config list, or no host, hides the bar and returns before the tip,
                // processors and ad update.
                if (configList == null || configList.size() == 0 || host == null) {
                    setAlphaProgress(-1);
                    return;
                }
                host.showTip(true, concrete.getName(), true);

                // Strength is remembered per makeup id, and -1 means nothing is stored yet. For
                // example, the first pick of a theme whose getMakeupAlpha is 80 stores 80 and
                // shows 80. If the user then drags to 40, buildPartAlphaMap stores 40, so picking
                // the theme again restores 40.
                int alpha = FaceMakeupCache.getInstance().getFaceIndex(concrete.getMakeupId());
                if (alpha == -1) {
                    alpha = concrete.getMakeupAlpha();
                    FaceMakeupCache.getInstance().putFaceIndex(concrete.getMakeupId(), alpha);
                }
                setAlphaProgress(alpha);

                // The same order is used on every selection path: reset and clear layers first,
                // then the half-face processor, then the part resolvers from applyConfigList.
                initProcessors();
                HalfFaceMakeup halfFaceMakeup = new HalfFaceMakeup();
                FaceMakeupCache.getInstance().setOptionValue(-5,
                        concrete.getIsHalfFace() ? 1L : 0L);
                host.addProcessor(halfFaceMakeup);

                applyConfigList(configList, alpha);
            }

            // Reached only with a non-null host, because both early returns above cover the null
            // case.
            showAd(concrete);
        }

        @Override
        public void onRecentSelected(@NonNull ThemeMakeupCategory category, @NonNull RecentMakeupConcrete recentMakeupConcrete, int position) {
            FaceMakeupCache.getInstance().setType(-8);

            List<ThemeMakeupConcreteConfig> configList = recentMakeupConcrete.getConfigList();
            if (ListUtils.isEmpty(configList) || host == null) {
                return;
            }
            // The adapter position is zero-based, so one is added before it is logged.
            MakeupStatistics.setRecentPosition(position + 1);
            MakeupStatistics.logRecent(recentMakeupConcrete);

            ThemeMakeupConcrete themeMakeupConcrete = FaceMakeupCache.getInstance().getTheme();
            if (themeFragment != null
                    && themeMakeupConcrete != null) {
                themeFragment.updateConcrete(null);
            }

            setAlphaProgress(-1);
            FaceMakeupCache.getInstance().setRecentMakeup(recentMakeupConcrete);
            FaceMakeupCache.getInstance().setLastRecentMakeup(recentMakeupConcrete);
            FaceMakeupCache.getInstance().setThemeCategory(category);
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
            FaceMakeupCache.getInstance().setThemeBackup((ThemeMakeupConcrete) null);

            host.showTip(true, recentMakeupConcrete.getName(), true);

            initProcessors();
            HalfFaceMakeup halfFaceMakeup = new HalfFaceMakeup();
            FaceMakeupCache.getInstance().setOptionValue(-5, recentMakeupConcrete.getIsHalfFace() ? 1L : 0L);
            host.addProcessor(halfFaceMakeup);
            applyConfigList(configList, 70);

            // Ads are tied to themes only, so a recent look always hides them.
            host.hideAd();
        }

        @Override
        public void onConcreteClicked(ThemeMakeupConcrete concrete) {
            // A click only logs; selection work happens in onConcreteSelected.
            MaterialCenterBridge.logConcreteStartDownloadFromBeauty();
        }

        @Override
        public void onOpenMaterialCenter() {
            // The activity is started from the child fragment with request code 1, so any result
            // is delivered to that fragment rather than to this one.
            MaterialCenterExtra extra = new MaterialCenterExtra();
            extra.mFrom = 0;
            extra.mOnlySupportReal = false;
            extra.mMaterialManageExtra = buildManageExtra();
            MaterialCenterBridge.startCenterActivityForResult(themeFragment, extra, 1);
            ActivityFinisher.afterStart(getActivity());

            StatisticsLogger.logCenterEnter("");
        }

        @Override
        public void onOpenMaterialManage() {
            StatisticsLogger.logManagerEnter("");

            MaterialCenterBridge.startManagerActivityForResult(themeFragment, buildManageExtra(), 1);
            ActivityFinisher.afterStart(getActivity());
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPanelOpened() {
            if (host != null) {
                host.onThemePanelOpened();
            }
        }

        @Override
        public void onPanelClosed() {
            if (host != null) {
                host.onThemePanelClosed();
            }
        }
    };

    public static MakeupThemeFragment newInstance() {
        return new MakeupThemeFragment();
    }

    /**
     * A missing config counts as filter 0 when a strength is computed.
     */
    private int filterOf(ThemeMakeupConcreteConfig config) {
        if (config == null) {
            return 0;
        }

        return config.getFilter();
    }

    /**
     * Shows the ad only when the theme has a non-empty ad picture; a null theme or empty picture
     * hides it.
     */
    private void showAd(@Nullable ThemeMakeupConcrete theme) {
        if (theme != null && !TextUtils.isEmpty(theme.getAdPic())) {
            host.showAd(theme);
        } else {
            host.hideAd();
        }
    }

    /**
     * Called when a drag ends. It stores the new alpha as the current theme's strength, then maps
     * each part to toPercent(alpha, filter). It returns an empty map when there is no theme or no
     * configs.
     */
    private HashMap<PartPosition, Integer> buildPartAlphaMap(int alpha) {
        HashMap<PartPosition, Integer> map = new HashMap<>(8);
        ThemeMakeupConcrete concrete = FaceMakeupCache.getInstance().getTheme();
        if (concrete == null) {
            return map;
        }

        // Stored before the config list is read, so the new strength is kept even if the list
        // turns out empty or fails to load.
        FaceMakeupCache.getInstance().putFaceIndex(concrete.getMakeupId(), alpha);

        List<ThemeMakeupConcreteConfig> configList = null;
        // An exception from the getter is printed and treated the same as an empty list.
        try {
            configList = concrete.getThemeMakeupConcreteConfigList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ListUtils.isEmpty(configList)) {
            return map;
        }

        for (ThemeMakeupConcreteConfig config : configList) {
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            if (material == null) {
                continue;
            }

            PartPosition partPosition = PartPosition.getByNativeValue(material.getNativePosition());
            // Unknown positions and the three color parts plus blusher get no map entry.
            if (partPosition == PartPosition.UNKNOWN || partPosition == PartPosition.EYE_BROW_COLOR
                    || partPosition == PartPosition.EYE_LINER_COLOR
                    || partPosition == PartPosition.EYE_LASH_COLOR
                    || partPosition == PartPosition.BLUSHER) {
                continue;
            }

            map.put(partPosition, StrengthCalc.toPercent(alpha, filterOf(config)));
        }

        return map;
    }

    /**
     * Reuses a child already present in the container, for example after recreation; otherwise it
     * adds a new one with commitAllowingStateLoss. On both paths the listener and container are
     * set and categories are loaded, so fragmentContainer should be set beforehand.
     */
    private void initThemeFragment() {
        themeFragment = (ThemeMakeupFragment) getChildFragmentManager().findFragmentById(R.id.beauty_makeup_theme_makeup_frag_fl);
        if (themeFragment == null) {
            ThemeMakeupExtra extra = new ThemeMakeupExtra();
            extra.mFrom = 1;
            extra.mAttach = 1;

            themeFragment = ThemeMakeupFragment.newInstance(extra);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.beauty_makeup_theme_makeup_frag_fl, themeFragment);
            transaction.commitAllowingStateLoss();
        }
        themeFragment.setMaterialListener(themeMakeupListener);
        themeFragment.setContainerView(fragmentContainer);
        themeFragment.loadCategory();
    }

    /**
     * Clears the cached theme state, then adds fifteen disabled ClearMakeup processors covering
     * levels 1 to 14 and 17, in a non-ascending order. Every selection path calls this before
     * adding its own processors.
     */
    private void initProcessors() {
        FaceMakeupCache.getInstance().resetTheme();
        ClearMakeup mSkinMakeup = new ClearMakeup();
        mSkinMakeup.setEnabled(false);
        mSkinMakeup.setLevel(1);
        host.addProcessor(mSkinMakeup);
        ClearMakeup mEyeBrowMakeup = new ClearMakeup();
        mEyeBrowMakeup.setEnabled(false);
        mEyeBrowMakeup.setLevel(2);
        host.addProcessor(mEyeBrowMakeup);
        ClearMakeup eyeSocmetics = new ClearMakeup();
        eyeSocmetics.setEnabled(false);
        eyeSocmetics.setLevel(3);
        host.addProcessor(eyeSocmetics);
        ClearMakeup mBlusher = new ClearMakeup();
        mBlusher.setEnabled(false);
        mBlusher.setLevel(6);
        host.addProcessor(mBlusher);
        ClearMakeup mLipstick = new ClearMakeup();
        mLipstick.setEnabled(false);
        mLipstick.setLevel(5);
        host.addProcessor(mLipstick);
        ClearMakeup eyeBorw = new ClearMakeup();
        eyeBorw.setEnabled(false);
        eyeBorw.setLevel(4);
        host.addProcessor(eyeBorw);
        ClearMakeup Loose = new ClearMakeup();
        Loose.setEnabled(false);
        Loose.setLevel(10);
        host.addProcessor(Loose);
        ClearMakeup colorTone = new ClearMakeup();
        colorTone.setEnabled(false);
        colorTone.setLevel(11);
        host.addProcessor(colorTone);
        ClearMakeup Lusterpolish = new ClearMakeup();
        Lusterpolish.setEnabled(false);
        Lusterpolish.setLevel(8);
        host.addProcessor(Lusterpolish);
        ClearMakeup Eyeliner = new ClearMakeup();
        Eyeliner.setEnabled(false);
        Eyeliner.setLevel(9);
        host.addProcessor(Eyeliner);
        ClearMakeup mShadow = new ClearMakeup();
        mShadow.setEnabled(false);
        mShadow.setLevel(7);
        host.addProcessor(mShadow);
        ClearMakeup mBackImg = new ClearMakeup();
        mBackImg.setEnabled(false);
        mBackImg.setLevel(13);
        host.addProcessor(mBackImg);
        ClearMakeup newbrow = new ClearMakeup();
        newbrow.setEnabled(false);
        newbrow.setLevel(14);
        host.addProcessor(newbrow);
        ClearMakeup eyeLash = new ClearMakeup();
        eyeLash.setEnabled(false);
        eyeLash.setLevel(12);
        host.addProcessor(eyeLash);
        ClearMakeup part17Makeup = new ClearMakeup();
        part17Makeup.setEnabled(false);
        part17Makeup.setLevel(17);
        host.addProcessor(part17Makeup);
    }

    /**
     * A negative progress hides the bar with GONE; zero or more shows it and sets the value. Calls
     * made before the view exists are ignored.
     */
    public void setAlphaProgress(int progress) {
        if (alphaBar == null) {
            return;
        }
        if (progress >= 0) {
            if (alphaBar.getVisibility() != View.VISIBLE) {
                alphaBar.setVisibility(View.VISIBLE);
            }
            alphaBar.setProgress(progress);
        } else {
            alphaBar.setVisibility(View.GONE);
        }
    }
    public void setThemeValue(long themeId, String value) {
        if (themeFragment != null) {
            themeFragment.applyMakeupOrRandom(themeId, value);
        }
    }
    public void setFragmentContainer(ViewGroup view) {
        fragmentContainer = view;
    }

    /**
     * The flag is kept even without a view. INVISIBLE rather than GONE keeps the button's layout
     * space.
     */
    public void setAdjustButtonVisible(boolean visible) {
        adjustButtonVisible = visible;
        if (adjustButton == null) {
            return;
        }

        adjustButton.setVisibility(adjustButtonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showFaceButton() {
        faceButtonVisible = true;
        if (faceButton != null) {
            faceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the current theme when it is not none and is either not finished downloading or not in
     * the local cache. Drops the recent look when it is not finished. Both drops are written back
     * to the cache. The ad, child highlights and bar then follow what remains; reset also tells
     * the child that the makeup changed.
     */
    public void refreshState(boolean reset) {
        ThemeMakeupCategory category = FaceMakeupCache.getInstance().getThemeCategory();
        ThemeMakeupConcrete concrete = FaceMakeupCache.getInstance().getTheme();
        RecentMakeupConcrete recentConcrete = FaceMakeupCache.getInstance().getRecentMakeup();
        if (concrete != null
                && (!ThemeMakeupManager.isNoneMakeup(concrete)
                && (DownloadStateHelper.getDownloadState(concrete) != DownloadState.FINISH
                        || !ThemeMakeupManager.isInLocalCache(concrete)))) {
            concrete = null;
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        showAd(concrete);

        if (recentConcrete != null) {
            if (DownloadStateHelper.getDownloadState(recentConcrete) != DownloadState.FINISH) {
                recentConcrete = null;
                FaceMakeupCache.getInstance().setRecentMakeup((RecentMakeupConcrete) null);
            }
        }
        if (themeFragment != null) {
            themeFragment.updateConcrete(concrete);
            themeFragment.refreshRecent(recentConcrete);
            if (reset) {
                themeFragment.onMakeupChanged(category, concrete);
            }

            int alpha = -1;
            if (concrete != null && !ThemeMakeupManager.isNoneMakeup(concrete)) {
                alpha = FaceMakeupCache.getInstance().getFaceIndex(concrete.getMakeupId());
            }
            setAlphaProgress(alpha);
        }
    }

    /**
     * Sets the cache to the none theme with no recent look.
     */
    public void persistSelection() {
        FaceMakeupCache.getInstance().setTheme(ThemeMakeupManager.getInstance().getNoneConcrete());
        FaceMakeupCache.getInstance().setRecentMakeup((RecentMakeupConcrete) null);
    }

    /**
     * Only the next applyConfigList reads the flag; the render request here does not reapply
     * configs.
     */
    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;

        if (host != null) {
            host.requestRender(0L);
        }
    }

    /**
     * Loads categories only when the child reports its data as not loaded.
     */
    public void ensureThemeLoaded() {
        if (themeFragment.isDataNotLoaded()) {
            themeFragment.loadCategory();
        }
    }

    /**
     * Null-safe reload, also called from onResume while visible.
     */
    public void refreshTheme() {
        if (themeFragment != null) {
            themeFragment.loadCategory();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof BtMakeupActivity) {
                host = (BtMakeupActivity) context;
            }
        } catch (Exception e) {
            Debug.b(e);
            host = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (isFastClick(500)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.v3_beauty_adjust_btn) {
            if (host != null) {
                host.onAdjustClick();
            }
        } else if (id == R.id.v3_beauty_face_btn) {
            if (host != null) {
                host.onFaceClick();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_beauty_makeup_theme_fragment, container, false);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || host == null) {
            return;
        }

        String progressText = String.format(alphaFormat, progress);
        host.showTip(false, progressText, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            refreshTheme();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (host != null) {
            host.showTip(false, EMPTY, false);
            host.updatePartAlpha(buildPartAlphaMap(seekBar.getProgress()));
            MakeupStatistics.logAlphaAdjust();
            FaceMakeupCache.getInstance().setRecentMakeup((RecentMakeupConcrete) null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout opLayout = (RelativeLayout) view.findViewById(R.id.v3_beauty_function_op_rl);

        alphaBar = (SeekBar) view.findViewById(R.id.v3_beauty_alpha_bar);
        alphaFormat = getResources().getString(R.string.beauty_makeup_alpha);
        alphaBar.setOnSeekBarChangeListener(this);

        faceButton = (Button) view.findViewById(R.id.v3_beauty_face_btn);
        faceButton.setOnClickListener(this);
        if (faceButtonVisible) {
            faceButton.setVisibility(View.VISIBLE);
        }

        adjustButton = (Button) view.findViewById(R.id.v3_beauty_adjust_btn);
        adjustButton.setOnClickListener(this);
        if (adjustButtonVisible) {
            adjustButton.setVisibility(View.VISIBLE);
        } else {
            adjustButton.setVisibility(View.INVISIBLE);
        }

        ViewAnimUtil.applyLayoutAnimation(opLayout);
        initThemeFragment();
    }
}
