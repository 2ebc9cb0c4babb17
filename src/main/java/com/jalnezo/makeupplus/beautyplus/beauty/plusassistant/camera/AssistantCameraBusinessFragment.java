/*
 * Drives the controls laid over the assistant camera: a home button, a guide link, an audio
 * checkbox and a blinking guide hint. Clicks and audio toggles go to a Listener that the host
 * supplies through setListener; until then those clicks do nothing and audio changes are not
 * stored. Opening the guide dialog hides the hint and stops the blinking, and dismissing it shows
 * the hint again. A single Handler carries the blink task, and onDestroyView clears it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CompatAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;

public class AssistantCameraBusinessFragment extends BaseFragment {
    private ImageView guideImage;
    private TextView guideText;
    private Dialog guideDialog;
    private Listener listener;
    private Handler handler = new Handler();

    // Toggles the guide icon's image level every 500 ms so it blinks
    private Runnable blinkTask = new Runnable() {
        // Lives inside the Runnable, so the level alternates 0, 1, 0 across runs and is not reset
        // when the hint is hidden and shown again.
        private int blinkState = 0;

        @Override
        public void run() {
            if (guideImage == null) {
                return;
            }
            blinkState = blinkState == 0 ? 1 : 0;
            guideImage.setImageLevel(blinkState);
            handler.postDelayed(this, 500);
        }
    };

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, even the guide link is ignored, because this check runs before
            // the view id is examined.
            if (listener == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.assistant_camera_home_ibtn) {
                listener.onHomeClicked();
            } else if (id == R.id.assistant_camera_guide_tv) {
                showGuide();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener audioCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The new state is stored in AudioConfigs only while a listener is attached, so
            // toggling before setListener changes only the checkbox.
            if (listener != null) {
                AudioConfigs.setAudioState(isChecked);
                listener.onAudioToggled(isChecked);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assistant_camera_business_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    @Override
    public void onDestroyView() {
        // Removing every pending callback stops the self-reposting blink loop once the view is
        // being torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }

    private void showGuide() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }


        // The dialog is built once and then reused, so later clicks only call show() and the
        // listener setup below runs a single time.
        if (guideDialog == null) {
            guideDialog = new CompatAlertDialog(getActivity(), R.style.MDDialog_Translucent_Undimmed);
            View guideView = LayoutInflater.from(getActivity()).inflate(R.layout.assistant_camera_guide_skin_layout, null);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.setContentView(guideView);
            WindowManager.LayoutParams params = guideDialog.getWindow().getAttributes();
            // Moves the window down from the top edge by the value that a(124.0f) returns; the
            // offset applies together with the TOP gravity set next.
            params.y = (int) com.renvozo.library.util.c.a_2.a(124.0f);
            guideDialog.getWindow().setAttributes(params);
            guideDialog.getWindow().setGravity(Gravity.TOP);
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Closing the guide, by its button or by touching outside, brings the hint
                    // back and restarts the blinking while the fragment view still exists.
                    if (getView() != null) {
                        showGuideHint();
                    }
                }
            });
            guideView.findViewById(R.id.assistant_camera_guide_skin_ibtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through dismiss() sends the close button through the same dismiss
                    // listener as a touch outside, so the hint returns in both cases.
                    guideDialog.dismiss();
                }
            });
        }

        guideDialog.show();
        hideGuideHint();
    }

    private void bindViews(View view) {
        view.findViewById(R.id.assistant_camera_guide_tv).setOnClickListener(toolbarClickListener);
        ImageButton button = (ImageButton) view.findViewById(R.id.assistant_camera_home_ibtn);
        button.setOnClickListener(toolbarClickListener);
        ViewUtils.fitStatusBar(view.findViewById(R.id.assistant_camera_step_tv));
        ViewUtils.fitStatusBar(button);

        CheckBox box = (CheckBox) view.findViewById(R.id.assistant_camera_audio_cb);
        // The box starts from the stored AudioConfigs state, and the listener is attached only
        // afterwards, so this initial setChecked does not call onAudioToggled.
        box.setChecked(AudioConfigs.isAudioState());
        box.setOnCheckedChangeListener(audioCheckListener);
        guideImage = (ImageView) view.findViewById(R.id.assistant_camera_guide_skin_iv);
        guideText = (TextView) view.findViewById(R.id.assistant_camera_guide_skin_tv);
        // Must run after guideImage and guideText are assigned, since showGuideHint uses both.
        showGuideHint();
    }

    private void showGuideHint() {
        guideImage.setVisibility(View.VISIBLE);
        guideText.setVisibility(View.VISIBLE);
        // The first toggle comes 1000 ms after the hint appears; blinkTask then reposts itself
        // every 500 ms.
        handler.postDelayed(blinkTask, 1000);
    }

    private void hideGuideHint() {
        guideImage.setVisibility(View.GONE);
        guideText.setVisibility(View.GONE);
        handler.removeCallbacks(blinkTask);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Changes the same TextView that the hint methods show and hide, and it needs bindViews to
     * have run first.
     */
    public void setStepText(String text) {
        guideText.setText(text);
    }


    /**
     * Implemented by the host. Both callbacks come from view click and checked-change handlers,
     * and onAudioToggled fires only after AudioConfigs has been updated.
     */
    public interface Listener {
        void onHomeClicked();

        void onAudioToggled(boolean isEnabled);
    }

}
