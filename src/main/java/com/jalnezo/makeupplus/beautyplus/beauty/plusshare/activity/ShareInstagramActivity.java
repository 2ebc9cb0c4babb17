/*
 * Lets the user frame a picture for Instagram and then hands the framed copy to the share
 * fragment. onCreate reads the share text, source path and statistics module from the intent,
 * builds the views, attaches a ShareFragment tagged with the module name, and then loads the
 * picture. Loading and cropping each run inside a ConfirmDialog's process() and report back only
 * by sending message codes to handler. The handler then updates the adjust view, finishes the
 * activity, or starts the share. The crop is written to outputDir, and that same path is what the
 * share receives.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.libmtsns.Instagram.PlatformInstagram;
import com.obtelio.libmtsns.framwork.i.e;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.b_2;
import com.renvozo.library.util.ui.b.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ConfirmDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.BottomBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.widget.InstagramAdjustView;

public class ShareInstagramActivity extends MTBaseActivity implements View.OnClickListener {

    /**
     * Message codes for handler. They are final and set from constants, which is why handleMessage
     * can use them as switch case labels.
     */
    public final int MSG_FINISH = 1;
    public final int MSG_READ_FAIL = 2;
    public final int MSG_SET_BITMAP = 3;
    public final int MSG_CUT_ERROR = 4;
    public final int MSG_SHARE = 5;

    /**
     * Read from EXTRA_SHARE_PATH in onCreate. A null or empty value makes loadBitmap post
     * MSG_FINISH.
     */
    public String sharedPicPath = "";// 分享图片地址
    /**
     * Set inside loadBitmap's process(). It reaches adjustView only when MSG_SET_BITMAP is
     * handled.
     */
    public Bitmap bitmap;
    private LinearLayout layout;
    private TextView smallerButton;
    private TextView biggerButton;
    private InstagramAdjustView adjustView;
    /**
     * Path of the cropped output, built once in onCreate. cutPicture saves to it, and MSG_SHARE
     * passes the same path to the share fragment.
     */
    public String outputDir = "";

    /**
     * Read from the intent. initViews calls name() on it, so EXTRA_SHARE_FROM_MODULE must be
     * present before initViews runs.
     */
    protected SharePlatformStatistics.Module module;
    private BottomBarView bottomBar;

    /**
     * Binds views and click listeners, with the bottom bar's two buttons also routed to onClick,
     * then ensures one ShareFragment exists under the module's tag.
     */
    private void initViews() {
        adjustView = (InstagramAdjustView) findViewById(R.id.intagramAdjustView);
        layout = (LinearLayout) findViewById(R.id.llayoutIntagram);
        smallerButton = (TextView) findViewById(R.id.tv_smaller);
        smallerButton.setOnClickListener(this);
        biggerButton = (TextView) findViewById(R.id.tv_bigger);
        biggerButton.setOnClickListener(this);
        // The two size buttons act as a pair with exactly one selected, starting with the smaller
        // one; onClick always flips both together.
        smallerButton.setSelected(true);
        biggerButton.setSelected(false);
        bottomBar = (BottomBarView) findViewById(R.id.bottom_bar);
        bottomBar.setOnLeftClickListener(this);
        bottomBar.setOnRightClickListener(this);
        bottomBar.setTitleTextColor(Color.WHITE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looking the fragment up by tag first means a fragment restored after recreation is
        // reused rather than duplicated. The transaction is committed only when a new fragment was
        // added.
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            ft.add(shareFragment, module.name());
            ft.commit();
        }

    }

    /**
     * Fills bitmap from sharedPicPath, passing 1200 by 1200 along with the path. The outcome goes
     * to handler: MSG_SET_BITMAP on success, MSG_READ_FAIL (error text, then finish) on an
     * exception, and MSG_FINISH on OutOfMemoryError.
     */
    private void loadBitmap() {
        new ConfirmDialog(this) {
            @Override
            public void process() {
                try {
                    if (sharedPicPath == null || "".equals(sharedPicPath)) {
                        handler.sendEmptyMessage(MSG_FINISH);
                    }
                    Debug.a(">>>>>mSharedPicPath = " + sharedPicPath);
                    bitmap = com.renvozo.library.util.b.a_2.b(sharedPicPath, 1200, 1200);
                    handler.sendEmptyMessage(MSG_SET_BITMAP);
                } catch (Exception e) {
                    Debug.b("ShareInstagramActivity", e);
                    handler.sendEmptyMessage(MSG_READ_FAIL);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            }

        }.start();
    }

    /**
     * Saves the current framing from adjustView to outputDir, then posts MSG_SHARE, so the share
     * starts only after saveTo returns. An exception posts MSG_CUT_ERROR, which shows an error but
     * keeps the activity open for another try. OutOfMemoryError closes the activity.
     */
    private void cutPicture() {
        b_2.c(outputDir);
        new ConfirmDialog(this) {
            @Override
            public void process() {
                try {
                    if (adjustView != null) {
                        adjustView.saveTo(outputDir);
                        handler.sendEmptyMessage(MSG_SHARE);
                    }
                } catch (Exception e) {
                    Debug.b("ShareInstagramActivity", e);
                    handler.sendEmptyMessage(MSG_CUT_ERROR);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            }

        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == BottomBarView.LEFT_BUTTON_ID) {
            // Only the left button is skipped when isFastClick(500) is true; the other buttons
            // have no such guard.
            if (isFastClick(500) == true) {
                return;
            }
            ShareInstagramActivity.this.finish();
        } else if (v.getId() == BottomBarView.RIGHT_BUTTON_ID) {
            // The right button only starts the crop. The share itself follows later through
            // MSG_SHARE.
            cutPicture();
        } else if (v.getId() == R.id.tv_smaller) {
            if (adjustView != null) {
                adjustView.showSmaller();
                smallerButton.setSelected(true);
                biggerButton.setSelected(false);
            }
        } else if (v.getId() == R.id.tv_bigger) {
            if (adjustView != null) {
                adjustView.showBigger();
                smallerButton.setSelected(false);
                biggerButton.setSelected(true);
            }
        }
    }

    private ShareFragment shareFragment = null;

    /**
     * Created without a Looper argument while the activity is constructed, so its messages run on
     * that thread. This is how results from process() get back to touch views and finish the
     * activity.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_FAIL:
                    a_2.a(R.string.picture_read_fail);
                    // fall through: finish after showing the error
                case MSG_FINISH:
                    ShareInstagramActivity.this.finish();
                    break;
                case MSG_SET_BITMAP:
                    adjustView.setBitmap(bitmap);
                    break;
                case MSG_CUT_ERROR:
                    a_2.a(R.string.instagram_cut_error);
                    break;
                // The share text and output path are wrapped in ShareParams. An exception from
                // share is caught, so the activity stays open.
                case MSG_SHARE:
                    try {
                        if (shareFragment != null) {
                            shareFragment.share(SharePlatform.INSTAGRAM, ShareParams.Builder.create(shareContent, outputDir));
                        }
                    } catch (Exception e) {
                        Debug.b(e);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * From EXTRA_SHARE_CONTENT. It is null when the intent lacks that extra and is passed to
     * ShareParams as it is.
     */
    private String shareContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_instagram_activity);
        // Computed once per activity instance, so every crop in this instance reuses the same
        // path.
        outputDir = FileNameUtil.getSaveDir() + "/" + FileNameUtil.getShareFileName();
        if (getIntent() != null) {
            shareContent = getIntent().getStringExtra("EXTRA_SHARE_CONTENT");
            sharedPicPath = getIntent().getStringExtra("EXTRA_SHARE_PATH");
            module = (SharePlatformStatistics.Module) getIntent().getSerializableExtra("EXTRA_SHARE_FROM_MODULE");
        }
        // initViews must come first because loadBitmap's result is applied to adjustView when
        // MSG_SET_BITMAP is handled.
        initViews();
        loadBitmap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps a late MSG_SET_BITMAP or MSG_SHARE from touching views or
        // the fragment after destruction.
        handler.removeCallbacksAndMessages(null);
        com.obtelio.libmtsns.framwork.a_2.a(this, PlatformInstagram.class).a((e) null);
    }

}
