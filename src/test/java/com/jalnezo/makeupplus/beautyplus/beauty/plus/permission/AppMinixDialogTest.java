/*
 * Checks the permission dialog's wiring. A listener set through the chained setListener appends
 * each callback to a shared buffer. A message set after show must appear in the view named
 * text_message. The grant and later buttons must fire their callbacks in click order, with views
 * found at run time by resource name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission gate's dialog finds its views by name and reports the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class AppMinixDialogTest {

    @Test
    public void reportsGrantAndLater() {
        final StringBuilder calls = new StringBuilder();
        AppMinixDialog dialog = new AppMinixDialog(RuntimeEnvironment.getApplication())
                .setListener(new AppMinixDialogListener() {
                    @Override
                    public void onGrant(Dialog d) {
                        calls.append("grant ");
                    }

                    @Override
                    public void onLater(Dialog d) {
                        calls.append("later");
                    }
                });
        dialog.show();
        dialog.setTextMessage("storage");
        int msg = dialog.getContext().getResources().getIdentifier("text_message", "id",
                dialog.getContext().getPackageName());
        assertEquals("storage", ((TextView) dialog.findViewById(msg)).getText().toString());
        dialog.findViewById(id(dialog, "grant_button")).performClick();
        dialog.findViewById(id(dialog, "later_button")).performClick();
        // One grant click and then one later click must give exactly this string, so any extra or
        // missing callback changes it.
        assertEquals("grant later", calls.toString());
        dialog.onBackPressed();
        // The dialog is still showing after both clicks and a back press, so neither button nor
        // back closes it by itself.
        assertTrue(dialog.isShowing());
    }

    /**
     * Resolves an id by name in the dialog's package; getIdentifier gives 0 when no id of that
     * name exists.
     */
    private static int id(Dialog d, String name) {
        return d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName());
    }
}
