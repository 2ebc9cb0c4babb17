/*
 * Base for album fragments. It adds a click-debounce check, a loading dialog that is created in
 * onCreate and dismissed on pause and on destroy, and a hook that fires only when the fragment
 * resumes after a pause, never on its first resume.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;

public abstract class BaseAlbumFragment extends Fragment {

    private long lastClickTime;

    private LoadingDialog loadingDialog;

    private boolean paused = false;

    protected abstract void onResumeAfterPause();

    public boolean isFastClick() {
        return isFastClick(300);
    }

    protected void dismissLoading(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Reports whether fewer than gap milliseconds have passed since the previous call, and records
     * the current time every time; for example, calls at 1000 and 1200 with a gap of 300 return
     * true for the second call.
     */
    public boolean isFastClick(long gap) {
        boolean isFast = System.currentTimeMillis() - lastClickTime < gap;
        lastClickTime = System.currentTimeMillis();
        return isFast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog.DialogBuilder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeAfterPause();
        }
    }
}
