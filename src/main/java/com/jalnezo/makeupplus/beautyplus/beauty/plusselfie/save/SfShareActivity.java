/*
 * Confirmation screen shown after a capture: it hosts SaveToolFragment as a toolbar, a photo or
 * video content fragment chosen from SelfieSaveState, and a share sheet. Toolbar callbacks start a
 * save, and the content fragment reports completion through onMediaReady, which logs analytics and
 * then opens the share sheet, offers the assistant dialog, or finishes after 800 ms. Per-output
 * flags let the photo, the video with voice and the muted video each be saved once, and canSave is
 * recomputed from them before each decision. The EventBus receiver is registered from onCreate to
 * onDestroy.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obtelio.libmtsns.framwork.SnsPlatformManager;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.storage.FileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SavePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfiePrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents.PhotoSaveEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents.SelfieEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents.VideoSaveEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("camera_confirm page")
public class SfShareActivity extends BaseCameraActivity {

    /**
     * Milliseconds between finishDelayed and the actual finish; touches are swallowed during that
     * window.
     */
    private static final int BACK_DELAY = 800;
    private SaveToolFragment toolFragment;
    private SelfieSavePictureFragment photoFragment;
    private SelfieShareFragment shareFragment;
    private CommonAlertDialog alertDialog;
    private SelfieResourceFragment resourceFragment;
    /**
     * Read from FeatureSwitch in onCreate; it is one of four conditions for offering the assistant
     * dialog in onMediaReady.
     */
    boolean featureEnabled = false;

    private ShareEventReceiver eventReceiver = new ShareEventReceiver();
    private boolean canSave = true;
    /**
     * Set by the toolbar save action but not by share. onMediaReady and DialogCancelListener read
     * it to decide whether to finish, and the cancel listener clears it.
     */
    boolean saveRequested = false;
    /**
     * Each of these flags starts true and is set false once saving of that output begins; nothing
     * in this class sets one back, so each output can be saved once per screen.
     */
    private boolean videoWithVoiceDone = true;
    private boolean videoMutedDone = true;
    private boolean voiceOn = true;
    private boolean photoDone = true;
    /**
     * Filled by the photo fragment's save callback and used as the share path for photos; it stays
     * empty until then.
     */
    private String capturedPath = "";
    /**
     * Set when share triggers a save, so that onMediaReady opens the share sheet instead of
     * finishing; onMediaReady clears it.
     */
    private boolean reopenShare = false;
    // Flag to indicate that the activity is finishing.
    private boolean finishing = false;
    private DelayHandler delayHandler = new DelayHandler();

    /**
     * Output files handed to the resource fragment when a video save starts; showShareFragment
     * shares them only if they exist on disk.
     */
    private String mutedVideoPath = SavePaths.newNoVoiceVideoPath();
    private String voiceVideoPath = SavePaths.newVideoPath();


    /**
     * A negative requestCode starts the screen without expecting a result, while zero or more uses
     * startActivityForResult. A null caller does nothing.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SfShareActivity.class);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The isSkipSave flag of the shared state is what selects video mode throughout this class.
     */
    private boolean isVideo() {
        return SelfieSaveState.getInstance().isSkipSave();
    }

    /**
     * The toolbar is added in its own transaction before the content fragment. Video mode hides
     * the assistant button and uses SelfieResourceFragment, fed with the captured path and the
     * current voice state. Photo mode hides the voice toggle and uses SelfieSavePictureFragment.
     * Both fragments report completion to onMediaReady.
     */
    private void showSaveFragment() {
        addToolFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseFragment saveFragment = null;

        if (isVideo()) {
            if (toolFragment != null) {
                toolFragment.setAssistantVisible(false);
            }

            resourceFragment = new SelfieResourceFragment();
            resourceFragment.setData(SelfieSaveState.getInstance().getImagePath(), voiceOn);
            resourceFragment.setListener(new SelfieResourceFragment.ResourceListener() {
                @Override
                public void onResourceReady() {
                    onMediaReady();
                }
            });
            fragmentTransaction.add(R.id.self_camera_save_resource_layout, resourceFragment);
            saveFragment = resourceFragment;
        } else {
            if (toolFragment != null) {
                toolFragment.setVoiceVisible(false);
                toolFragment.setAssistantVisible(true);
            }

            photoFragment = new SelfieSavePictureFragment();
            photoFragment.setCallback(new SelfieSavePictureFragment.SaveCallback() {
                @Override
                public void onSaved(String path) {
                    capturedPath = path;
                    onMediaReady();
                }
            });
            fragmentTransaction.add(R.id.self_camera_save_resource_layout, photoFragment);
            saveFragment = photoFragment;
        }

        fragmentTransaction.show(saveFragment).commitAllowingStateLoss();
    }

    private void addToolFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        toolFragment = SaveToolFragment.newInstance();
        toolFragment.setListener(new SaveToolFragment.ToolActionListener() {
            @Override
            public void onShare() {
                // Share needs write permission and available storage. If the current output is not
                // saved yet, it saves first and lets onMediaReady open the share sheet; otherwise
                // it opens the sheet directly.
                if (!hasStoragePermission()) {
                    ToastUtils.show(R.string.permission_alert_message);
                    return;
                }
                if (!AppPaths.isStorageAvailable()) {
                    return;
                }
                updateSaveFlag();
                if (canSave) {
                    reopenShare = true;
                    onSaveClicked();
                } else {
                    showShareFragment();
                }
            }

            @Override
            public void onSave() {
                if (!hasStoragePermission()) {
                    ToastUtils.show(R.string.permission_alert_message);
                    return;
                }
                if (!AppPaths.isStorageAvailable()) {
                    return;
                }
                // Unlike share, save sets saveRequested, which lets onMediaReady or the dialog
                // finish the screen.
                SelfieEvents.logCameraEditorBack();
                saveRequested = true;
                onSaveClicked();
            }

            @Override
            public void onCancel() {
                saveAndExit();
            }

            @Override
            public void onVoiceToggle() {
                toggleVoice();
            }
        });
        transaction.add(R.id.self_camera_save_tool_layout, toolFragment);
        transaction.show(toolFragment).commitAllowingStateLoss();
    }

    /**
     * Builds the assistant dialog. The negative button cancels rather than dismisses, so
     * DialogCancelListener runs for it as well as for any other cancel.
     */
    private void showAd() {
        alertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setMessage(R.string.selfie_assistant_dialog_message)
                .setPositiveButton(R.string.selfie_assistant_dialog_go, new AssistantClickListener(this))
                .setNegativeButton(R.string.selfie_assistant_dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        alertDialog.setOnCancelListener(new DialogCancelListener(this));
        alertDialog.show();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the flag for the current output: for video with voice on, canSave =
     * videoWithVoiceDone; with voice off, videoMutedDone; for photos, photoDone.
     */
    private void updateSaveFlag() {
        canSave = isVideo() ? (voiceOn ? videoWithVoiceDone : videoMutedDone) : photoDone;
    }

    /**
     * Used by both the back key and the cancel button; it closes at once without waiting for any
     * save.
     */
    private void saveAndExit() {
        SelfieEvents.logBackClick(isVideo());
        finish();
        ActivityFinisher.afterFinish(this);
    }

    /**
     * Sets finishing first, so dispatchTouchEvent swallows touches during the 800 ms wait;
     * onDestroy removes the posted finish if it runs first.
     */
    final void finishDelayed() {
        finishing = true;
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, BACK_DELAY);
    }

    /**
     * Reuses the share fragment already in the container if the manager has one. For the path,
     * photos share capturedPath. Video shares the voice or muted file that matches the current
     * voice state when that file exists, and otherwise falls back to the captured image path.
     */
    private void showShareFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        shareFragment = (SelfieShareFragment)getSupportFragmentManager().findFragmentById(R.id.self_camera_save_share_rl);

        if (shareFragment == null) {
            shareFragment = new SelfieShareFragment();
            if (!isVideo()) {
                shareFragment.setShareOptions(true, SharePlatformStatistics.Module.CAMERA_SELF_PHOTO);
            } else {
                shareFragment.setShareOptions(false, SharePlatformStatistics.Module.CAMERA_AR_VIDEO);
            }
            shareFragment.setCloseListener(new SelfieShareFragment.ShareCloseListener() {
                @Override
                public void onClose() {
                    hideShareFragment();
                }
            });
            transaction.add(R.id.self_camera_save_share_rl, shareFragment);
        }

        String path;
        if (!isVideo()) {
            path = capturedPath;
        } else {
            path = SelfieSaveState.getInstance().getImagePath();
            if (voiceOn) {
                if (FileUtil.isFileExists(voiceVideoPath)) {
                    path = voiceVideoPath;
                }
            } else {
                if (FileUtil.isFileExists(mutedVideoPath)) {
                    path = mutedVideoPath;
                }
            }
        }

        shareFragment.setFilePath(path);
        // Custom animations apply only to operations added after this call, so the add above is
        // not animated while show and hide are.
        transaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        // Nothing is committed when the toolbar is null, so in that case a newly created share
        // fragment is not added either.
        if (toolFragment != null) {
            transaction.show(shareFragment).hide(toolFragment).commitAllowingStateLoss();
        }
    }

    private void hideShareFragment() {
        if (shareFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        transaction.hide(shareFragment).show(toolFragment).commitAllowingStateLoss();
    }

    /**
     * Rechecks canSave. If the current output is still unsaved, it clears that output's flag at
     * once, so a repeated tap cannot start a second save, and then starts the fragment's save. If
     * the output is already saved, it shows the toast and closes immediately.
     */
    private void onSaveClicked() {
        updateSaveFlag();
        if (canSave) {
            canSave = false;
            if (isVideo()) {
                if (voiceOn) {
                    videoWithVoiceDone = false;
                } else {
                    videoMutedDone = false;
                }
                if (resourceFragment != null) {
                    resourceFragment.setVideoPaths(voiceVideoPath, mutedVideoPath);
                }
            } else {
                photoDone = false;
                if (photoFragment != null) {
                    photoFragment.startSave();
                }
            }
        } else {
            ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            // Finish immediately.
            finish();
        }
    }

    /**
     * For example, after a save with voice, videoWithVoiceDone is false; toggling to muted makes
     * canSave = videoMutedDone = true, so the toolbar shows the unsaved icon again. canSave is
     * refreshed here only when the toolbar exists.
     */
    private void toggleVoice() {
        voiceOn = !voiceOn;
        if (toolFragment != null) {
            toolFragment.setVoiceOn(voiceOn);
            updateSaveFlag();
            toolFragment.setSaveState(!canSave);
        }
        if (resourceFragment != null) {
            resourceFragment.setVoiceOn(voiceOn);
        }
    }

    /**
     * Called by either content fragment once its output is ready. reopenShare has priority. The
     * assistant dialog needs the feature switch on, the tip not shown before,
     * isExperienceAIAssistant false and a save request. Otherwise a toast and a delayed finish
     * follow.
     */
    private void onMediaReady() {
        if (toolFragment != null) {
            toolFragment.setSaveState(true);
        }

        if (isVideo()) {
            // Logged before reopenShare is cleared below, so the second argument tells a plain
            // save apart from a save started by share.
            VideoSaveEvents.logVideoSave(voiceOn, !reopenShare);
        } else {
            PhotoSaveEvents.logPhotoSave();
            PhotoSaveEvents.logFilterSlideBar();
            PhotoSaveEvents.logSlideBarValues();
        }

        SelfieSaveState.MakeupParams params = SelfieSaveState.getInstance().getMakeupParams();
        if (params != null) {
            SelfieEvents.logMaterialAll(params.getConcrete(), params.getMouthType(), params.getPartTimes(), SelfieSaveState.getInstance().isSkipSave(), params.isRecorded());
            SelfieEvents.logAdjustNum(params.getConcrete(), params.getPartIntensities());
            SelfieEvents.logMaterialUsage(params.getPartTimes());
        }

        if (reopenShare) {
            reopenShare = false;
            showShareFragment();
        } else if (featureEnabled && !SelfiePrefs.isShowTipDialog() && !AssistantBridge.isExperienceAIAssistant() && saveRequested) {
            showAd();
        } else {
            ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            finishDelayed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hardware keys go to the toolbar only in photo mode, when photoFragment exists; if the
        // toolbar does not consume a key, normal dispatch runs.
        return (toolFragment != null && photoFragment != null && toolFragment.handleKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the share sheet if it is showing and otherwise leaves the screen; the key is
        // consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareFragment != null && shareFragment.isVisible()) {
                hideShareFragment();
            } else {
                saveAndExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleIntent(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while finishing consumes every touch without dispatching it, so nothing
        // can be tapped during the finish delay.
        return finishing || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share fragment when it exists and otherwise straight to
        // SnsPlatformManager; the superclass receives them in both cases.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsPlatformManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing; the rest of onCreate still runs, so the layout and
        // fragments are created on a restored instance too.
        if (savedInstanceState != null) {
            finish();
        }
        setContentView(R.layout.selfie_camera_save_share_activity);
        showSaveFragment();

        // Read after showSaveFragment; it is first used in onMediaReady, after a save completes.
        featureEnabled = FeatureSwitch.isFeatureEnabled();

        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed finish so that it cannot run on a destroyed activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        SelfieSaveState.getInstance().release();
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        EventBus.getDefault().unregister(eventReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelfieEvents.logCameraEditorShow();
    }


    private static class DelayHandler extends Handler {}


    /**
     * EventBus event receiver.
     */
    public class ShareEventReceiver {
        /**
         * Any ClassMatcher event posted to the default EventBus closes this screen on the main
         * thread while the receiver is registered.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher event) {
            finish();
        }
    }


}
