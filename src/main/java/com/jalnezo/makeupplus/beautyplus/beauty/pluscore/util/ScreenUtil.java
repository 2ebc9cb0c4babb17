/*
 * Lets pages lay out under a transparent status bar, then pushes content back down by the bar's
 * height. setupStatusBar changes the window and system UI flags. fitStatusBarHeight is then
 * applied to the top view whose content should not sit under the bar.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Status bar helpers for pages drawn under a transparent status bar. */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension, giving 0 when the resource is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the page draw under a transparent status bar; lightStatusBar asks for dark icons,
     * fullScreen hides the navigation-bar background behind the layout too.
     */
    public static void setupStatusBar(Activity activity, boolean lightStatusBar, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status would draw a tinted scrim, so it is cleared before the color is set
        // to transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark status icons exist only from Android M; older versions keep light icons.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Moves the view's content below the status bar (top padding; a fixed height grows with it). */
    public static void fitStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        int bar = getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Match-parent and wrap-content sizes are negative, so for them only the padding changes.
        // A fixed 48 px height with a 24 px bar becomes 72 px with 24 px more top padding. Calling
        // this twice adds the bar twice.
        if (params != null && params.height > 0) {
            params.height += bar;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + bar, view.getPaddingRight(), view.getPaddingBottom());
    }
}
