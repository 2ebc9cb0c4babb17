/*
 * Inflates the settings layout into a full-width popup and wires every row to a Listener hook in
 * the constructor. showAt refreshes the rows from CameraPrefs and the current ratio just before
 * dropping down under the anchor. Flash, fill light and ratio ask the host first and change only
 * when it returns true; delay and touch shot are saved first and then reported. The updating flag
 * lets code set a check box without its change handler running. release swaps in an empty
 * Listener, so later clicks reach no host and every asking hook refuses.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;

/**
 * The "more" popup of the camera screens: flash (back camera with a flash), front fill light
 * (front camera), preview ratio, self-timer, touch shot, login and more settings. A choice the
 * host refuses is undone; accepted flash, fill light, timer and touch shot choices are saved in
 * CameraPrefs, the ratio by the host.
 */
public class CameraSettingPopupWindow extends PopupWindow {
    private final View anchor;
    private Listener listener;
    /**
     * The ratio shown as checked. It changes only when the host accepts a new one and is never
     * read from CameraPrefs here.
     */
    private CamProperty.PreviewRatio previewRatio;
    private final TextView flashView;
    private final CheckBox fillLightBox;
    private final RadioButton[] ratioButtons;
    private final TextView delayView;
    private final CheckBox touchShotBox;
    /**
     * True only while setChecked runs, so the check box handlers can tell code changes from user
     * taps.
     */
    private boolean updating;

    /**
     * What the host does with each choice; the boolean hooks return whether the choice took.
     */
    public abstract static class Listener {
        public void onLoginClick() {
        }

        public void onMoreSettingClick() {
        }

        public void onDelayModeChanged(CamProperty.DelayMode delay) {
        }

        /**
         * The defaults refuse, so a host that overrides only some hooks leaves the other rows
         * unchanged.
         */
        public boolean onFlashModeChanged(CamProperty.FlashMode flash) {
            return false;
        }

        public boolean onPreviewRatioChanged(CamProperty.PreviewRatio ratio) {
            return false;
        }

        public boolean onTorchChanged(boolean open) {
            return false;
        }

        public void onTouchShotChanged(boolean on) {
        }
    }

    public CameraSettingPopupWindow(@NonNull View anchor, @NonNull CamProperty.PreviewRatio previewRatio, @NonNull Listener listener) {
        // The popup's own size, full width and content height, decides its size; the layout is
        // inflated with no parent.
        super(LayoutInflater.from(anchor.getContext()).inflate(R.layout.camera_setting_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        this.previewRatio = previewRatio;
        this.listener = listener;
        setAnimationStyle(android.R.style.Animation_Dialog);
        View content = getContentView();
        flashView = (TextView) content.findViewById(R.id.camera_setting_flash_tv);
        fillLightBox = (CheckBox) content.findViewById(R.id.camera_setting_fill_light_cb);
        delayView = (TextView) content.findViewById(R.id.camera_setting_delay_tv);
        touchShotBox = (CheckBox) content.findViewById(R.id.camera_setting_touch_shot_cb);
        // The array index doubles as the index given to PreviewRatio.get in the click handlers and
        // in showRatio. The button order here must therefore follow that mapping.
        ratioButtons = new RadioButton[]{
                (RadioButton) content.findViewById(R.id.camera_setting_ratio_4_3_rb),
                (RadioButton) content.findViewById(R.id.camera_setting_ratio_1_1_rb),
                (RadioButton) content.findViewById(R.id.camera_setting_ratio_full_rb)};

        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between CLOSE and LIGHT only: a stored CLOSE gives LIGHT, and any other
                // stored mode gives CLOSE.
                CamProperty.FlashMode next = CameraPrefs.getFlashMode() == CamProperty.FlashMode.CLOSE
                        ? CamProperty.FlashMode.LIGHT : CamProperty.FlashMode.CLOSE;
                // If the host refuses, nothing is saved and the icon keeps showing the stored
                // mode.
                if (CameraSettingPopupWindow.this.listener.onFlashModeChanged(next)) {
                    CameraPrefs.setFlashMode(next);
                    showFlash();
                }
            }
        });
        fillLightBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updating) {
                    return;
                }
                // A refused change is undone through setChecked, so flipping the box back does not
                // call onTorchChanged a second time.
                if (CameraSettingPopupWindow.this.listener.onTorchChanged(isChecked)) {
                    CameraPrefs.setFillLightOn(isChecked);
                } else {
                    setChecked(fillLightBox, !isChecked);
                }
            }
        });
        for (int i = 0; i < ratioButtons.length; i++) {
            final CamProperty.PreviewRatio ratio = CamProperty.PreviewRatio.get(i);
            ratioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the ratio already chosen does not call the host. Either way,
                    // showRatio redraws all buttons from previewRatio, which also unchecks the
                    // tapped button when the host refused.
                    if (ratio != CameraSettingPopupWindow.this.previewRatio
                            && CameraSettingPopupWindow.this.listener.onPreviewRatioChanged(ratio)) {
                        CameraSettingPopupWindow.this.previewRatio = ratio;
                    }
                    showRatio();
                }
            });
        }
        delayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the modes by value: with three modes, value 2 becomes (2 + 1) % 3
                // = 0. This needs DelayMode.get to accept every value from 0 to the count minus
                // one.
                CamProperty.DelayMode next = CamProperty.DelayMode.get((CameraPrefs.getDelayMode().value + 1)
                        % CamProperty.DelayMode.values().length);
                // Saved before the host hears of it, and the host has no way to refuse the delay.
                CameraPrefs.setDelayMode(next);
                showDelay();
                CameraSettingPopupWindow.this.listener.onDelayModeChanged(next);
            }
        });
        touchShotBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updating) {
                    return;
                }
                // No refusal here either: the choice is saved, then reported.
                CameraPrefs.setTouchShotOn(isChecked);
                CameraSettingPopupWindow.this.listener.onTouchShotChanged(isChecked);
            }
        });
        content.findViewById(R.id.camera_setting_login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraSettingPopupWindow.this.listener.onLoginClick();
            }
        });
        content.findViewById(R.id.camera_setting_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraSettingPopupWindow.this.listener.onMoreSettingClick();
            }
        });
    }

    /**
     * Raises updating around the change so the box's handler returns at once. This relies on
     * CompoundButton calling its listener synchronously inside setChecked.
     */
    private void setChecked(CheckBox box, boolean checked) {
        updating = true;
        box.setChecked(checked);
        updating = false;
    }

    private void showFlash() {
        CamProperty.FlashMode flashMode = CameraPrefs.getFlashMode();
        // The icon comes from the mode's own resource and is drawn above the text. The selected
        // state marks LIGHT.
        flashView.setCompoundDrawablesWithIntrinsicBounds(0, flashMode.resId, 0, 0);
        flashView.setSelected(flashMode == CamProperty.FlashMode.LIGHT);
    }

    private void showRatio() {
        for (int i = 0; i < ratioButtons.length; i++) {
            // Exactly one button ends up checked when previewRatio is among the ratios the indices
            // map to, and none otherwise.
            ratioButtons[i].setChecked(CamProperty.PreviewRatio.get(i) == previewRatio);
        }
    }

    private void showDelay() {
        CamProperty.DelayMode delayMode = CameraPrefs.getDelayMode();
        delayView.setText(delayMode.checkTipTextId);
        delayView.setCompoundDrawablesWithIntrinsicBounds(0, delayMode.resId, 0, 0);
    }

    /**
     * Outside touches close the popup.
     */
    public void setTouchDismissEnabled(boolean enabled) {
        // The transparent background is set together with outside touch, so turning the feature
        // off also removes the background drawable.
        setOutsideTouchable(enabled);
        setBackgroundDrawable(enabled ? new ColorDrawable(Color.TRANSPARENT) : null);
    }

    /**
     * Shows below the anchor: the flash row only for a back camera with a flash, the fill light
     * row only for the front camera.
     */
    public void showAt(boolean backFacing, boolean hasFlash) {
        // Visibility is set on every show because the same popup serves both cameras.
        flashView.setVisibility(backFacing && hasFlash ? View.VISIBLE : View.GONE);
        fillLightBox.setVisibility(backFacing ? View.GONE : View.VISIBLE);
        showFlash();
        // Restored through setChecked, so loading the saved state calls neither onTorchChanged nor
        // onTouchShotChanged.
        setChecked(fillLightBox, CameraPrefs.isFrontFillLightOn());
        showRatio();
        showDelay();
        setChecked(touchShotBox, CameraPrefs.isTouchShotOn());
        // Rows are refreshed before showing, so the popup reflects changes made elsewhere since it
        // was last open.
        showAsDropDown(anchor);
    }

    /**
     * Closes with the popup's fade.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    /**
     * Closes and drops the host; later choices do nothing.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        // A non-null empty Listener spares the click handlers any null checks. Its boolean hooks
        // return false, so flash, fill light and ratio taps are undone, while delay and touch shot
        // taps are still saved to CameraPrefs.
        listener = new Listener() {
        };
    }
}
