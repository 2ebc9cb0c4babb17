/*
 * Bottom control panel of the selfie camera, with a beauty toggle, a second toggle, and a tab
 * strip that switches between Mode.THEME and Mode.CUSTOM_MAKEUP. Clicks and tab changes reach the
 * host through the BottomPanelListener it sets. The current mode decides which callback the second
 * toggle fires and which icon and label it shows. The host pushes the panel height and the preview
 * ratio: the ratio picks a light style for full screen and a dark style otherwise, and the height
 * decides the compact flag that drives the background. Everything except setPanelHeight touches
 * views, so it needs onViewCreated to have run first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty.PreviewRatio;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CenterTabLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.MagicTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;

public class SelfieCameraBottomFragment extends BaseFragment {

    private View panelRoot;
    private ImageView beautyToggleIcon;
    private MagicTextView beautyToggleText;
    private ImageView themeToggleIcon;
    private MagicTextView themeToggleText;

    private CenterTabLayout modeTabs;
    private MagicTextView themeModeText;
    private MagicTextView customMakeupModeText;
    private View modeDotView;

    /**
     * Last height given by the host, kept so that onViewCreated can apply a value set before the
     * view existed.
     */
    private int panelHeight;
    /**
     * True when panelHeight is below the bottom-height dimension value. It starts false, so the
     * first compact height counts as a change.
     */
    private boolean isCompact;

    private PreviewRatio previewRatio;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private BottomPanelListener listener;

    /**
     * Must match the tab that is first shown as selected, since the second toggle acts on this
     * value until a tab event changes it.
     */
    private Mode mode = Mode.THEME; //底部按钮默认是主题选中.

    /**
     * Shared by both toggles, for the icon and the text of each. Taps within 300 ms of the last
     * one are dropped, and so is every tap while no listener is set or the listener reports busy.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            if (listener == null) {
                return;
            }
            if (listener.isBusy()) {
                return;
            }
            int id = view.getId();
            if (id == R.id.camera_beauty_toggle_iv || id == R.id.camera_beauty_toggle_tv) {
                listener.onBeautyToggle();
            } else if (id == R.id.camera_theme_toggle_iv || id == R.id.camera_theme_toggle_tv) {
                // The same button opens the theme panel or the custom makeup panel depending on
                // the mode selected in the tabs.
                switch (mode) {
                    case THEME:
                        listener.onThemeToggle();
                        break;
                    case CUSTOM_MAKEUP:
                        listener.onCustomToggle();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private CenterTabLayout.TabSelectionListener tabSelectListener = new CenterTabLayout.TabSelectionListener() {
        @Override
        public void onScrollStart() {
        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public void onItemSelected(View selectedView, boolean fromUser) {
            final int id = selectedView.getId();
            // Only theme_mode_tv maps to THEME, so any other selected view counts as
            // CUSTOM_MAKEUP.
            mode = id == R.id.theme_mode_tv ? Mode.THEME : Mode.CUSTOM_MAKEUP;
            themeModeText.setFakeBoldText(mode == Mode.THEME);
            customMakeupModeText.setFakeBoldText(mode == Mode.CUSTOM_MAKEUP);


            // Refreshes the second toggle before the listener hears of the change, so its icon and
            // label already match the new mode.
            updateModeIcon(mode, previewRatio);
            if (listener != null) {
                listener.onModeChanged(mode);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the starting mode, THEME by default, to CameraActionCenter.modeHolder.log.
        CameraActionCenter.modeHolder.log(mode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_camera_bottom_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.panelRoot = view;
        beautyToggleIcon = view.findViewById(R.id.camera_beauty_toggle_iv);
        beautyToggleIcon.setVisibility(View.VISIBLE);
        beautyToggleIcon.setOnClickListener(toggleClickListener);
        beautyToggleText = view.findViewById(R.id.camera_beauty_toggle_tv);
        beautyToggleText.setVisibility(View.VISIBLE);
        beautyToggleText.setOnClickListener(toggleClickListener);
        themeToggleIcon = view.findViewById(R.id.camera_theme_toggle_iv);
        themeToggleIcon.setVisibility(View.VISIBLE);
        themeToggleIcon.setOnClickListener(toggleClickListener);
        themeToggleText = view.findViewById(R.id.camera_theme_toggle_tv);
        themeToggleText.setVisibility(View.VISIBLE);
        themeToggleText.setOnClickListener(toggleClickListener);

        modeTabs = view.findViewById(R.id.selfie_model_ctl);
        modeTabs.setOnItemSelectedListener(tabSelectListener);

        themeModeText = view.findViewById(R.id.theme_mode_tv);
        customMakeupModeText = view.findViewById(R.id.custom_makeup_mode_tv);
        modeDotView = view.findViewById(R.id.selfie_mode_dot_view);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_300);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_300);

        // Applies a height stored before the view existed. With a height below maxHeight,
        // isCompact turns from false to true and the background gets set here.
        setPanelHeight(panelHeight);
    }

    /**
     * The drawable depends on both the mode and whether the preview is full screen, while the
     * label depends on the mode alone. A null previewRatio, before setPreviewRatio has run, gets
     * the non-full-screen icons.
     */
    private void updateModeIcon(Mode mode, PreviewRatio previewRatio) {
        boolean isFullScreen = previewRatio == PreviewRatio.FULL_SCREEN;

        int btnResId;
        int textResId;
        switch (mode) {
            case THEME:
                btnResId = isFullScreen ? R.drawable.selfie_camera_fullscreen_theme_ibtn_sel
                        : R.drawable.selfie_camera_theme_ibtn_sel;
                textResId = R.string.camera_makeup_toggle_text;
                break;
            case CUSTOM_MAKEUP:
                btnResId = isFullScreen ? R.drawable.selfie_camera_fullscreen_part_ibtn_sel
                        : R.drawable.selfie_camera_part_ibtn_sel;
                textResId = R.string.theme_makeup_part_toggle_text;
                break;
            default:
                return;
        }
        themeToggleIcon.setImageResource(btnResId);
        themeToggleText.setText(textResId);
    }

    /**
     * Used for every ratio other than FULL_SCREEN: black text with no stroke, plus the dark beauty
     * and mode icons.
     */
    private void applyDarkStyle() {
        beautyToggleIcon.setImageResource(R.drawable.selfie_camera_beauty_ibtn_sel);
        beautyToggleText.setTextColor(Color.BLACK);
        beautyToggleText.setShowStroke(false);

        themeToggleText.setTextColor(Color.BLACK);
        themeToggleText.setShowStroke(false);
        updateModeIcon(mode, previewRatio);
        themeModeText.setTextColor(Color.BLACK);
        themeModeText.setShowStroke(false);
        customMakeupModeText.setTextColor(Color.BLACK);
        customMakeupModeText.setShowStroke(false);
        //点指示器
        modeDotView.getBackground().setLevel(1);
    }

    /**
     * Used for FULL_SCREEN, where the preview sits behind the panel: white stroked text and the
     * full-screen icon set.
     */
    private void applyLightStyle() {
        beautyToggleIcon.setImageResource(R.drawable.selfie_camera_fullscreen_beauty_ibtn_sel);
        beautyToggleText.setTextColor(Color.WHITE);
        beautyToggleText.setShowStroke(true);

        themeToggleText.setTextColor(Color.WHITE);
        themeToggleText.setShowStroke(true);
        updateModeIcon(mode, previewRatio);

        themeModeText.setTextColor(Color.WHITE);
        themeModeText.setShowStroke(true);
        customMakeupModeText.setTextColor(Color.WHITE);
        customMakeupModeText.setShowStroke(true);
        //点指示器
        modeDotView.getBackground().setLevel(0);
    }

    private void updateBackgroundColor() {
        // White only when compact and not full screen. Every other case is transparent: compact
        // with FULL_SCREEN, or any height at or above maxHeight.
        panelRoot.setBackgroundColor(isCompact ? (previewRatio == PreviewRatio.FULL_SCREEN ? Color.TRANSPARENT : Color.WHITE) : Color.TRANSPARENT);
    }

    void show() {
        showPanel(true);
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        // Before onViewCreated the height is only stored, and onViewCreated applies it later.
        if (panelRoot == null) {
            return;
        }
        float maxHeight = b_2.b(R.dimen.selfie_camera_bottom_height);
        boolean isOldCompact = isCompact;
        this.isCompact = this.panelHeight < maxHeight;
        // The background only depends on the ratio while compact, so it is redrawn only when the
        // compact flag flips.
        if (isOldCompact != isCompact) {
            updateBackgroundColor();
        }
    }

    public void setPreviewRatio(PreviewRatio previewRatio) {
        this.previewRatio = previewRatio;
        switch (previewRatio) {
            case FULL_SCREEN:
                applyLightStyle();
                break;
            default:
                applyDarkStyle();
                break;
        }
        // When not compact the background is transparent for every ratio, so it only needs
        // refreshing in compact mode.
        if (isCompact) {
            updateBackgroundColor();
        }
    }

    public void setListener(@NonNull BottomPanelListener listener) {
        this.listener = listener;
    }

    void showPanel(boolean showAnim) {
        // Returning early stops an already visible panel from replaying the fade-in.
        if (isPanelShown()) {
            return;
        }
        panelRoot.setVisibility(View.VISIBLE);
        if (showAnim) {
            panelRoot.startAnimation(fadeInAnimation);
        }
    }

    void hide() {
        hidePanel(true);
    }

    void hidePanel(boolean hideAnim) {
        if (isPanelShown()) {
            // INVISIBLE keeps the panel's layout space, so the views around it don't shift while
            // it is hidden.
            panelRoot.setVisibility(View.INVISIBLE);
            if (hideAnim) {
                panelRoot.startAnimation(fadeOutAnimation);
            }
        }
    }

    void setTabsEnabled(boolean enable) {
        modeTabs.setEnabled(enable);
    }

    boolean isPanelShown() {
        return panelRoot.getVisibility() == View.VISIBLE;
    }

    void showTabs() {
        modeTabs.setVisibility(View.VISIBLE);
    }

    void selectCustomMakeupTab(boolean smooth) {
        // Uses the enum ordinal as the tab index, so CUSTOM_MAKEUP must stay second in both the
        // enum and the tab layout.
        modeTabs.setCurrentItem(Mode.CUSTOM_MAKEUP.ordinal(), smooth);
    }

    void hideTabs() {
        modeTabs.setVisibility(View.INVISIBLE);
    }

    void selectThemeTab(boolean smooth) {
        modeTabs.setCurrentItem(Mode.THEME.ordinal(), smooth);
    }

    Mode getMode() {
        return mode;
    }

    /**
     * @description 底部面板显示的Mode
     */
    public enum Mode {
        /**
         * Declaration order matters: selectThemeTab and selectCustomMakeupTab use ordinal() as the
         * tab index, 0 for THEME and 1 for CUSTOM_MAKEUP.
         */
        THEME,//主题加妆
        CUSTOM_MAKEUP; //个性化
    }

    /**
     * isBusy is checked before each toggle callback, and onModeChanged follows every tab
     * selection, whether or not the user made it.
     */
    public interface BottomPanelListener {
        boolean isBusy();

        void onBeautyToggle();

        void onThemeToggle();

        void onCustomToggle();

        void onModeChanged(Mode mode);
    }
}
