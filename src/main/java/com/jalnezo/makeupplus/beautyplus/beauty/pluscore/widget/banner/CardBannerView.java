/*
 * Auto-advances a looping card pager: a main-thread Handler reposts the advance Runnable every
 * INTERVAL ms while playing is true, and each run calls LoopViewPager.next. Page selections are
 * passed to bindItem when the adapter is a CardBannerAdapter. The repost chain keeps going until
 * stopAutoPlay or release clears playing and removes the queued Runnable.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * A pager of image cards narrower than itself, advancing by itself every few seconds; the adapter
 * hears the selected item.
 */
public class CardBannerView extends LoopViewPager {
    private static final long INTERVAL = 4000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // The flag ends the repost chain, so a run that is already executing when playback
            // stops does not queue another.
            if (playing) {
                next();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public CardBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the narrower pages draw into the padding, so neighbouring cards show beside the
        // current one.
        setClipToPadding(false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = getAdapter();
                if (adapter instanceof CardBannerAdapter) {
                    ((CardBannerAdapter<?>) adapter).bindItem(position);
                }
            }
        });
    }

    public void startAutoPlay() {
        playing = true;
        // Removing any queued run first keeps repeated starts from stacking two chains, which
        // would advance twice per interval.
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, INTERVAL);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    /** Holds the auto play for delay ms (e.g. while a card's page opens). */
    public void pauseAutoPlay(long delay) {
        handler.removeCallbacks(advance);
        if (playing) {
            // The next advance comes delay + INTERVAL ms from now, e.g. pauseAutoPlay(1000) gives
            // 5000 ms; when not playing, nothing is posted.
            handler.postDelayed(advance, delay + INTERVAL);
        }
    }

    public void release() {
        stopAutoPlay();
        // Stopping first keeps a queued advance from calling next() on a pager whose adapter is
        // gone.
        setAdapter(null);
    }
}
