/*
 * Hosts the material detail screen: it reads a MaterialDetailExtra from the launch intent and
 * shows it in one of two fragments chosen by the extra's mGridStyle. createIntent and readExtra
 * use the same extra key, and a missing extra falls back to a default MaterialDetailExtra.
 * onNewIntent either swaps the fragment when the style changes or gives the new extra to the
 * current fragment. Any ClassMatcher event posted on the default EventBus closes the screen, and
 * the receiver stays registered from onCreate until onDestroy.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialDetailActivity extends MTBaseActivity {

    private EventReceiver eventReceiver = new EventReceiver();
    private MaterialDetailExtra detailExtra;

    @NonNull
    public static Intent createIntent(Activity activity, MaterialDetailExtra extra) {
        Intent intent = new Intent(activity, MaterialDetailActivity.class);
        // The extra key is the class's simple name; readExtra and onNewIntent read it back with
        // this same key.
        intent.putExtra(MaterialDetailExtra.class.getSimpleName(), extra);
        return intent;
    }

    private void readExtra(){
        MaterialDetailExtra extra = getIntent().getParcelableExtra(MaterialDetailExtra.class.getSimpleName());
        detailExtra = extra != null ? extra : new MaterialDetailExtra();
    }

    public static void startDetail(Activity activity, MaterialDetailExtra extra, int requestCode) {
        activity.startActivityForResult(createIntent(activity, extra), requestCode);
    }

    private void initView() {
        View root = findViewById(R.id.material_detail_ll);
        useImmersiveMode(root);

        View backView = findViewById(R.id.material_detail_ibtn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showFragment(){
        // The tag is the fragment's class name, so a fragment the FragmentManager already holds,
        // for example after the activity is recreated, is found and reused instead of a new one
        // being made.
        Class tagClz = detailExtra.mGridStyle ? MaterialDetailFragment.class : MaterialDetailFragment2.class;
        String tag = tagClz.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (detailExtra.mGridStyle) {
            gridFragment = (MaterialDetailFragment) fragment;
            if (gridFragment == null) {
                gridFragment = MaterialDetailFragment.newInstance(detailExtra);
            }
            fragment = gridFragment;
        }else {
            listFragment = (MaterialDetailFragment2) fragment;
            if (listFragment == null) {
                listFragment = MaterialDetailFragment2.newInstance(detailExtra);
            }
            fragment = listFragment;
        }

        // commitAllowingStateLoss lets this run from onNewIntent even after state has been saved,
        // at the cost of the transaction being lost if the state is restored.
        fragmentManager.beginTransaction()
                .replace(R.id.material_detail_frag_fl, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_detail_activity);

        EventBus.getDefault().register(eventReceiver);

        // readExtra must run before showFragment, because showFragment reads
        // detailExtra.mGridStyle.
        readExtra();
        initView();
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventReceiver);
    }

    private MaterialDetailFragment gridFragment;
    private MaterialDetailFragment2 listFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, both here and later.
        setIntent(intent);
        MaterialDetailExtra newExtra = getIntent().getParcelableExtra(MaterialDetailExtra.class.getSimpleName());
        newExtra = newExtra != null ? newExtra : new MaterialDetailExtra();
        boolean changed = detailExtra.mGridStyle != newExtra.mGridStyle;
        detailExtra = newExtra;
        if (changed) {
            showFragment();
        }else{
            if (detailExtra.mGridStyle) {
                // This branch assumes the fragment for the current style was already assigned by
                // an earlier showFragment call.
                gridFragment.updateExtra(detailExtra);
            }else{
                listFragment.updateExtra(detailExtra);
            }
        }
    }

    public class EventReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher event) {
            // The event's contents are ignored; any ClassMatcher event finishes the activity on
            // the main thread.
            finish();
        }
    }
}
