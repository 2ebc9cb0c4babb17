/*
 * Hosts the web page for one subject, identified by the "subjectid" extra, inside a
 * WebViewFragment, with a top bar for back and share and a ShareFragment without a view that does
 * the actual sharing. onCreate builds the web view first, then the top bar, which reads its title
 * from the web view parameters, then the share fragment, and registers the post-data script that
 * onDestroy unregisters. The share button asks the web view to request a share; the page answers
 * through commandListener.onShare, which stores the share parameters and callback and shows a
 * ShareDialog, and picking a platform there hands those stored values to ShareFragment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.obtelio.webview.listener.MTCommandScriptListener;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MakeupPostDataScript;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.EmptyWebViewListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.WebViewFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;

import java.util.List;

public class SubjectDetailActivity extends MTBaseActivity {

    private WebViewFragment webViewFragment;
    private ShareFragment shareFragment;

    private MDTopBarView topBar;
    private CommonWebViewExtra webViewParams;
    /**
     * Registered with MakeupPostDataScript in onCreate and unregistered in onDestroy, so the
     * registration lasts as long as this activity.
     */
    private TryMakeupScript postDataScript = new TryMakeupScript();
    private ShareDialog shareDialog;
    private ShareParams shareInfo;
    private SharePlatformStatistics.Module shareModule = SharePlatformStatistics.Module.TRY_TOPIC;
    private String subjectId;
    /**
     * Replaced on every onShare; the dialog's listener reads this field and shareInfo at click
     * time, so a dialog built once still uses the values from the latest share request.
     */
    private MTCommandScriptListener.ShareCallback pendingShareCallback;

    /**
     * Listener handed to the web view fragment; only onShare is overridden, and initWebView sets
     * it again after a restore because the recreated activity holds a new instance.
     */
    private EmptyWebViewListener commandListener = new EmptyWebViewListener() {

        @Override
        public void onShare(final String title, final String desc, final String imgUrl, String shareUrl, final MTCommandScriptListener.ShareCallback shareCallback) {
            super.onShare(title, desc, imgUrl, shareUrl, shareCallback);
            ProductStatistics.SubjectDetail.logShare(subjectId);
            shareInfo = ShareParams.Builder.create(title, desc, imgUrl, shareUrl);
            pendingShareCallback = shareCallback;
            // The first flag says whether an image URL was supplied; the second is always passed
            // as true.
            List<SharePlatform> platforms = SharePlatformManager.getInstance().getSharePlatforms(!TextUtils.isEmpty(imgUrl), true);
            if (shareDialog == null) {
                // isDestroyed exists only from API 17, so older devices skip the check; on a
                // destroyed activity no dialog is built and nothing is shown.
                if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                    shareDialog = new ShareDialog.ShareDialogBuilder(SubjectDetailActivity.this)
                            .setPlatforms(platforms)
                            .setListener(new ShareDialog.ShareDialogBuilder.OnPlatformClickListener() {
                                @Override
                                public void onPlatformSelected(SharePlatform platform) {
                                    // A click within 500 ms of the previous one is ignored, so a
                                    // double tap does not start two shares.
                                    if (MTBaseActivity.isFastClick(500L)) {
                                        return;
                                    }
                                    if (pendingShareCallback != null) {
                                        // The page's callback is told of success, with the
                                        // platform name, as soon as a platform is picked and
                                        // before the share fragment performs the share.
                                        pendingShareCallback.onShareSuccess(platform.getPlatformName());
                                    }

                                    SharePlatformStatistics.logPlatformClick(shareModule, platform);
                                    // The share runs only while ShareFragment is attached;
                                    // otherwise the click is logged but nothing is shared.
                                    if (shareFragment != null && shareFragment.isAdded()) {
                                        shareFragment.shareWithImageAndTitle(platform, shareInfo.getTitle(),
                                                shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getLinkUrl());
                                    }
                                }
                            })
                            .build();
                }
            } else {
                // The existing dialog is reused and only its platform list is refreshed, because
                // whether an image is present can change between requests.
                shareDialog.setPlatforms(platforms);
            }

            if (shareDialog != null) {
                // show() is wrapped so an exception while showing is printed rather than crashing
                // the activity.
                try {
                    shareDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static Intent createIntent(Context context, String subjectId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        // The "subjectid" key must match the one initWebView reads back from the intent; start
        // uses the same key.
        intent.putExtra("subjectid", subjectId);
        return intent;
    }

    public static void start(Activity activity, String subjectId) {
        Intent intent = new Intent(activity, SubjectDetailActivity.class);
        intent.putExtra("subjectid", subjectId);
        activity.startActivity(intent);
    }

    private void initWebView(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start the parameters and fragment are built here; after a restore the
        // fragment manager recreates the fragment under WebViewFragment.TAG, so it is looked up
        // instead of being added twice.
        if (savedInstanceState == null) {
            webViewParams = new CommonWebViewExtra();
            webViewParams.mFrom = "try_subject";
            webViewParams.mTitle = getString(R.string.makeup_miji_detail);
            subjectId = getIntent().getStringExtra("subjectid");

            // The URL is built from the extra, so a launch without "subjectid" passes null on to
            // buildUrl.
            webViewParams.mUrl = TryMakeupApi.buildUrl(subjectId);
            webViewFragment = WebViewFragment.newInstance(webViewParams);
            webViewFragment.setWebViewListener(commandListener);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.try_makeup_subject_webview_container, webViewFragment, WebViewFragment.TAG);
            ft.commitAllowingStateLoss();
        } else {
            subjectId = getIntent().getStringExtra("subjectid");
            webViewFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.TAG);
            if (webViewFragment != null) {
                webViewFragment.setWebViewListener(commandListener);
            }
            if (webViewFragment != null && webViewFragment.getArguments() != null) {
                // Parameters are read back from the fragment's arguments under the class's simple
                // name; if the fragment or its arguments are missing, webViewParams stays null and
                // initTopBar leaves the title unset.
                webViewParams = (CommonWebViewExtra) webViewFragment.getArguments().getParcelable(CommonWebViewExtra.class.getSimpleName());
            }
        }
    }

    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        topBar.setRightButton(R.drawable.try_makeup_share_btn_sel, true);

        if (webViewParams != null && !TextUtils.isEmpty(webViewParams.mTitle)) {
            topBar.setTitle(webViewParams.mTitle);
        }

        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar back button first lets the web view navigate back; the activity
                // finishes only when goBack reports nothing was consumed.
                if (!webViewFragment.goBack()) {
                    finish();
                }
            }
        });

        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this check on the application returns false, a toast shows the error_network
                // string and no share is requested from the page.
                if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                    return;
                }
                webViewFragment.requestShare();
            }
        });
    }

    private void initShareFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // Looking the fragment up by the module name first avoids adding a second ShareFragment
        // after a restore; it is added without a container view.
        shareFragment = (ShareFragment) fm.findFragmentByTag(shareModule.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(shareModule);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(shareFragment, shareModule.name());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to both fragments when they exist, leaving it to them to match
        // the request code.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the top-bar back button: web view history is used up before the default
        // back handling runs.
        boolean consumed = webViewFragment.goBack();
        if (consumed) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_subject_activity);
        initWebView(savedInstanceState);
        initTopBar();
        initShareFragment();
        MakeupPostDataScript.register(postDataScript);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed as the activity goes away.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        MakeupPostDataScript.unregister(postDataScript);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            // An intent delivered to this running activity is passed to the share fragment's
            // handleWeiboIntent.
            shareFragment.handleWeiboIntent(intent);
        }
    }
}
