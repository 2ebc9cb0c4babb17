/*
 * Mirrors the shutter settings in its own fields and forwards each change to the
 * CameraAnimationView once one exists, so callers may configure it before or after the host's
 * views are ready. b(host, state) finds the view by viewId, replays the stored state, and installs
 * two wrapper listeners. One forwards clicks, presses and animation events to animListener; the
 * other turns flings into open and close calls on panelListener. panelShown and recording feed the
 * fling checks, and isBusy blocks panel changes while recording or animating.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.v;
import com.renvozo.library.camera.b.g;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.CameraPermissionController;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.widget.CameraAnimationView;

/**
 * Drives the shutter button (a CameraAnimationView found by id once the host's view exists):
 * its style, the recording progress and the panel transitions. Taps, presses and panel flings
 * are dropped while the camera permission is denied. Style, recording and panel state set before
 * the view exists are applied when it is found.
 */
public class ShutterComponent implements v {
    /**
     * Passed to every play call and fixed at construction.
     */
    private final boolean animEnabled;
    @IdRes
    private final int viewId;
    private final CameraPermissionController permissionChecker;
    private CameraAnimationView shutterView;
    private CameraAnimationView.Listener animListener;
    private Listener panelListener;
    /**
     * Last value given to setRecording; isBusy reads it.
     */
    private boolean recording;
    private boolean recordEnabled;
    private boolean fullScreen;
    /**
     * Set by showPanelStyle, showNormalStyle and playAnimation, and checked by both fling
     * handlers.
     */
    private boolean panelShown;
    /**
     * Becomes true only once the first-start panel callback has fired.
     */
    private boolean started;
    /**
     * 0 means configureShutter was never called; b(host, state) then leaves the view's own shutter
     * look.
     */
    private int iconRes;
    private int iconSize;
    private int colorRes;
    private int shutterSize;
    private int bottomMargin;

    public ShutterComponent(@NonNull MTCamera.d builder, boolean animEnabled, @IdRes int viewId,
                            @NonNull CameraPermissionController permissionChecker) {
        this.animEnabled = animEnabled;
        this.viewId = viewId;
        this.permissionChecker = permissionChecker;
        builder.a(this);
    }

    /**
     * The makeup panel opened or closed by a fling on the shutter; opened also at the first start.
     */
    public interface Listener {
        void onPanelOpened();

        void onPanelClosed();
    }

    public void setAnimListener(CameraAnimationView.Listener listener) {
        this.animListener = listener;
    }

    public void setPanelListener(Listener listener) {
        this.panelListener = listener;
    }

    public void configureShutter(@DrawableRes int iconRes, int iconSize, @ColorRes int colorRes, int shutterSize, int bottomMargin) {
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        this.colorRes = colorRes;
        this.shutterSize = shutterSize;
        this.bottomMargin = bottomMargin;
        // Before the view exists the values are only stored, and b(host, state) applies them.
        if (shutterView != null) {
            shutterView.setShutter(iconRes, iconSize, colorRes, shutterSize, bottomMargin);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (shutterView != null) {
            shutterView.setFullScreen(fullScreen);
        }
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
        if (shutterView != null) {
            shutterView.setRecordEnabled(recordEnabled);
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        if (shutterView != null) {
            shutterView.setRecording(recording);
        }
    }

    /**
     * The button shows the recording ring, empty until progress comes in.
     */
    public void enterRecordMode() {
        // Only touches the view: the recording field is not changed, so isBusy reflects
        // setRecording calls alone, and nothing is stored for replay if the view does not exist
        // yet.
        if (shutterView != null) {
            shutterView.setProgress(0);
            shutterView.setRecording(true);
        }
    }

    /**
     * Only the view holds the maximum; it is not stored for replay.
     */
    public void startProgress(int maxProgress) {
        if (shutterView != null) {
            shutterView.setMaxProgress(maxProgress);
        }
    }

    public void updateProgress(int progress) {
        if (shutterView != null) {
            shutterView.setProgress(progress);
        }
    }

    public void showPanelStyle() {
        panelShown = true;
        if (shutterView != null) {
            shutterView.setPanelStyle(true);
        }
    }

    public void showNormalStyle() {
        panelShown = false;
        if (shutterView != null) {
            shutterView.setPanelStyle(false);
        }
    }

    public void playAnimation(CameraAnimationView.AnimSection section) {
        // Only SUNSET marks the panel as shown; every other section, SUNRISE included, marks it
        // hidden, even when there is no view to play on.
        panelShown = section == CameraAnimationView.AnimSection.SUNSET;
        if (shutterView != null) {
            shutterView.play(section, animEnabled);
        }
    }

    /**
     * Back to the plain button at once.
     */
    public void resetRecordState() {
        // Recording and panel state are stored as well as applied; progress goes to the view only.
        setRecording(false);
        updateProgress(0);
        showNormalStyle();
    }

    /**
     * Back to the plain button, animated.
     */
    public void animateRecordStateReset() {
        setRecording(false);
        updateProgress(0);
        // Ends with SUNRISE instead of a style switch, which also sets panelShown false.
        playAnimation(CameraAnimationView.AnimSection.SUNRISE);
    }

    public boolean isAnimating() {
        return shutterView != null && shutterView.isAnimating();
    }

    public boolean isBusy() {
        // While this is true the fling handlers refuse to open or close the panel.
        return recording || isAnimating();
    }

    private boolean isAllowed() {
        // Checked again on every gesture, so a permission granted later takes effect at once.
        return !permissionChecker.isPermissionDenied();
    }

    @Override
    public void b(com.renvozo.library.camera.a_2 host, Bundle savedInstanceState) {
        shutterView = (CameraAnimationView) host.a(viewId);
        if (shutterView == null) {
            // Fails at once when viewId does not name the shutter view, instead of a
            // NullPointerException on first use.
            throw new IllegalArgumentException("you must set a correct shutter view id for ShutterComponent");
        }
        // Skipped when configureShutter was never called, so the view keeps its own shutter look.
        if (iconRes != 0) {
            shutterView.setShutter(iconRes, iconSize, colorRes, shutterSize, bottomMargin);
        }
        // Replays the state stored before the view existed; these four are applied every time.
        shutterView.setFullScreen(fullScreen);
        shutterView.setRecordEnabled(recordEnabled);
        shutterView.setRecording(recording);
        shutterView.setPanelStyle(panelShown);
        shutterView.setListener(new CameraAnimationView.Listener() {
            @Override
            public void onClick() {
                // Taps and presses are dropped while permission is denied; animation start and end
                // below always pass through.
                if (animListener != null && isAllowed()) {
                    animListener.onClick();
                }
            }

            @Override
            public void onPressStart() {
                if (animListener != null && isAllowed()) {
                    animListener.onPressStart();
                }
            }

            @Override
            public void onPressEnd() {
                if (animListener != null && isAllowed()) {
                    animListener.onPressEnd();
                }
            }

            @Override
            public void onAnimationStart() {
                if (animListener != null) {
                    animListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (animListener != null) {
                    animListener.onAnimationEnd();
                }
            }
        });
        shutterView.setPanelGestureListener(new CameraAnimationView.PanelGestureListener() {
            @Override
            public void onFlingUp() {
                // Opening needs a hidden panel, an idle shutter and camera permission; panelShown
                // is not changed here and only follows later style or animation calls.
                if (panelListener != null && !panelShown && !isBusy() && isAllowed()) {
                    panelListener.onPanelOpened();
                }
            }

            @Override
            public void onFlingDown() {
                // Closing does not check permission, so a shown panel can still be closed while
                // permission is denied.
                if (panelListener != null && panelShown && !isBusy()) {
                    panelListener.onPanelClosed();
                }
            }
        });
    }

    @Override
    public void a(com.renvozo.library.camera.a_2 host, Bundle savedInstanceState) {
    }

    @Override
    public void c(com.renvozo.library.camera.a_2 host, Bundle outState) {
    }

    /**
     * The first start counts as the panel opening, so the host sets up its panels once.
     */
    @Override
    public void a(com.renvozo.library.camera.a_2 host) {
        // started is set only when a listener exists, so a listener set after the first call still
        // gets onPanelOpened on a later call of this method.
        if (!started && panelListener != null) {
            started = true;
            panelListener.onPanelOpened();
        }
    }

    @Override
    public void b(com.renvozo.library.camera.a_2 host) {
    }

    @Override
    public void c(com.renvozo.library.camera.a_2 host) {
    }

    @Override
    public void d(com.renvozo.library.camera.a_2 host) {
    }

    @Override
    public void e(com.renvozo.library.camera.a_2 host) {
    }

    @Override
    public void a(g manager) {
    }
}
