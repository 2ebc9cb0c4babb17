/*
 * Sets each camera activity's window to a fixed brightness, keeps the screen on, and closes the
 * activity when a ClassMatcher event arrives on the default EventBus. The activity registers an
 * inner listener object rather than itself. It registers in onCreate and unregisters in onDestroy,
 * so events only act between those calls.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera;

import android.os.Bundle;
import android.view.WindowManager;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base camera activity: raises the screen brightness, keeps the screen on
 * and finishes when a matching bus event arrives.
 */
public abstract class BaseCameraActivity extends MTBaseActivity {

    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private EventBusExitListener eventListener = new EventBusExitListener();

    /**
     * screenBrightness is a per-window value from 0 to 1, so 0.75 affects only this window; any
     * exception is printed and the default brightness stays.
     */
    private void applyBrightness() {
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = 0.75f;
            getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyBrightness();
        // Do not allow the screen to rest
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(eventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes this activity unless the event matches its class
     */
    public class EventBusExitListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher matcher) {
            // The check uses the runtime subclass, so a matcher containing one concrete camera
            // activity keeps that one open while every other registered instance finishes; a null
            // matcher finishes them all.
            if (matcher == null || !matcher.containsClass(BaseCameraActivity.this.getClass())) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
