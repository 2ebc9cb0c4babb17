/*
 * Runs with the zh-rCN qualifier so country names are Chinese and grouped by pinyin initial. The
 * test opens the country screen from the hub, waits for the bundled list and counts all children
 * across groups. It searches with the pinyin "riben", selects the single match and confirms. It
 * then checks that the country code becomes JP and that the hub shows the new name after pause and
 * resume.
 */
package com.obtelio.usercenter.setting.country;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.clickDialog;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.activity.UCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The country screen lists the bundled countries, finds one by pinyin and makes it the app's country. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CtSettingActivityTest {

    @Test
    public void listsFindsByPinyinAndSelects() throws Exception {
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        // The loader's cached list is cleared so the list is rebuilt under this test's locale.
        CountryListLoader.getInstance().countries = null; // a list cached in another language by an earlier test
        ActivityController<UCenterActivity> hub = Robolectric.buildActivity(UCenterActivity.class).setup();
        hub.get().findViewById(R.id.setting_country_setting_rl).performClick();
        CtSettingActivity a = Robolectric.buildActivity(CtSettingActivity.class,
                shadowOf(hub.get()).getNextStartedActivity()).setup().get();
        ExpandableListView list = a.findViewById(R.id.setting_country_list_elv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The list loads asynchronously. The adapter captured here is the one later queried, so it
        // must reflect both the full list and the filter.
        waitFor(() -> adapter.getGroupCount() > 0);
        int count = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            count += adapter.getChildrenCount(g);
        }
        // Eight countries are bundled in total, summed across all letter groups.
        assertEquals(8, count);

        ((EditText) a.findViewById(R.id.setting_country_search_et)).setText("riben");
        assertEquals(1, adapter.getGroupCount());
        assertEquals("R", adapter.getGroup(0));
        assertEquals(1, adapter.getChildrenCount(0));
        TextView name = adapter.getChildView(0, 0, true, null, list).findViewById(R.id.tv_mobile_name);
        assertEquals("日本", name.getText().toString());
        // performItemClick takes a flat position, so the packed position for group 0, child 0 is
        // converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // Selecting asks for confirmation, and confirming finishes the screen.
        assertTrue(clickDialog(a.getString(R.string.sure)));
        assertTrue(a.isFinishing());
        // The country code is written asynchronously after confirming, so it is polled.
        waitFor(() -> "JP".equals(AppConfigChecker.getCountryCode()));
        hub.pause().resume();
        assertEquals("日本", ((TextView) hub.get().findViewById(R.id.setting_country_select_tv)).getText().toString());
    }
}
