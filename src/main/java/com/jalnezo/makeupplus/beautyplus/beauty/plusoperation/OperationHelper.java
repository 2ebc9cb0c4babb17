/*
 * Tied to one activity and page name: resume and pause gate showing, showDialog takes the next
 * popup for the page from PopupManager, and release dismisses what is shown. Taking a popup
 * removes it from the manager, and the home page can also receive the app popup.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.HomeTipView;

/**
 * Shows the operation popup waiting for one page (see PopupManager) over that page, once per popup
 * and only while the page is in front.
 */
public class OperationHelper {
    private static final String HOME_PAGE = "MakeupCameraMainActivity";
    private final Activity activity;
    private final String page;
    private HomeTipView popupView;
    private boolean paused;

    public OperationHelper(Activity activity, String page) {
        this.activity = activity;
        this.page = page;
    }

    public void showDialog() {
        // Nothing is taken from the manager while paused, while a popup is up or while the
        // activity is finishing, so the popup waits for a later call.
        if (paused || isDialogShowing() || activity.isFinishing()) {
            return;
        }
        PopupData data = PopupManager.getInstance().takePopup(page, HOME_PAGE.equals(page));
        if (data == null || TextUtils.isEmpty(data.openUrl)) {
            return;
        }
        popupView = HomeTipView.create(activity, null);
        if (popupView != null) {
            popupView.setTip(data.openUrl);
            PopupFilter.markShown(activity, data);
        }
    }

    public boolean isDialogShowing() {
        return popupView != null && popupView.isShowing();
    }

    public void resume() {
        paused = false;
        showDialog();
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        if (popupView != null) {
            popupView.dismiss();
            popupView = null;
        }
    }
}
