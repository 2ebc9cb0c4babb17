/*
 * onDraw builds the whole button from a few fields: the size times scale, a filled circle or a
 * ring, the icon, and a red progress arc while recording. Touches go first to a GestureDetector,
 * which turns them into tap, long press and fling callbacks; onTouchEvent then ends a long press
 * on lift or cancel. Scale is the only animated state: play runs a ValueAnimator from the current
 * scale to 1 or PANEL_SCALE, and setPanelStyle jumps there. The setters only store values and
 * invalidate, so changes show on the next draw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shutter button of the camera screens: a round button with the shutter icon, placed
 * bottomMargin above the view's bottom. A tap takes a picture, a long press records while held
 * (when recording is on), and a vertical fling opens (up) or closes (down) the makeup panel.
 * While a panel is open the button sits smaller; SUNSET animates it there and SUNRISE back.
 */
public class CameraAnimationView extends View {
    /**
     * Panel size as a fraction of the full button; the icon shrinks by the same factor.
     */
    private static final float PANEL_SCALE = 0.7f;

    public enum AnimSection {
        SUNRISE, SUNSET
    }

    /**
     * Shutter events, all ignored by default.
     */
    public abstract static class Listener {
        public void onClick() {
        }

        public void onPressStart() {
        }

        public void onPressEnd() {
        }

        public void onAnimationStart() {
        }

        public void onAnimationEnd() {
        }
    }

    /**
     * Vertical flings on the button.
     */
    public interface PanelGestureListener {
        void onFlingUp();

        void onFlingDown();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final GestureDetector gestureDetector;
    private Listener listener;
    private PanelGestureListener panelGestureListener;
    private Drawable icon;
    private int iconSize;
    private int buttonColor = Color.DKGRAY;
    private int buttonSize;
    private int bottomMargin;
    private boolean fullScreen;
    private boolean recordEnabled;
    private boolean recording;
    private boolean pressing;
    /**
     * Recording progress out of maxProgress: for example, 250 of 1000 draws a quarter arc.
     */
    private int progress;
    private int maxProgress = 1000;
    private float scale = 1f;
    private ValueAnimator animator;

    public CameraAnimationView(Context context) {
        this(context, null);
    }

    public CameraAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the rest of the
                // gesture. Returning false here would lose taps, long presses and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Only a recording-enabled button with a listener enters the pressed state, so
                // onPressEnd follows only a reported onPressStart.
                if (recordEnabled && listener != null) {
                    pressing = true;
                    listener.onPressStart();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly horizontal flings, or a missing panel listener, fall through unhandled.
                // Screen y grows downward, so a negative velocityY is an upward fling.
                if (panelGestureListener == null || Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                if (velocityY < 0) {
                    panelGestureListener.onFlingUp();
                } else {
                    panelGestureListener.onFlingDown();
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPanelGestureListener(PanelGestureListener listener) {
        this.panelGestureListener = listener;
    }

    public void setShutter(@DrawableRes int iconRes, int iconSize, @ColorRes int colorRes, int buttonSize, int bottomMargin) {
        this.icon = ContextCompat.getDrawable(getContext(), iconRes);
        this.iconSize = iconSize;
        this.buttonColor = ContextCompat.getColor(getContext(), colorRes);
        this.buttonSize = buttonSize;
        this.bottomMargin = bottomMargin;
        invalidate();
    }

    /**
     * Over a full-screen preview the button is a white ring instead of a filled circle.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    /**
     * A new maximum restarts progress at zero.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        this.progress = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Panel style at once, without animation.
     */
    public void setPanelStyle(boolean panel) {
        // Cancelling a running animator runs its end callback, so the field is cleared and the
        // host still hears onAnimationEnd.
        if (animator != null) {
            animator.cancel();
        }
        scale = panel ? PANEL_SCALE : 1f;
        invalidate();
    }

    /**
     * Animates to the section's end; without animation the end state is set at once, and the
     * start and end hooks still run.
     */
    public void play(AnimSection section, boolean animate) {
        // SUNSET shrinks to PANEL_SCALE; SUNRISE grows back to 1.
        final float target = section == AnimSection.SUNSET ? PANEL_SCALE : 1f;
        if (animator != null) {
            animator.cancel();
        }
        if (listener != null) {
            listener.onAnimationStart();
        }
        if (!animate) {
            scale = target;
            invalidate();
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        // Starts from the current scale, so a section played in the middle of another continues
        // from where the button is, over 300 ms.
        animator = ValueAnimator.ofFloat(scale, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel as well as on finish, so isAnimating is false afterwards and each
                // start hook is paired with an end hook.
                animator = null;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the press-end check below runs after it.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (pressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pressing = false;
            if (listener != null) {
                listener.onPressEnd();
            }
        }
        // Events the detector did not claim get View's default handling.
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a set button size, the button fills the smaller side of the view; both cases
        // shrink with scale.
        float size = (buttonSize > 0 ? buttonSize : Math.min(getWidth(), getHeight())) * scale;
        float radius = size / 2;
        float cx = getWidth() / 2f;
        // Keeps the button's bottom edge bottomMargin above the view's bottom, so shrinking pulls
        // the top down. With height 400, margin 40, size 200 and scale 0.7, the radius is 70 and
        // cy is 400 - 40 - 70 = 290.
        float cy = getHeight() - bottomMargin - radius;
        paint.setStyle(fullScreen ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius / 8);
        paint.setColor(fullScreen ? Color.WHITE : buttonColor);
        // The stroke is radius/8 wide and centred on the path, so drawing the ring radius/16
        // inside keeps its outer edge at the button's radius.
        canvas.drawCircle(cx, cy, fullScreen ? radius - radius / 16 : radius, paint);
        if (icon != null) {
            // The icon is centred on the button and scaled with it; integer rounding can shift it
            // by a pixel.
            int half = (int) (iconSize * scale / 2);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
        // The maxProgress check avoids a division by zero in the sweep below.
        if (recording && maxProgress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise. The stroke keeps the radius/8
            // width set above.
            canvas.drawArc(arcBounds, -90, 360f * progress / maxProgress, false, paint);
        }
    }
}
