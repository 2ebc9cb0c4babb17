/*
 * Adds a main-thread timer to LoopViewPager. The advance runnable calls next and reposts itself
 * every duration ms while playing is true. startAutoPlay and stopAutoPlay set playing and the
 * posted runnable, autoChange decides whether starting takes effect, and touches pause the timer
 * without changing playing. setAdapter registers the BannerAdapter as a page listener, and release
 * removes the listeners and stops the timer.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that can advance by itself every duration ms (looping to the first page); a
 * touch holds the auto play until the finger lifts. Its adapter also hears the page events.
 */
public class BannerView extends LoopViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoChange = true;
    private boolean playing;
    private int duration = 3000;
    private BannerAdapter bannerAdapter;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // The flag is checked again so that a run after stopAutoPlay neither advances nor
            // reposts.
            if (playing) {
                next();
                handler.postDelayed(this, duration);
            }
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adapter of the banner pages; its page callbacks are called as the pages change. */
    public abstract static class BannerAdapter extends PagerAdapter implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public void setAdapter(BannerAdapter adapter) {
        if (bannerAdapter != null) {
            // The old adapter is unregistered first, so replacing it never leaves two adapters
            // hearing page events.
            removeOnPageChangeListener(bannerAdapter);
        }
        bannerAdapter = adapter;
        if (adapter != null) {
            addOnPageChangeListener(adapter);
        }
        super.setAdapter(adapter);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public void setAutoChange(boolean autoChange) {
        this.autoChange = autoChange;
        if (!autoChange) {
            stopAutoPlay();
        }
    }

    public void setDuration(int duration) {
        // A new duration applies from the next post; an advance already queued keeps its old
        // delay.
        this.duration = duration;
    }

    public void startAutoPlay() {
        // Pending posts are removed first, so repeated starts never stack timers that would
        // advance several times per period.
        handler.removeCallbacks(advance);
        // With autoChange false, starting only clears the timer and leaves playing false.
        playing = autoChange;
        if (playing) {
            handler.postDelayed(advance, duration);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    public void release() {
        stopAutoPlay();
        // This clears every page change listener on the pager, not only the adapter.
        clearOnPageChangeListeners();
        bannerAdapter = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The queued advance is cancelled so that the page does not move under the finger.
            handler.removeCallbacks(advance);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && playing) {
            // After the finger lifts, a full duration passes before the next advance, 3000 ms by
            // default. Nothing is posted when playing is false.
            handler.postDelayed(advance, duration);
        }
        return super.dispatchTouchEvent(ev);
    }
}
