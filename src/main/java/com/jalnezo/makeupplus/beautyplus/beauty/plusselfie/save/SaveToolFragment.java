/*
 * Bottom toolbar for the selfie save screen: it forwards cancel, save, voice and share taps, plus
 * hardware capture keys, to a ToolActionListener set by the host activity, and it can open the
 * assistant itself. Its look follows a light or dark theme picked once in onViewCreated from the
 * preview bitmap's shape. Setters may be called before the view exists. Voice visibility and voice
 * state are stored and reapplied when the view is built, while assistant visibility and save state
 * are dropped if the view is missing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.MagicTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents;

public class SaveToolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the host before taps arrive; with no listener, button taps and capture keys do
     * nothing beyond the fast-click check and the assistant event.
     */
    private ToolActionListener listener;
    private MagicTextView voiceText;
    private MagicTextView assistantText;
    private ImageView saveImage;

    /**
     * Defaults used if the host does not call the voice setters before onViewCreated; the setters
     * overwrite them, and onViewCreated applies whatever is stored.
     */
    private boolean voiceOn = true;
    private boolean voiceVisible = true;
    /**
     * True selects white icons with stroked white text, false selects black variants;
     * updateLightTheme recomputes it before any view is styled.
     */
    private boolean lightTheme = true;

    public static SaveToolFragment newInstance() {
        return new SaveToolFragment();
    }

    public void setListener(ToolActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value first, so a call made before the view exists still takes effect when
     * onViewCreated replays it.
     */
    public void setVoiceVisible(boolean visible) {
        this.voiceVisible = visible;
        if (voiceText == null) {
            return;
        }
        voiceText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVoiceOn(boolean on) {
        this.voiceOn = on;
        if (voiceText == null) {
            return;
        }
        updateVoiceIcon(on);
    }

    /**
     * Needs voiceText to be set; callers either check for null or run after onViewCreated assigns
     * it. The drawable depends on both the on state and lightTheme, giving four combinations.
     */
    private void updateVoiceIcon(boolean on) {
        MagicTextView textView = voiceText;
        if (on) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, lightTheme ? R.drawable.selfie_camera_save_voi_open_white_sel : R.drawable.selfie_camera_save_voi_open_sel, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, lightTheme ? R.drawable.selfie_camera_save_voi_close_white_sel : R.drawable.selfie_camera_save_voi_close_sel, 0, 0);
        }
    }

    /**
     * Unlike the voice setters, this keeps no copy, so a call made before the view exists is lost
     * and onViewCreated decides visibility from FeatureSwitch alone.
     */
    public void setAssistantVisible(boolean visible) {
        if (assistantText == null) {
            return;
        }
        assistantText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks an image level from two flags: light and unsaved is 0, dark and unsaved is 1, light
     * and saved is 2, dark and saved is 3. onViewCreated sets the unsaved level for the theme.
     */
    public void setSaveState(boolean saved) {
        if (saveImage == null) {
            return;
        }
        if (saved) {
            saveImage.setImageLevel(lightTheme ? 2 : 3);
        } else {
            saveImage.setImageLevel(lightTheme ? 0 : 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps flagged by isFastClick are dropped before any action runs.
        if (isFastClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.selfie_camera_share_cancel_iv) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.selfie_camera_share_save_iv) {
            if (listener != null) {
                listener.onSave();
            }
        } else if (id == R.id.selfie_camera_share_voice_iv) {
            if (listener != null) {
                listener.onVoiceToggle();
            }
        } else if (id == R.id.selfie_camera_share_share_iv) {
            if (listener != null) {
                listener.onShare();
            }
        } else if (id == R.id.selfie_camera_assistant_tv) {
            // The assistant opens only when a listener is set, but the face-analysis show event is
            // logged on every tap that passes the fast-click check.
            if (listener != null) {
                AssistantBridge.startAssistantHome(getActivity(), "", -1);
            }
            SelfieSaveEvents.FaceAnalysisEvents.logFaceAnalysisShow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_camera_save_tool_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because updateVoiceIcon and updateFacialIcon below read lightTheme.
        updateLightTheme();
        saveImage = (ImageView) view.findViewById(R.id.selfie_camera_share_save_iv);
        saveImage.setOnClickListener(this);
        voiceText = (MagicTextView) view.findViewById(R.id.selfie_camera_share_voice_iv);
        voiceText.setOnClickListener(this);
        // Replays the visibility and voice state stored by setters that were called before the
        // view existed.
        setVoiceVisible(voiceVisible);
        updateVoiceIcon(voiceOn);
        MagicTextView cancelText = (MagicTextView) view.findViewById(R.id.selfie_camera_share_cancel_iv);
        cancelText.setOnClickListener(this);
        MagicTextView shareText = (MagicTextView) view.findViewById(R.id.selfie_camera_share_share_iv);
        shareText.setOnClickListener(this);
        assistantText = (MagicTextView) view.findViewById(R.id.selfie_camera_assistant_tv);
        // The assistant button is shown and clickable only when the feature switch is on;
        // otherwise it stays gone and gets no click listener.
        if (FeatureSwitch.isFeatureEnabled()) {
            assistantText.setVisibility(View.VISIBLE);
            updateFacialIcon();
            assistantText.setOnClickListener(this);
        } else {
            assistantText.setVisibility(View.GONE);
        }
        if (lightTheme) {
            cancelText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selfie_camera_save_back_white_sel, 0, 0);
            cancelText.setShowStroke(true);
            cancelText.setTextColor(getResources().getColor(R.color.white));
            assistantText.setShowStroke(true);
            assistantText.setTextColor(getResources().getColor(R.color.white));
            shareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selfie_camera_save_share_white_sel, 0, 0);
            shareText.setShowStroke(true);
            shareText.setTextColor(getResources().getColor(R.color.white));
            voiceText.setShowStroke(true);
            voiceText.setTextColor(getResources().getColor(R.color.white));
            saveImage.setImageLevel(0);
        } else {
            cancelText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selfie_camera_save_back_sel, 0, 0);
            cancelText.setShowStroke(false);
            cancelText.setTextColor(getResources().getColor(R.color.black));
            assistantText.setShowStroke(false);
            assistantText.setTextColor(getResources().getColor(R.color.black));
            shareText.setShowStroke(false);
            shareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selfie_camera_save_share_sel, 0, 0);
            shareText.setTextColor(getResources().getColor(R.color.black));
            voiceText.setShowStroke(false);
            voiceText.setTextColor(getResources().getColor(R.color.black));
            saveImage.setImageLevel(1);
        }
        // Runs after assistantText is found and its visibility set, since it reads that
        // visibility; its return value is not used here.
        showAssistantGuide();
    }


    /**
     * Camera, enter, headset, D-pad centre and volume keys trigger a save on key release. The down
     * event and any fast repeat are still reported as handled, so these keys never reach default
     * handling such as a volume change. Other keys return false so the activity processes them.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (MTBaseActivity.isFastClick(500L)) {
                        return true;
                    }
                    if (listener != null) {
                        listener.onSave();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Chooses the theme from the preview bitmap's height divided by its width. A 1080x1920 bitmap
     * gives 1.78 > 1.33, so the theme is light; an exact 3:4 bitmap gives 1.33, which is not
     * greater, so the theme is dark. A missing or unavailable bitmap defaults to light.
     */
    private void updateLightTheme() {
        Bitmap bmp = SelfieSaveState.getInstance().getPreviewBitmap();
        if (BitmapUtil.isAvailable(bmp)) {
            float ratio = 1f * bmp.getHeight() / bmp.getWidth();
            lightTheme = ratio > 4f / 3f;
        } else {
            lightTheme = true;
        }
    }

    /**
     * Shows the guide popup anchored to the assistant button only when that button is visible and
     * isExperienceAIAssistant is false. It returns true in both the shown and skipped paths, and
     * false only when detached from an activity.
     */
    private boolean showAssistantGuide() {
        if (getActivity() == null) {
            return false;
        }
        if (assistantText.getVisibility() != View.VISIBLE || AssistantBridge.isExperienceAIAssistant()) {
            return true;
        }

        TipDialog.GuidePopupBuilder builder = new TipDialog.GuidePopupBuilder(getActivity());
        builder.setLayout(R.layout.selfie_camera_facial_analysis_guide_popup)
                        .setStyle(1)
                        .setYOffset(3)
                        .build().showAt(assistantText);
        return true;
    }

    private void updateFacialIcon() {
        assistantText.setCompoundDrawablesWithIntrinsicBounds(0, lightTheme ? R.drawable.selfie_camera_save_facial_analysis_white_sel : R.drawable.selfie_camera_save_facial_analysis_black_sel, 0, 0);
    }


    /**
     * Callbacks the host implements; onSave is reached both from the save button and from
     * handleKeyEvent.
     */
    public interface ToolActionListener {
        void onShare();
        void onSave();
        void onCancel();
        void onVoiceToggle();
    }



}
