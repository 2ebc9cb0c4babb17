/*
 * Shows a countdown image over the camera view each second and calls a callback when the countdown
 * ends, optionally playing a tick sound on each second. startCountdown builds a Runnable that
 * re-posts itself on a Handler every 1000 ms; on each tick it decrements remainingCount and shows
 * the icon at remainingCount - 1, and it hides the overlay and calls back once the count reaches
 * zero. The camera callbacks set it up and tear it down: b(container, bundle) looks up the
 * ImageView and loads the animation, a(container, bundle) creates the sound player, c(container)
 * cancels a running countdown, e(container) releases the player and d() hides the overlay. The
 * view lookup has to happen before any non-zero countdown starts, because every tick touches
 * countdownView.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.l;
import com.renvozo.library.camera.b.a.v;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.CountdownSoundPlayer;

import java.util.Objects;

/**
 * 带隐藏动画的延时拍摄组件 <br>
 * - 支持3s、6s<br>
 */
public class CameraDelayedShotComponent implements l, v
{
    /**
     * Defaults are indexed by seconds left minus one: entry 0 is shown in the last second and
     * entry 5 when six seconds remain.
     */
    private static final int[] countdownIcons = new int[] {R.drawable.camerakit_countdown_1s_ic, R.drawable.camerakit_countdown_2s_ic, R.drawable.camerakit_countdown_3s_ic, R.drawable.camerakit_countdown_4s_ic, R.drawable.camerakit_countdown_5s_ic, R.drawable.camerakit_countdown_6s_ic};
    private com.renvozo.library.camera.b.g host;
    /**
     * Set to 3 or 6 by each start, and it ends at -1 after the final tick.
     */
    private int remainingCount = 3;
    /**
     * Built with the no-argument constructor, so ticks and posted visibility changes run on the
     * thread that created the component.
     */
    private Handler handler = new Handler();
    @DrawableRes
    private int[] iconIds = countdownIcons;
    @IdRes
    private int viewId;
    private ImageView countdownView;
    private Animation countdownAnim;
    private Runnable countdownTask;
    private CountdownSoundPlayer soundPlayer;
    public CameraDelayedShotComponent(@NonNull MTCamera.d ar, @IdRes int countdownViewId)
    {
        ar.a(this);
        viewId = countdownViewId;
        // An empty array fails the length check in setCountdownIcons, so the default icons stay in
        // place.
        setCountdownIcons(new int[0]);
    }

    private void setOverlayVisible(boolean visible)
    {
        // Off the main looper the change is posted to handler instead of being applied, because
        // Android views may only be touched on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            countdownView.setVisibility(visible ? View.VISIBLE : View.GONE);
        else
        {
            Runnable updateView = new Runnable()
            {
                @Override
                public void run()
                {
                    countdownView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            };
            handler.post(updateView);
        }
    }

    private void releaseSoundPlayer()
    {
        if (soundPlayer != null)
            soundPlayer.release();
    }

    public interface CountdownCallback
    {
        void onCountdownFinished(int countdownMode);
    }

    public void cancelCountdown()
    {
        // Does nothing if no countdown was ever started. countdownTask is kept afterwards, so a
        // later start still removes it first.
        if (countdownTask != null)
        {
            handler.removeCallbacks(countdownTask);
            countdownView.clearAnimation();
            setOverlayVisible(false);
        }
    }

    /**
     * Example with mode 1: remainingCount becomes 3, so the first tick shows iconIds[2] and the
     * next two ticks show iconIds[1] and iconIds[0] a second apart. The fourth tick, about three
     * seconds after the start, hides the overlay and calls cb with 1.
     */
    public void startCountdown(final int countdownMode, final boolean enableSound, final CountdownCallback cb)
    {
        //countdownMode，0代表立即回调，1代表3s，其他代表6s
        if (countdownMode == 0)
        {
            // Mode 0 calls back at once on the caller's thread and touches neither the view nor
            // the handler.
            cb.onCountdownFinished(countdownMode);
            return;
        }
        remainingCount = (countdownMode == 1) ? 3 : 6;
        // A new task is built on every start, and any pending tick of the previous one is removed.
        if (countdownTask != null)
            handler.removeCallbacks(countdownTask);
        countdownTask = new Runnable()
            {
                @Override
                public void run()
                {
                    if (remainingCount > 0)
                    {
                        setOverlayVisible(true);
                        if (enableSound && soundPlayer != null)
                            soundPlayer.play();
                        countdownView.setImageResource(iconIds[remainingCount - 1]);
                        countdownView.clearAnimation();
                        countdownView.startAnimation(countdownAnim);
                        handler.postDelayed(this, 1000);
                    } else
                    {
                        countdownView.clearAnimation();
                        setOverlayVisible(false);
                        cb.onCountdownFinished(countdownMode);
                    }
                    --remainingCount;
                }
            };
        handler.post(countdownTask);
    }

    public void setCountdownIcons(@DrawableRes @NonNull int[] countdownIcons)
    {
        // A replacement must have exactly six ids, one for each second of the longest countdown;
        // any other length is ignored.
        if (countdownIcons.length != CameraDelayedShotComponent.countdownIcons.length)
            return;
        iconIds = countdownIcons;
    }

    @Override
    public void a(@NonNull com.renvozo.library.camera.a_2 container, @Nullable Bundle bundle)
    {
        // requireNonNull makes a null context from container.c() fail here with a
        // NullPointerException.
        soundPlayer = new CountdownSoundPlayer(Objects.requireNonNull(container.c()), R.raw.camerakit_countdown_sound);
    }

    @Override
    public void b(com.renvozo.library.camera.a_2 container, Bundle bundle)
    {
        countdownView = (ImageView) container.a(viewId);
        if (countdownView == null)
            throw new IllegalArgumentException("you must set a correct 'countdownAnimViewId' for CameraDelayedShotComponent");
        countdownAnim = AnimationUtils.loadAnimation(container.c(), R.anim.camerakit_countdown_number_hint);
        setOverlayVisible(false);
    }

    @Override
    public void c(com.renvozo.library.camera.a_2 container, Bundle bundle)
    {
    }

    @Override
    public void a(com.renvozo.library.camera.a_2 container)
    {
    }

    @Override
    public void b(com.renvozo.library.camera.a_2 container)
    {
    }

    @Override
    public void c(@NonNull com.renvozo.library.camera.a_2 container)
    {
        cancelCountdown();
    }

    @Override
    public void d(com.renvozo.library.camera.a_2 container)
    {
    }

    @Override
    public void e(@NonNull com.renvozo.library.camera.a_2 container)
    {
        releaseSoundPlayer();
    }

    @Override
    public void a(com.renvozo.library.camera.b.g g)
    {
        host = g;
    }

    @Override
    public void b(String s)
    {
    }

    @Override
    public void a(String s)
    {
    }

    @Override
    public void e()
    {
    }

    @Override
    public void f()
    {
    }

    @Override
    public void g()
    {
    }

    @Override
    public void h()
    {
    }

    @Override
    public void E_()
    {
    }

    @Override
    public void i()
    {
    }

    @Override
    public void j()
    {
    }

    @Override
    public void k()
    {
    }

    @Override
    public void a(MTCamera.f info)
    {
    }

    @Override
    public void a(MTCamera mtCamera, MTCamera.f info)
    {
    }

    @Override
    public void a(@NonNull MTCamera.b_2 from)
    {
    }

    @Override
    public void a(@NonNull MTCamera.b_2 from, @NonNull MTCamera.b_2 to)
    {
    }

    @Override
    public void d()
    {
        setOverlayVisible(false);
    }
}
