/*
 * Shows one of three try-makeup list screens under a top bar, chosen by an integer "type" extra
 * that start() puts into the launching intent. onCreate finds the title bar, binds its listeners,
 * then reads the type and swaps the matching fragment into a single container while setting the
 * bar's title. The type field is shared state: refresh() reads it later to pick which fragment to
 * scroll to the top. That means initFragment must have created the fragment for that type before a
 * bar tap reaches refresh().
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.brand.BrandListFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.SubjectListFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.TrendFragment;

public class TryMakeupListActivity extends MTBaseActivity {
    /**
     * Read from the intent extra, defaulting to 0. Value 0 selects the trend list, 1 the brand
     * list and 3 the subject list.
     */
    private int type;

    private static final String TAG = "TryMakeupListActivity";
    private TrendFragment trendFragment;
    private BrandListFragment brandFragment;
    private SubjectListFragment subjectFragment;
    private MDTopBarView titleBar;

    private void initFragment() {

        // With no extra, the result is 0, so the trend list is shown.
        type = getIntent().getIntExtra("type", 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (type) {
            case 0:
                titleBar.setTitle(getString(R.string.try_makeup_title_hot));
                trendFragment = TrendFragment.newInstance();
                // Every case replaces into the same container with the same tag, so at most one
                // list fragment occupies it.
                transaction.replace(R.id.try_makeup_list_container, trendFragment, TAG);
                break;
            case 1:
                titleBar.setTitle(getString(R.string.try_makeup_title_all_brand));
                brandFragment = BrandListFragment.newInstance();
                transaction.replace(R.id.try_makeup_list_container, brandFragment, TAG);
                break;
            case 3:
                titleBar.setTitle(getString(R.string.try_makeup_title_editor_pick));
                subjectFragment = SubjectListFragment.newInstance();
                transaction.replace(R.id.try_makeup_list_container, subjectFragment, TAG);
                break;
            // Any other value, for example 2, sets no title and adds no fragment, but the empty
            // transaction is still committed below.
            default:
                break;
        }

        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved; in that case the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, TryMakeupListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private void initTitleBar() {
        titleBar = (MDTopBarView) findViewById(R.id.try_makeup_list_titlebar);
        useImmersiveMode(titleBar);
    }

    private void bindListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the bar itself scrolls the current list to the top. Taps arriving within 500 ms
        // of the last one are dropped.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }

                refresh();
            }
        });
    }

    private void refresh() {
        // Only the fragment field matching type was assigned in initFragment, so each case touches
        // just that one.
        switch (type) {
            case 0:
                trendFragment.scrollToTop();
                break;
            case 1:
                brandFragment.scrollToTop();
                break;
            case 3:
                subjectFragment.scrollToTop();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_list_activity);
        // initTitleBar must run first, because both bindListeners and initFragment use titleBar.
        initTitleBar();
        bindListeners();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
