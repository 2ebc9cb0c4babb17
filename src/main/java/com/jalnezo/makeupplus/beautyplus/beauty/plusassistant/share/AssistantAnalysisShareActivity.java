/*
 * Hosts a share screen for an analysis report: the intent's entrance picks which report fragment
 * fills the content container, and an AssistantAnalysisShareFragment from the layout lists the
 * platforms. Picking a platform while no image is saved runs ShareImageTask on a pool thread to
 * save the content view as an image, then shares that file. The saved path is kept in shareLink,
 * so later picks share the same file without saving again. A layout listener rescales the content
 * whenever the root's height changes. setContentView must come first in onCreate, since each setup
 * step looks views or fragments up by id.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.MaskCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content.ShareBaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content.ShareFacialReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content.ShareReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ImageSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

@TeemoPage("ai_sharepage")
public class AssistantAnalysisShareActivity extends MTBaseActivity {
    /**
     * Identifies which report screen opened this page; each constant carries a readable page name
     * as its statistics key.
     */
    public enum EntranceEnum {
        FACIAL("面部报告页"), MAKEUP("妆容报告页"), SKIN("肤质报告页");
        private String mStatisticsKey;

        EntranceEnum(String mStatisticsKey) {
            this.mStatisticsKey = mStatisticsKey;
        }

        public String getStatisticsKey() {
            return mStatisticsKey;
        }
    }
    /**
     * Read from the intent in setupContent; decides which content fragment is shown.
     */
    private EntranceEnum entrance;

    /**
     * Passed to ShareReportFragment; -1 if the intent lacks the extra.
     */
    private int selectIndex;
    private AssistantAnalysisShareFragment fragment;
    private ShareBaseFragment content;
    /**
     * Last root height passed to scaleToFit, used to skip layouts that leave the height unchanged.
     */
    private int lastHeight;
    /**
     * Path of the saved share image; null until a save succeeds, and set back to null when one
     * fails, so the next pick tries again.
     */
    private String shareLink;
    /**
     * Platform remembered while the image is being saved, read by finishShare once the task ends.
     */
    private SharePlatform selectedPlatform;

    // 将分享内容视图保存为图片, 保存成功后分享到所选平台
    private static class ShareImageTask extends BaseAsyncTask<AssistantAnalysisShareActivity, View, Void, String> {

        ShareImageTask(AssistantAnalysisShareActivity activity) {
            super(activity);
        }

        @Override
        protected String doInBackground(View... views) {
            return createShareImage(views);
        }

        /**
         * Saves views[0] to a fresh path from FileNameUtil; on success the file is passed to
         * MediaScanUtil and the path returned, otherwise null.
         */
        protected String createShareImage(View... views) {
            String result = FileNameUtil.createImagePath();
            if (!ImageSaver.saveView(views[0], result)) {
                result = null;
            } else {
                MediaScanUtil.scanFile(result, BaseApplication.getApplication().getApplicationContext());
                MediaScanUtil.insertImage(result, BaseApplication.getApplication());
            }
            return result;
        }

        @Override
        protected void onPreExecute(AssistantAnalysisShareActivity host) {
            prepare(host);
        }

        @Override
        protected void onPostExecute(@NonNull AssistantAnalysisShareActivity activity, String result) {
            finishShare(activity, result);
        }

        /**
         * Calls the base onPreExecute before showing the loading indicator.
         */
        protected void prepare(AssistantAnalysisShareActivity activity) {
            super.onPreExecute(activity);
            activity.showLoading();
        }

        /**
         * Receives createShareImage's result: hides loading, stores the path or null in shareLink,
         * then either shows a failure toast or shares to the platform picked before the save
         * started.
         */
        protected void finishShare(@NonNull AssistantAnalysisShareActivity activity, String result) {
            activity.hideLoading();
            activity.shareLink = result;
            if (result == null) {
                ToastUtils.show(R.string.share_fail);
            } else {
                ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
                activity.fragment.share(activity.selectedPlatform, result);
            }
        }
    }

    private void setupLayoutListener() {
        setupTopBar(findViewById(R.id.assistant_share_content_container), true, true);
        findViewById(R.id.assistant_share_root_rl).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes trigger a rescale; a layout that changes the width but keeps
                // the height is ignored.
                int height = bottom - top;
                if (lastHeight == height) {
                    return;
                }
                lastHeight = height;
                content.scaleToFit(right - left, lastHeight);
            }
        });
    }

    /**
     * Opens with selectIndex 0.
     */
    public static void start(Activity activity, EntranceEnum entrance) {
        start(activity, entrance, 0);
    }

    public static void start(Activity activity, EntranceEnum entrance, int selectIndex) {
        Intent intent = new Intent(activity, AssistantAnalysisShareActivity.class);
        // Enums are Serializable, so the entrance travels as a serializable extra and is read back
        // with getSerializableExtra.
        intent.putExtra("entrance", entrance);
        intent.putExtra("selectIndex", selectIndex);
        activity.startActivity(intent);
        ActivityFinisher.afterStart(activity);
    }

    private void setupContent() {
        entrance = (EntranceEnum) getIntent().getSerializableExtra("entrance");
        selectIndex = getIntent().getIntExtra("selectIndex", -1);
        // A switch on a null enum throws NullPointerException, so the intent must carry an
        // entrance.
        switch (entrance) {
            case FACIAL:
                content = ShareFacialReportFragment.newInstance();
                break;
            case SKIN:
                // SKIN and MAKEUP both use ShareReportFragment, told apart by the boolean.
                content = ShareReportFragment.newInstance(selectIndex, true);
                break;
            case MAKEUP:
                content = ShareReportFragment.newInstance(selectIndex, false);
                break;
            default:
                break;
        }
        String tag = content.getClass().getName();
        if (content != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.assistant_share_content_container, content, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    private void setupFragment() {
        // The share fragment is not created here; it is found by id in the inflated layout.
        fragment = (AssistantAnalysisShareFragment) getSupportFragmentManager().findFragmentById(R.id.assistant_share_frag);
        fragment.setModule(SharePlatformStatistics.Module.FACIAL_ANALYSIS_SHARE);
        fragment.setCallback(new AssistantAnalysisShareFragment.ShareCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onPlatformSelected(SharePlatform platform) {
                // shareLink stays null while a save is running, so a second pick during that time
                // starts another task and replaces selectedPlatform.
                if (shareLink == null) {
                    selectedPlatform = platform;
                    new ShareImageTask(AssistantAnalysisShareActivity.this)
                            .executeOnExecutor(ThreadPools.getExecutor(), content.getContentView());
                } else {
                    fragment.share(platform, shareLink);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        ActivityFinisher.afterFinish(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share fragment, which forwards them to its child ShareFragment;
        // without it they are passed to a_2.a from com.obtelio.libmtsns.framwork.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            com.obtelio.libmtsns.framwork.a_2.a(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_share_activity);
        setupLayoutListener();
        setupContent();
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared MaskCache instance when the screen is destroyed.
        MaskCache.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents go to the share fragment, which hands them to its child's handleWeiboIntent.
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }
}
