/*
 * Plays a short timed animation by layering AnimFrame bitmaps on one view. start fires onStart and
 * begins a self-rescheduling tick. Each tick adds 33 ms to elapsedTime, invalidates, and after 33
 * ms either reports onFrame and ticks again or reports onEnd. onDraw picks its layers from
 * elapsedTime: before the first tick only looping frames; while running, looping frames plus those
 * whose ranges cover the current time; once finished, the target bitmap scaled to the view width
 * or, without one, every frame. All layers share one Matrix, which setImageMatrix can replace.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimComponentView extends View {

    /**
     * Tick length in milliseconds, used both as the elapsedTime step and as the post delay, so
     * elapsed time counts ticks rather than reading a clock.
     */
    private static final int FRAME_TICK = 33;
    private List<AnimFrame> frames = new ArrayList<>();
    private int animDuration = 300;
    /**
     * Counts up from 0 and nothing here resets it, so it alone separates the draw states: 0 before
     * start, inside (0, animDuration) while running, at or past animDuration once finished.
     */
    private int elapsedTime;
    private Paint paint = new Paint();
    private Matrix matrix;

    /**
     * Optional; each callback is null-checked when it fires, so it can be set or cleared
     * mid-animation.
     */
    private AnimationListener animationListener;

    /**
     * Shown only in the finished state, in place of the frames.
     */
    private Bitmap targetBitmap;

    public interface AnimationListener {
        void onStart();

        void onFrame(int elapsedTime);

        void onEnd();
    }

    public AnimComponentView(Context context) {
        this(context, null);
    }

    public AnimComponentView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        matrix = new Matrix();
        // A scale of 1 leaves the matrix as identity; getWidth and getHeight are still 0 while
        // constructing.
        matrix.postScale(1, 1, getWidth() / 2, getHeight() / 2);
    }

    /**
     * Example with the default 300 ms: elapsedTime becomes 33, 66 ... 297, and onFrame receives
     * each of those nine values; the tick that raises it to 330 invalidates into the finished
     * state and then calls onEnd instead of rescheduling.
     */
    private void scheduleFrame() {
        elapsedTime += FRAME_TICK;
        postInvalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (elapsedTime < animDuration) {
                    if (animationListener != null) {
                        animationListener.onFrame(elapsedTime);
                    }
                    scheduleFrame();
                } else {
                    if (animationListener != null) {
                        animationListener.onEnd();
                    }
                }
            }
        }, FRAME_TICK);
    }

    /**
     * The guard stops a second tick chain while one runs. Because elapsedTime stays at or above
     * animDuration after finishing, a later call still fires onStart, then one tick draws the
     * finished state and onEnd follows.
     */
    public void start() {
        if (isRunning()) {
            return;
        }
        if (animationListener != null) {
            animationListener.onStart();
        }

        scheduleFrame();
    }

    /**
     * Frames are drawn in the order added, so later ones paint over earlier ones; null or empty
     * input is ignored and duplicates are kept.
     */
    public void addFrames(AnimFrame... frames) {
        if (frames != null && frames.length > 0) {
            this.frames.addAll(Arrays.asList(frames));
        }
    }


    /**
     * False before start because elapsedTime is still 0.
     */
    public boolean isRunning() {
        return elapsedTime > 0 && elapsedTime < animDuration;
    }

    public boolean isFinished() {
        return elapsedTime >= animDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRunning()) {
            if (frames == null || frames.isEmpty()) {
                return;
            }
            for (AnimFrame anim : frames) {
                Bitmap bitmap = anim.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                // Looping frames show for the whole run, others only when a range covers the
                // current time; a 60–120 range shows at ticks 66 and 99.
                if (anim.isLoop() || anim.containsFrame(elapsedTime)) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        } else if (isFinished()) {
            // With no frames the finished state draws nothing, even when a target bitmap is set.
            if (frames == null || frames.isEmpty()) {
                return;
            }
            if (targetBitmap != null) {
                // This overwrites the shared matrix, including one from setImageMatrix, with a
                // width-fit scale that stays for later draws: a 1080 px wide view and a 540 px
                // bitmap give 2.0 on both axes.
                matrix.reset();
                float scale = 1.0F * getWidth() / targetBitmap.getWidth();
                matrix.setScale(scale, scale);
                canvas.drawBitmap(targetBitmap, matrix, paint);
            } else {
                for (AnimFrame anim : frames) {
                    Bitmap bitmap = anim.getBitmap();
                    if (bitmap == null) {
                        continue;
                    }
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        } else {
            // Before the first tick only looping frames appear.
            for (AnimFrame anim : frames) {
                Bitmap bitmap = anim.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                if (anim.isLoop()) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * An identity matrix is treated like null. The shared matrix changes, and the view redraws,
     * only when the effective value differs; with null, Matrix.set resets it to identity.
     */
    public void setImageMatrix(Matrix matrix1) {
        Matrix matrix2 = matrix1;
        if (matrix2 != null && matrix2.isIdentity()) {
            matrix2 = null;
        }

        if (matrix2 == null && !this.matrix.isIdentity() || matrix2 != null && !this.matrix.equals(matrix2)) {
            this.matrix.set(matrix2);
            invalidate();
        }
    }

    public void setTargetBitmapResourceId(@DrawableRes int targetBitmapResourceId){
        // Decodes synchronously on the calling thread through the application resources.
        targetBitmap = BitmapFactory.decodeResource(CameraApplication.getApplication().getResources(), targetBitmapResourceId);
    }

}
