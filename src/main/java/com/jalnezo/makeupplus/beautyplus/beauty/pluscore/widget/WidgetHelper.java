/*
 * Closes the soft keyboard for the activity's focused view and then clears that view's focus. With
 * nothing focused it does nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WidgetHelper {
    /** On a page's destruction: closes its soft keyboard and drops the focus it holds. */
    public static void release(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        // The focused view's window token tells the input method manager which window's keyboard
        // to hide.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        focus.clearFocus();
    }
}
