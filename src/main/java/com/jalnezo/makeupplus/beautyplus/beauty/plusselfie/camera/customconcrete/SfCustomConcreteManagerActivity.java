/*
 * Screen for bulk-deleting saved custom makeup concretes. onCreate reads the "from" extra and
 * wires the views, then a background LoadConcreteTask loads every concrete from CustomMakeupCache,
 * wrapping each in a CheckableConcrete. The result fills concreteList, the list the adapter was
 * built from. Item taps toggle single entries and the check-all button sets or clears all of them;
 * refreshCheckState then recomputes the label and button states. Confirming the delete dialog
 * removes checked entries from the list and the cache, and onDestroy posts a Stub event on the
 * EventBus if a delete happened.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Stub;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SfCustomConcreteManagerActivity extends MTBaseActivity {
    /**
     * The adapter is built from this list, and updateList refills it in place rather than
     * reassigning it, so both always see the same entries.
     */
    private List<CheckableConcrete> concreteList = new ArrayList<>();
    private ConcreteAdapter adapter = new ConcreteAdapter(concreteList);
    private LinearLayout deleteLayout;
    private TextView deleteCountView;
    private LinearLayout checkAllLayout;
    private Button checkAllButton;
    private View emptyView;
    private RecyclerView recyclerView;
    private CommonAlertDialog deleteDialog;
    private LoadConcreteTask loadTask;
    /**
     * Set by a confirmed delete; onDestroy reads it to decide whether to post the change event.
     */
    private boolean dataChanged;
    /**
     * Stays 0 when the intent has no "from" extra.
     */
    private int fromSource;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped through isFastClick(300), the same check the item taps
            // use.
            if (isFastClick(300)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.manager_check_all_btn) {
                toggleCheckAll();
            } else if (id == R.id.manager_delete_ll) {
                showDeleteDialog();
            }
        }
    };

    private void initViews() {
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.top_bar);
        setupTopBar(topBar, false, true);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteLayout = (LinearLayout) findViewById(R.id.manager_delete_ll);
        deleteLayout.setOnClickListener(clickListener);
        deleteCountView = (TextView) findViewById(R.id.manager_delete_count_tv);
        checkAllLayout = (LinearLayout) findViewById(R.id.manager_check_all_ll);
        checkAllButton = (Button) findViewById(R.id.manager_check_all_btn);
        checkAllButton.setOnClickListener(clickListener);
        emptyView = findViewById(R.id.empty_tv);
        recyclerView = (RecyclerView) findViewById(R.id.manager_rv);
        // Four items per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(createItemClickListener());
        DefaultItemAnimator animator = ((DefaultItemAnimator) recyclerView.getItemAnimator());
        animator.setSupportsChangeAnimations(false); //关闭item刷新时的闪烁动画
    }

    private void updateList(List<CheckableConcrete> list) {
        // deleteChecked passes concreteList itself, so the copy and full refresh are skipped and
        // only visibility is updated; the load task's separate list is copied in.
        if (concreteList != list) {
            concreteList.clear();
            // If ListUtils reports the incoming list empty, concreteList just stays cleared.
            if (!ListUtils.isEmpty(list)) {
                concreteList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
        // An empty list shows only the empty view; otherwise the grid and both action bars are
        // shown.
        if (concreteList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCheckState() {
        int checkedCount = 0;
        for (CheckableConcrete m : concreteList) {
            if (m.isChecked()) {
                checkedCount++;
            }
        }
        String deleteTxt;
        boolean checkAllSelected = false;
        boolean deleteEnabled = true;
        // Example: 3 of 5 checked gives the counted delete label with check-all unselected; 5 of 5
        // also selects check-all; 0 uses the plain label and disables delete.
        if (checkedCount > 0) {
            deleteTxt = getString(R.string.material_manage_del, checkedCount);
            if (checkedCount == concreteList.size()) {
                checkAllSelected = true;
            }
        } else {
            deleteTxt = getString(R.string.material_manage_del_normal);
            deleteEnabled = false;
        }
        checkAllButton.setSelected(checkAllSelected);
        deleteCountView.setText(deleteTxt);
        deleteLayout.setEnabled(deleteEnabled);
    }

    private void toggleCheckAll() {
        // The selected state set by refreshCheckState decides direction: when all items are
        // checked this clears them all, and any partial selection becomes all checked.
        if (checkAllButton.isSelected()) {
            for (CheckableConcrete m : concreteList) {
                m.setChecked(false);
            }
        } else {
            for (CheckableConcrete m : concreteList) {
                m.setChecked(true);
            }
        }
        // Every item's mark may have changed, so the whole grid is rebound before the button and
        // label are recomputed.
        adapter.notifyDataSetChanged();
        refreshCheckState();
    }

    private void showDeleteDialog() {
        // Built once and reused on later taps; it is non-cancelable, and only the positive button
        // triggers deletion.
        if (deleteDialog == null) {
            deleteDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this).setCancelable(false).setMessage(R.string.selfie_custom_concrete_manager_delete_tip)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteChecked();
                        }
                    }).setNegativeButton(R.string.cancel, null).create();
        }
        deleteDialog.show();
    }

    private void deleteChecked() {
        List<CustomMakeupConcrete> waitDelList = new ArrayList<>();
        // Removing through the iterator lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        Iterator<CheckableConcrete> it = concreteList.iterator();
        while (it.hasNext()) {
            CheckableConcrete checkable = it.next();
            if (checkable.isChecked()) {
                it.remove();
                waitDelList.add(checkable.getConcrete());
            }
        }

        // The cache delete runs on the calling thread, after the in-memory list has already been
        // pruned.
        CustomMakeupCache.deleteAll(waitDelList);
        adapter.notifyDataSetChanged();
        // Passing concreteList itself makes updateList only switch visibility, for example showing
        // the empty view once the last item is deleted.
        updateList(concreteList);
        refreshCheckState();
        dataChanged = true;
    }

    private BaseRecyclerAdapter.OnItemClickListener createItemClickListener() {
        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isFastClick(300)) {
                    return;
                }
                // position is used directly as an index into concreteList, the list the adapter
                // was built from.
                CheckableConcrete checkable = concreteList.get(position);
                checkable.setChecked(!checkable.isChecked());
                // Only the tapped cell is rebound, which together with the disabled change
                // animation avoids flicker.
                adapter.notifyItemChanged(position);
                refreshCheckState();
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_custom_concrete_manager_activity);
        if (getIntent() != null) {
            Intent data = getIntent();
            fromSource = data.getIntExtra("from", 0);
        }
        initViews();

        loadTask = new LoadConcreteTask(this);
        // Loading runs on the ThreadPools executor; the result comes back through onPostExecute
        // together with the activity.
        loadTask.executeOnExecutor(ThreadPools.getExecutor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled()) {
            // A load still running is cancelled, with interruption allowed.
            loadTask.cancel(true);
        }
        if (deleteDialog != null) {
            // Dismissing here keeps a still-showing dialog from outliving the activity's window.
            deleteDialog.dismiss();
        }
        if (dataChanged) {
            // Posted only when at least one delete was confirmed while this screen was open.
            EventBus.getDefault().post(new Stub());
        }
    }

    /**
     * Receives the activity through BaseAsyncTask, whose onPostExecute variant hands it back as a
     * non-null parameter.
     */
    private static class LoadConcreteTask extends BaseAsyncTask<SfCustomConcreteManagerActivity, Void, Void, List<CheckableConcrete>> {

        LoadConcreteTask(SfCustomConcreteManagerActivity act) {
            super(act);
        }

        @Override
        protected List<CheckableConcrete> doInBackground(Void... params) {
            // Every loaded concrete starts unchecked.
            List<CheckableConcrete> list = new ArrayList<>();
            for (CustomMakeupConcrete item : CustomMakeupCache.loadAll()) {
                list.add(new CheckableConcrete(item));
            }
            return list;
        }

        @Override
        protected void onPostExecute(@NonNull SfCustomConcreteManagerActivity act, List<CheckableConcrete> list) {
            act.updateList(list);
            act.refreshCheckState();
        }
    }

    private class ConcreteAdapter extends BaseRecyclerAdapter<CheckableConcrete> {

        ConcreteAdapter(List<CheckableConcrete> helpers) {
            super(helpers);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_custom_concrete_manager_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, CheckableConcrete item) {
            View view = holder.getView(R.id.selected_iv);
            view.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            holder.getConvertView().setTag(item.getConcrete().getConcreteId());
            holder.setText(R.id.name_tv, item.getConcrete().getName());
        }
    }
}
