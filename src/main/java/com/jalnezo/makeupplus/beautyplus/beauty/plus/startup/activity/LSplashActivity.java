/*
 * Splash that, when it is the root of its task, registers for StartupFinishEvent and on each
 * resume starts CameraSActivity and hands itself to ActivityFinisher.afterStart. When it is not
 * the task root it finishes at once in onCreate. A StartupFinishEvent delivered on the main thread
 * finishes it. If finishRequested is set, resume schedules a finish after 2000 ms on the handler
 * instead of routing, and onDestroy clears that pending callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

import android.os.Bundle;
import android.os.Handler;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 速开页，启动后跳转到 CameraSActivity
 * <p>
 */
@TeemoPage("initializepage")
public class LSplashActivity extends MTBaseActivity {
    private SplashFinishSubscriber finishSubscriber = new SplashFinishSubscriber();

    private boolean finishRequested = false;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getApplicationContext();
        getIntent();
        final boolean needFinish = false;
        if (needFinish) {
            finishRequested = true;
        }

        //如果Activity不是首开Task，则直接finish
        if (!isTaskRoot()) {
            finish();
            return;
        }

        EventBus.getDefault().register(finishSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(finishSubscriber);
        // Dropping all pending messages keeps the delayed finish from running after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishRequested) {
            handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      finish();
                  }
              },
                    2000);
            return;
        }
        // The static starter is inherited from MakeupStartupBaseActivity and runs on every resume,
        // so returning to this screen starts the camera entry again.
        CameraSActivity.startCameraActivity(this);
        ActivityFinisher.afterStart(this);
    }

    public class SplashFinishSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StartupFinishEvent event) {
            LSplashActivity.this.finish();
        }
    }
}
