/*
 * Runs the selfie camera's bottom panel, which switches between a beauty page and a filter page
 * that share one alpha seek bar and its label. init has to run before any method that touches
 * views. It inflates the stub, wires the tab and seek-bar listeners, adds or reuses both
 * fragments, restores the saved tab and shows the matching fragment. The beautyMode flag routes
 * the bar. In beauty mode its changes go to the beauty fragment; otherwise they set the renderer's
 * filter intensity and are stored on currentFilter. Fragment events reach the owner through
 * PanelListener, and setupLayout and applyRatio restyle and resize the panel for the preview
 * ratio.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.RenderEffectController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.seekbar.MTSeekBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.MagicTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.FilterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.filter.helper.FilterLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.MakeupFilterStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.beautypanel.BottomBeautyFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter.MakeupFilterFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.filter.MakeupFilterView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelfieViewAdjustHeightHelper;

public class BeautyFilterPanel {

    /**
     * Log tag used by renderFilter's Debug.c call.
     */
    private static final String TAG = "Debug_" + BeautyFilterPanel.class.getSimpleName();


    /**
     * 卡片高度调节器
     */
    private SelfieViewAdjustHeightHelper layoutConfig = new SelfieViewAdjustHeightHelper();

    /**
     * Set in init; addFragments and refreshState both open their transactions on it.
     */
    private FragmentManager fragmentManager;

    /**
     * 美妆面板引用
     */
    private BottomBeautyFragment beautyFragment;

    /**
     * 滤镜面板引用
     */
    private MakeupFilterFragment filterFragment;

    /**
     * 根View
     */
    private ViewGroup rootPanel;

    /**
     * 底部视图
     */
    private ViewGroup bottomPanel;

    /**
     * 透明度进度条
     */
    private MTSeekBar alphaSeekBar;

    /**
     * 透明度文字
     */
    private TextView alphaText;

    /**
     * 美化按钮
     */
    private FrameLayout beautyButton;

    /**
     * 美化文字
     */
    private MagicTextView beautyText;

    /**
     * 滤镜按钮
     */
    private FrameLayout filterButton;

    /**
     * 滤镜文字
     */
    private MagicTextView filterText;

    /**
     * 是否处于美化模式标记
     */
    private boolean beautyMode;

    /**
     * 底部容器弹出动画
     */
    private Animation showAnimation;

    /**
     * 底部容器收起动画
     */
    private Animation hideAnimation;

    /**
     * 回调接口
     */
    private PanelListener panelListener;

    /**
     * 当前的滤镜对象
     */
    private MakeupFilter currentFilter;

    /**
     * 拍照渲染器
     */
    private RenderEffectController renderer;


    /**
     * Only stores the listener and renderer and loads the two slide animations; every view and
     * fragment field stays null until init.
     */
    BeautyFilterPanel(@NonNull Activity activity, @NonNull RenderEffectController renderer, @NonNull PanelListener listener) {
        this.panelListener = listener;
        this.renderer = renderer;

        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
    }

    /**
     * 页签点击回调
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click from any other view leaves beautyMode unchanged, but the steps below still
            // restyle, persist and refresh.
            int id = v.getId();
            if (id == R.id.camera_beauty_fl) {
                // 点击切换到【美化】模式
                beautyMode = true;
                CameraActionCenter.BEAUTY_TAB_CLICK.log();
            } else if (id == R.id.camera_filter_fl) {
                // 点击切换到【滤镜】模式
                beautyMode = false;
                CameraActionCenter.FILTER_TAB_CLICK.log();
            }

            updateTextStyles();

            // Saved so the next init can restore the same tab through
            // CameraPrefs.isBeautyPanelSelected.
            CameraPrefs.setBeautyPanelSelected(beautyMode);

            // Swaps the visible fragment and reloads the bar from the page that is now active.
            refreshState();
        }
    };

    /**
     * alpha变更回调
     */
    private SeekBar.OnSeekBarChangeListener alphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // In beauty mode the bar edits the beauty fragment's current item, and fromUser is
            // passed along unchanged.
            if (isBeautyMode()) {
                /** 同步调整美化面板 */
                beautyFragment.updateValue(seekBar.getProgress(), fromUser);
            } else {
                setAlphaProgress(progress);

                if (fromUser) {
                    // Scales progress to 0..1 by the bar's max; for example, progress 70 with a
                    // max of 100 gives 0.7. The 1f forces float division, since 70 / 100 in ints
                    // would give 0.
                    renderer.setIntensity(1f * progress / seekBar.getMax());
                    // Relies on onFilterSelected having set currentFilter. The stored user alpha
                    // is what getFilterAlpha prefers the next time this filter is shown or
                    // rendered.
                    currentFilter.setUserAlpha(progress);
                    MakeupFilterStore.updateFilter(currentFilter);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * 美化面板的回调
     */
    private BottomBeautyFragment.BeautyListener beautyCallback = new BottomBeautyFragment.BeautyListener() {

        @Override
        public void onCurrentValueChanged(int preProgress) {
            // Mirrored only on the beauty page, so the filter's alpha shown on the bar is not
            // overwritten while the filter page is active.
            if (isBeautyMode()) {
                setAlphaProgress(preProgress);
            }
        }

        @Override
        public void onSmoothChanged(int beautyType, float newProgress) {
            // Smoothing changes reach the owner as onAlphaChanged, and beautyType is not passed
            // on.
            panelListener.onAlphaChanged(newProgress);
        }

        @Override
        public void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, int action, float intensity) {
            // Only the part and intensity are forwarded; the action value is dropped.
            panelListener.onFaceLiftChanged(part, intensity);
        }

        @Override
        public void onWhitenChanged(int beautyType, float newProgress) {
            panelListener.onBeautyIntensityChanged(newProgress);
        }
    };

    /**
     * 滤镜面板的回调
     */
    private MakeupFilterView filterCallback = new MakeupFilterView() {
        @Override
        public void onLoadStart() {
            // The filter fragment starting to load is reported as onReset, and finishing as
            // onBeautyReset below.
            panelListener.onReset();
        }

        @Override
        public void onFilterSelected(@NonNull MakeupFilter filter) {
            currentFilter = filter;

            // The original filter means no filter: the bar is hidden on the filter page and
            // renderFilter clears the effect.
            final boolean isOriginal = FilterManager.isOriginal(filter);

            panelListener.onNoFilterChanged(isOriginal);

            // On the beauty page the bar belongs to the beauty fragment, so only currentFilter and
            // the renderer change here. refreshState shows this filter's alpha when the user
            // switches back.
            if (!isBeautyMode()) {
                setSeekBarVisible(!isOriginal);

                if (!isOriginal) {
                    setAlphaProgress(getFilterAlpha(filter));
                }
            }

            renderFilter(filter);
        }

        @Override
        public void onLoadFinish() {
            panelListener.onBeautyReset();
        }
    };

    /**
     * Calls beautyFragment.getCurrentPart even in filter mode, so addFragments must have run
     * first. part is dereferenced only when beauty mode is on, because of the short-circuit &&.
     */
    private void setAlphaProgress(int progress) {
        alphaSeekBar.setProgress(progress);
        String progressStr = progress + "";
        CameraRealTimeMakeupManager.FaceLiftPart part = beautyFragment.getCurrentPart();

        // Center-start parts get a signed label and a bar drawn from the middle. Progress 30 shows
        // "-20", 50 shows "0" and 80 shows "30"; every other case shows the raw number.
        if (isBeautyMode() && part.isCenterStart()) {
            progressStr = (progress - 50) + "";
            alphaSeekBar.setCenterStartProgress(true);
        } else {
            alphaSeekBar.setCenterStartProgress(false);
        }

        alphaText.setText(progressStr);
    }

    /**
     * A null or original filter clears the effect with setEffect(null). Otherwise the effect comes
     * from the filter id's config path, and intensity is alpha / 100, so a user alpha of 65 gives
     * 0.65.
     */
    private void renderFilter(@Nullable MakeupFilter makeupFilter) {
        if (makeupFilter != null && !FilterManager.isOriginal(makeupFilter)) {
            final String filterId = makeupFilter.getFilterId();
            final String filterConfigPath = FilterLoader.getFilterConfigPath(filterId);

            int filterAlpha = getFilterAlpha(makeupFilter);
            renderer.setEffect(filterConfigPath);
            renderer.setIntensity(filterAlpha / 100.f);

            Debug.c(TAG, "renderFilter()...filterId=" + filterId + ",filterAlpha=" + filterAlpha);
        } else {
            renderer.setEffect(null);
        }
    }

    private int getFilterAlpha(MakeupFilter filter) {
        // getUserAlpha is boxed, and null means the user never dragged for this filter. For
        // example, a null user alpha with a default alpha of 80 yields 80.
        return filter.getUserAlpha() != null ? filter.getUserAlpha() : filter.getAlpha();
    }

    /**
     * 更新拖动条
     */
    private void updateSeekBarStyle(CamProperty.PreviewRatio ratio) {
        // When the ratio parameters report not visible, the bar uses black drawables and black
        // text; otherwise it uses the white set. In the black branch the center-start drawable
        // takes a color resource, and in the white branch a shape drawable.
        SelfieViewAdjustHeightHelper.RatioParam ratioParam = layoutConfig.getRatioParam(ratio);
        boolean visible = ratioParam.isVisible();
        int textColor;
        if (!visible) {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_with_tick_mark_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
            alphaSeekBar.setCenterStartProgressDrawable(R.color.black);
            textColor = Color.BLACK;
        } else {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_with_tick_mark_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
            alphaSeekBar.setCenterStartProgressDrawable(R.drawable.common_makeup_alpha_sb_progress_shape);
            textColor = Color.WHITE;

        }
        alphaText.setTextColor(textColor);

    }

    /**
     * 更新高度
     */
    private void updatePanelHeight(CamProperty.PreviewRatio ratio) {
        // The panel height follows the ratio's top value. Layout params are reassigned only when
        // the height differs, which avoids a needless relayout.
        SelfieViewAdjustHeightHelper.RatioParam ratioParam = layoutConfig.getRatioParam(ratio);
        ViewGroup.LayoutParams layoutParams = bottomPanel.getLayoutParams();
        if (layoutParams.height != ratioParam.getTop()) {
            layoutParams.height = ratioParam.getTop();
            bottomPanel.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置进度条隐藏或显示
     *
     * @param visible 显示
     */
    private void setSeekBarVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the tabs below do not shift when it
        // toggles.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;

        alphaSeekBar.setVisibility(visibility);
        alphaText.setVisibility(visibility);
    }

    /**
     * 初始化美化和滤镜面板
     */
    private void addFragments() {
        // Each fragment is first looked up by its class-name tag, so instances the manager already
        // holds are reused and only new ones are added. Both share the same container, and
        // refreshState later decides which one is visible.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 美化面板处理
        final String beautyTag = BottomBeautyFragment.class.getName();
        beautyFragment = (BottomBeautyFragment) fragmentManager.findFragmentByTag(beautyTag);
        if (beautyFragment == null) {
            beautyFragment = BottomBeautyFragment.newInstance();
            transaction.add(R.id.camera_beauty_filter_frag_fl, beautyFragment, beautyTag);
        }
        // The listener is set on both the new and the reused path, so a found instance also
        // reports to this panel.
        beautyFragment.setListener(beautyCallback);

        // 滤镜面板处理
        final String filterTag = MakeupFilterFragment.class.getName();
        filterFragment = (MakeupFilterFragment) fragmentManager.findFragmentByTag(filterTag);
        if (filterFragment == null) {
            filterFragment = MakeupFilterFragment.newInstance();
            transaction.add(R.id.camera_beauty_filter_frag_fl, filterFragment, filterTag);
        }
        filterFragment.setListener(filterCallback);

        // commitAllowingStateLoss lets the commit go through even after the host's state has been
        // saved, at the cost of that change possibly being lost.
        transaction.commitAllowingStateLoss();
    }

    private void refreshState() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Exactly one fragment is shown and the other hidden, chosen by beautyMode; the null
        // checks skip a fragment that is not set.
        final BaseFragment showFragment = isBeautyMode() ? beautyFragment : filterFragment;
        final BaseFragment hideFragment = isBeautyMode() ? filterFragment : beautyFragment;

        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }

        if (showFragment != null) {
            transaction.show(showFragment);
        }
        transaction.commitAllowingStateLoss();

        if (isBeautyMode()) {
            // With no selection in the beauty fragment, the bar's visibility and value are left
            // exactly as they were.
            if (beautyFragment.hasSelection()) {
                setSeekBarVisible(true);
                int progress = beautyFragment.getCurrentValue();
                setAlphaProgress(progress);
            }
        } else {
            // This branch sets only the value for a real filter; the bar's visibility stays
            // whatever onFilterSelected or the beauty page left it. No filter, or the original
            // one, hides the bar.
            if (currentFilter != null && !FilterManager.isOriginal(currentFilter)) {
                int progress = getFilterAlpha(currentFilter);
                setAlphaProgress(progress);
            } else {
                setSeekBarVisible(false);
            }
        }

        /** 刷新 Camera CameraActionCenter */
        if (rootPanel.getVisibility() == View.VISIBLE) {
            // The panel-show event is logged only while the panel is on screen; show() logs it
            // when the panel appears later.
            updateCameraMode();
        }
    }

    private boolean isBeautyMode() {
        return beautyMode;
    }

    /**
     * 按当前模式通知相机
     */
    public void updateCameraMode() {
        // Logs which page is open: BEAUTY_PANEL_SHOW in beauty mode, FILTER_PANEL_SHOW otherwise.
        if (isBeautyMode()) {
            CameraActionCenter.BEAUTY_PANEL_SHOW.log();
        } else {
            CameraActionCenter.FILTER_PANEL_SHOW.log();
        }
    }


    /**
     * 安装布局配置
     */
    void setupLayout(int pctMirrorHeight, CamProperty.PreviewRatio ratio) {

        // Feeds the mirror height and the panel, bar-height and bar-bottom dimensions into the
        // helper before the style and height are read back for this ratio.
        layoutConfig.determineRatioParam(pctMirrorHeight, b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height),
                b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height),
                b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom));

        updateSeekBarStyle(ratio);
        updatePanelHeight(ratio);
    }

    /**
     * 初始化视图
     *
     * @param contentView    视图父控件
     * @param fragmentManager fragment管理器
     */
    public void init(View contentView, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        final ViewStub cameraBeautyPanelVs = (ViewStub) contentView.findViewById(R.id.camera_beauty_panel_vs);
        // Making the ViewStub visible inflates its layout; the findViewById lookups below only
        // succeed after that.
        cameraBeautyPanelVs.setVisibility(View.VISIBLE);

        rootPanel = (ViewGroup) contentView.findViewById(R.id.camera_beauty_filter_panel_cl);
        bottomPanel = (ViewGroup) contentView.findViewById(R.id.camera_beauty_filter_bottom_panel_ll);

        alphaSeekBar = (MTSeekBar) contentView.findViewById(R.id.camera_beauty_alpha_sb);
        alphaSeekBar.setOnSeekBarChangeListener(alphaChangeListener);
        alphaText = (TextView) contentView.findViewById(R.id.camera_beauty_alpha_tv);

        beautyButton = (FrameLayout) contentView.findViewById(R.id.camera_beauty_fl);
        beautyText = (MagicTextView) contentView.findViewById(R.id.camera_beauty_tv);

        filterButton = (FrameLayout) contentView.findViewById(R.id.camera_filter_fl);
        filterText = (MagicTextView) contentView.findViewById(R.id.camera_filter_tv);

        beautyButton.setOnClickListener(tabClickListener);
        filterButton.setOnClickListener(tabClickListener);

        // Fragments are attached before the saved mode is read, because refreshState needs both of
        // them to show one and hide the other.
        addFragments();


        beautyMode = CameraPrefs.isBeautyPanelSelected();

        updateTextStyles();

        refreshState();
    }


    /**
     * 刷新比例
     */
    void applyRatio(CamProperty.PreviewRatio ratio) {
        int colorRes;
        // FULL_SCREEN gets the black50 background, and every other ratio gets color_8c8c8c.
        switch (ratio) {
            case FULL_SCREEN:
                colorRes = R.color.black50;
                break;
            default:
                colorRes = R.color.color_8c8c8c;
                break;
        }
        bottomPanel.setBackgroundResource(colorRes);
        updateSeekBarStyle(ratio);
        updatePanelHeight(ratio);
    }

    /**
     * 显示美型调节面板
     */
    void showPanel(boolean autoAnimation) {
        // Made visible first so the slide-in animation plays on a visible view.
        rootPanel.setVisibility(View.VISIBLE);

        if (autoAnimation) {
            rootPanel.startAnimation(showAnimation);
        }
    }


    /**
     * Exactly one tab label is bold and selected at any time, matching beautyMode.
     */
    void updateTextStyles() {
        filterText.setFakeBoldText(!isBeautyMode());
        filterText.setSelected(!isBeautyMode());

        beautyText.setFakeBoldText(isBeautyMode());
        beautyText.setSelected(isBeautyMode());
    }

    /**
     * 隐藏美型调节面板
     */
    void hidePanel(boolean autoAnimation) {
        // Visibility is set to GONE right after the slide-out animation starts, without waiting
        // for it to end.
        if (autoAnimation) {
            rootPanel.startAnimation(hideAnimation);
        }
        rootPanel.setVisibility(View.GONE);
    }

    /**
     * Unlike showPanel alone, this also logs the current page; hide does not log.
     */
    void show() {
        showPanel(true);
        updateCameraMode();
    }

    void hide() {
        hidePanel(true);
    }

    /**
     * True only while the root is VISIBLE; after hidePanel it is GONE.
     */
    boolean isShowing() {
        return rootPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the beauty fragment's value array as is; this needs addFragments to have run.
     */
    int[] getBeautyRange() {
        return beautyFragment.getValues();
    }

    boolean isBeautyAvailable() {
        // Availability is taken from the beauty fragment's spot-removal switch.
        return beautyFragment.isSpotRemovalOn();
    }

    public MakeupFilter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Implemented by the panel's owner. The beauty callback calls onAlphaChanged,
     * onFaceLiftChanged and onBeautyIntensityChanged, and the filter callback calls onReset,
     * onNoFilterChanged and onBeautyReset.
     */
    public interface PanelListener {

        /**
         * 脸型调节或alpha调整
         */
        void onAlphaChanged(float newProgress);

        void onReset();

        /**
         * 美型调整
         */
        void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, float intensity);

        /**
         * 不使用滤镜
         */
        void onNoFilterChanged(boolean isOriginal);

        void onBeautyReset();

        /**
         * 美化强度调整
         */
        void onBeautyIntensityChanged(float intensity);

    }

}
