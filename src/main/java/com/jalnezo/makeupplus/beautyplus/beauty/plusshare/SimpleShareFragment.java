/*
 * A minimal share host that takes ready-made ShareParams and dispatches them to a platform's
 * ShareProcessor, with the same loading dialog and listener hook as ShareFragment. Unlike
 * ShareFragment, its share() runs on the caller's thread, sets no module on the processor, reads
 * no arguments, and also routes AuthShareProcessor through the confirm dialog. onCreate and
 * onDestroy pair the EventBus register and unregister, and activity results are forwarded before
 * loading is hidden.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ConfirmDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.event.MeipaiShareEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.AuthShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.DialogShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 只提供调用用ShareParams 方法的Fragment
 */
public class SimpleShareFragment extends BaseFragment {
    /**
     * Used only as the Debug log tag in this class.
     */
    public static final String logTag = "f";
    /**
     * Created by the first showLoading and reused after dismissal.
     */
    private LoadingDialog progressDialog;

    public interface ShareLoadingListener {
        void showLoading();

        void hideLoading();
    }

    /**
     * Does nothing without a live activity. Otherwise it creates the non-cancelable dialog once,
     * shows it if hidden, then notifies a ShareLoadingListener activity, even when the dialog was
     * already up.
     */
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog
                    .DialogBuilder(getActivity())
                    .setCancelable(false)
                    .create();
        }

        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getActivity() instanceof ShareLoadingListener) {
            ((ShareLoadingListener) getActivity()).showLoading();
        }
    }

    /**
     * Notifies the listener before dismissing. While the activity is null or finishing it does
     * nothing and leaves the dialog as it is.
     */
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof ShareLoadingListener) {
            ((ShareLoadingListener) getActivity()).hideLoading();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single instance, so onDestroy unregisters the exact object onCreate registered.
     */
    private ShareFragmentEventSubscriber eventSubscriber = new ShareFragmentEventSubscriber();

    /**
     * Returns false only when the platform has no processor. True means the share was dispatched
     * or queued behind the confirm dialog, not that it succeeded. Runs on the calling thread
     * without posting to the UI thread.
     */
    public boolean share(@NonNull final SharePlatform sharePlatform, @NonNull final ShareParams shareParams) {
        final ShareProcessor shareProcessor = sharePlatform.getShareProcessor();
        if (shareProcessor == null) {
            Debug.c(logTag, "share: shareProcessor is null;sharePlatform=" + sharePlatform);
            return false;
        }
        // Loading events drive this fragment's dialog; onLoadingEnd ignores its result flag.
        shareProcessor.setCallback(new ShareProcessor.ShareProcessorCallback() {
            @Override
            public void onLoadingStart() {
                showLoading();
            }

            @Override
            public void onLoadingEnd(boolean result) {
                hideLoading();
            }
        });
        // Both auth-type and dialog-type processors wait for the ConfirmDialog's process()
        // override; no module is set on the processor here.
        if ((shareProcessor instanceof AuthShareProcessor) || shareProcessor instanceof DialogShareProcessor) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
                @Override
                public void process() {
                    shareProcessor.share(getActivity(), shareParams);
                }
            };
            confirmDialog.start();
        } else {
            shareProcessor.share(getActivity(), shareParams);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCodeLocal, int resultCodeLocal, Intent responseIntent) {
        // Every result goes to a_2.a, and loading is hidden whatever the request code.
        com.obtelio.libmtsns.framwork.a_2.a(requestCodeLocal, resultCodeLocal, responseIntent);
        hideLoading();
        Debug.c(logTag, ">>>onActivityResult ShareManager.ssoAuthorizeCallBack");
        super.onActivityResult(requestCodeLocal, resultCodeLocal, responseIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager, unregisters the subscriber, then hides loading.
        SharePlatformManager.getInstance().release();
        EventBus.getDefault().unregister(eventSubscriber);
        hideLoading();
    }

    /**
     * Main-thread subscriber that logs a RESULT_SUCCESS event and ignores every other code.
     */
    public class ShareFragmentEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MeipaiShareEvent event) {
            if (event == null) {
                return;
            }
            if (event.getResultCode() == MeipaiShareEvent.RESULT_SUCCESS) {
                Debug.c(logTag, "美拍分享成功");
            }
        }
    }
}
