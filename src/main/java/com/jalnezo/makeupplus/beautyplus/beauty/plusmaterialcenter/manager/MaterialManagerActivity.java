/*
 * Lets the user pick downloaded theme makeup items, grouped by category, and delete them. A
 * background LoadMaterialTask asks ThemeMakeupCacheManager for MaterialManagerItem rows, and each
 * row becomes one adapter section. The select-all box, the section selection callbacks and each
 * load all end in refreshUi, which keeps the grid, the delete label and the select-all box in step
 * with the items list. Deleting first gives every selection to UsingMaterialChecker, then deletes
 * at once or after a confirm dialog. FlagPair events, and ConcreteHolder events whose concrete has
 * reached FINISH, arrive through EventBus and reload the list without resetting the current
 * selections.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.FaceMakeupHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupDownloadHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivity;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialManagerActivity extends MTBaseActivity {

    private RecyclerView recyclerView;
    private RelativeLayout bottomLayout;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Rows shown in the grid, in the order their sections were added; each load replaces the whole
     * list, and every count and select-all pass reads it.
     */
    private List<MaterialManagerItem> items = new ArrayList<>();

    private CheckBox selectAllBox;
    private TextView deleteText;
    private LinearLayout deleteLayout;
    private View emptyView;

    /**
     * Launch options read from the intent; never null after readExtra, which onCreate runs before
     * anything reads this field.
     */
    private MaterialManageExtra extra;

    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so events reach it only
     * while the activity exists.
     */
    private MaterialEventHandler eventHandler = new MaterialEventHandler();

    /**
     * Fires only on user changes, since syncSelectAllState detaches it while setting the box
     * itself. Checking the box fills every item: an item with 3 selections gets all 3 selected and
     * a count of 3, and unchecking clears them and sets the count to 0.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 把对应的item状态设置过去
            for (MaterialManagerItem item : items) {
                item.setChecked(selectAllBox.isChecked());
                item.applyCheckedToSelections();
                item.setSelectedCount(isChecked ? item.getSelections().size() : 0);
            }
            // 更新所有ui
            refreshUi();
        }
    };

    /**
     * Attached to each section when it is loaded; the section has already updated its own item, so
     * only the shared UI needs redrawing.
     */
    private MaterialSectionItem.SelectionListener itemListener = new MaterialSectionItem.SelectionListener() {
        @Override public void onItemSelected(boolean isAll) {
            refreshUi();
        }

        @Override public void onItemUnselected(boolean isAll) {
            refreshUi();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Clicks that isFastClick(300) rejects are dropped before any work is done.
            if (isFastClick(300)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.material_manage_del_rl) {
                // 1.直接禁用删除按钮，防止重复点击
                setDeleteEnabled(false);
                // The button stays disabled until a later updateDeleteCount call, or a cancelled
                // dialog, enables it again.
                removeSelectedFromQueue();
                // 3.如果有正在使用的，弹出提示，确定则删除，取消则恢复删除按钮状态
                if (UsingMaterialChecker.getInstance().hasUsingSelected()) showDeleteConfirm();
                else deleteSelected();
            } else if (id == R.id.btn_tip_empty) {
                // When launched from theme makeup, the empty state opens the material center with
                // request code 1, which onActivityResult matches; otherwise the button just closes
                // this screen.
                if (extra.mFromThemeMakeup) {
                    // 空状态进商店
                    MaterialCenterExtra extra = new MaterialCenterExtra();
                    extra.mFrom = 2;
                    extra.mOnlySupportReal = MaterialManagerActivity.this.extra.mOnlySupportReal;
                    MaterialCenterActivity.startForResult(MaterialManagerActivity.this, extra,
                            1);
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * A request code of -1 makes startActivityForResult behave like a plain start, so no result
     * comes back to the caller.
     */
    public static void start(Activity activity, MaterialManageExtra extra) {
        startForResult(activity, extra, -1);
    }

    public static void startForResult(Activity ac, MaterialManageExtra extra, int requestCode) {
        Intent intent = new Intent(ac, MaterialManagerActivity.class);
        // The key is the extra class's simple name, the same key readExtra looks up.
        intent.putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        ac.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment,MaterialManageExtra extra, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MaterialManagerActivity.class);
        intent.putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_wrapper);
        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.header);
        setupTopBar(topBarView, false, true);
        topBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MaterialManagerActivity.this.finish();
            }
        });

        deleteLayout = (LinearLayout) findViewById(R.id.material_manage_del_rl);
        // Starts disabled; updateDeleteCount enables it once at least one child is selected.
        deleteLayout.setEnabled(false);
        deleteLayout.setOnClickListener(clickListener);
        deleteText = (TextView) findViewById(R.id.opt_del);
        selectAllBox = (CheckBox) findViewById(R.id.check_all_cb);
        selectAllBox.setOnCheckedChangeListener(checkChangeListener);

        recyclerView = (RecyclerView) findViewById(R.id.manager_rv);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // With 4 columns, view type 0 (the section header) spans the whole row and each item takes
        // one cell; a section of 6 items shows a header row, then rows of 4 and 2.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // 分组头占满一行
                return sectionAdapter.getSectionItemViewType(position) == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * refresh true makes the cache manager drop cached rows and selections; false keeps whatever
     * the user has already ticked.
     */
    private void loadMaterials(boolean refresh) {
        new LoadMaterialTask(this, refresh, extra.mOnlySupportReal).executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    private void readExtra() {
        extra = getIntent().getParcelableExtra(MaterialManageExtra.class.getSimpleName());
        if (extra == null) {
            extra = new MaterialManageExtra();
        }
    }

    private void setDeleteEnabled(boolean enable) {
        deleteLayout.setEnabled(enable);
    }

    // ui全套更新
    private void refreshUi() {
        sectionAdapter.notifyDataSetChanged();
        updateDeleteCount();
        syncSelectAllState();
    }

    /**
     * The box ends up checked only when every item is checked; with no items the loop never clears
     * the flag, so an empty list leaves it checked.
     */
    private void syncSelectAllState() {
        boolean oldState = true;
        for (MaterialManagerItem item : items) {
            if (!item.isChecked()) {
                oldState = false;
                break;
            }
        }
        if (oldState != selectAllBox.isChecked()) {
            // The listener is detached so that setting the box here does not run
            // checkChangeListener and overwrite every item's selections.
            selectAllBox.setOnCheckedChangeListener(null);
            selectAllBox.setChecked(oldState);
            selectAllBox.setOnCheckedChangeListener(checkChangeListener);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_manager_activity);
        EventBus.getDefault().register(eventHandler);

        readExtra();
        initViews();

        // The checker is a shared singleton, so it is cleared before this screen's face makeup
        // list is handed over, which drops state left from an earlier use.
        UsingMaterialChecker.getInstance().clear(); // 清除所有
        UsingMaterialChecker.getInstance().setFaceMakeupList(extra.mFaceMakeupList);

        // The first load passes refresh true, so every row starts unselected.
        loadMaterials(true);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventHandler);
    }

    public class MaterialEventHandler {
        /**
         * Any FlagPair reloads the list without resetting selections.
         */
        @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(FlagPair event) {
            loadMaterials(false);
        }

        @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ConcreteHolder event) {
            ThemeMakeupConcrete concrete = event.getConcrete();
            if (concrete == null) {
                return;
            }
            // Only a concrete in FINISH changes what this screen lists, because the cache manager
            // builds rows from finished concretes only.
            if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH) {
                // 下载完成，也刷新一下列表
                loadMaterials(false);
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is passed in as the
     * container and comes back as the onPostExecute argument.
     */
    private static class LoadMaterialTask extends BaseAsyncTask<MaterialManagerActivity, Void, Void, List<MaterialManagerItem>> {
        private boolean refresh;
        private boolean onlySupportReal;

        public LoadMaterialTask(MaterialManagerActivity container, boolean refresh, boolean onlySupportReal) {
            super(container);
            this.refresh = refresh;
            this.onlySupportReal = onlySupportReal;
        }

        @Override protected List<MaterialManagerItem> doInBackground(Void... params) {
            // Runs on the ThreadPools executor, so the store reads and the row building happen off
            // the main thread.
            return ThemeMakeupCacheManager.getInstance().buildMaterialItems(refresh, onlySupportReal);
        }

        @Override protected void onPostExecute(@NonNull MaterialManagerActivity materialManagerActivity, List<MaterialManagerItem> items) {
            materialManagerActivity.items.clear();
            materialManagerActivity.items.addAll(items);
            // Sections are rebuilt from scratch on every load, one per item, and each is wired to
            // itemListener.
            materialManagerActivity.sectionAdapter.removeAllSections();
            for (MaterialManagerItem item : materialManagerActivity.items) {
                MaterialSectionItem sectionItem = new MaterialSectionItem(item);
                sectionItem.setSelectionListener(materialManagerActivity.itemListener);
                materialManagerActivity.sectionAdapter.addSection(sectionItem);
            }
            // 列表可能为空
            materialManagerActivity.showEmptyState(materialManagerActivity.items.isEmpty());
            materialManagerActivity.refreshUi();
        }
    }

    private void showDeleteConfirm() {
        CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(this).setMessage(R.string
                .material_manage_del_multi_using_tip).setPositiveButton(R.string.ok, new DialogInterface
                .OnClickListener
                () {
            // Confirming deletes first, then posts a FaceMakeupHolder that carries the checker's
            // face makeup list.
            @Override public void onClick(DialogInterface dialog, int which) {
                deleteSelected();
                // 抛出事件
                EventBus.getDefault().post(new FaceMakeupHolder(UsingMaterialChecker.getInstance().getFaceMakeupList()));
            }
        }).setNegativeButton(R.string.cancel, null).create();
        // Cancelling the dialog enables the delete button again, after the click handler disabled
        // it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                setDeleteEnabled(true);
            }
        });
        dialog.show();
    }

    /**
     * Clears each item's check and every selected child, and marks the selected concretes not
     * downloaded in one batched store update. Categories are handled as follows: a fully checked category loses
     * its downloaded flag, but only when no child is still FINISH in real-only mode. Any category
     * with selections goes back to INIT unless it is downloading.
     */
    private void deleteSelected() {
        List<ThemeMakeupCategory> categories = new ArrayList<>();
        List<ThemeMakeupConcrete> concretes = new ArrayList<>();
        for (MaterialManagerItem item : items) {
            // The old check state is kept before the reset because the category flag step below
            // depends on whether the whole category was checked.
            boolean oldCheckState = item.isChecked();
            if (oldCheckState) {
                // 先复位，
                item.setChecked(false);
            }
            for (ConcreteSelection selection : item.getSelections()) {
                if (selection.isSelected()) {
                    // 选中待删除
                    selection.setSelected(false);
                    selection.syncParent();
                    ThemeMakeupConcrete concrete = selection.getConcrete();
                    // Each deleted concrete is set to INIT in memory here, and all of them are
                    // saved together after the loop.
                    DownloadStateHelper.setDownloadState(concrete, DownloadState.INIT);
                    concretes.add(concrete);
                    // 统计上报
                    StatisticsLogger.logDelete(concrete.getMakeupId(), concrete.getIsFavorite());
                }
            }
            // 更新父标签状态
            ThemeMakeupCategory category = item.getCategory();
            if (oldCheckState) {
                // 整个分类被选中删除时，取消其已下载标记
                boolean cateMarkDownloaded = true;
                // In real-only mode the category keeps its downloaded flag if any concrete in its
                // full list still reports FINISH, such as a non-real one that this screen never
                // listed and so never reset.
                if (extra.mOnlySupportReal) {
                    for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
                        if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH) {
                            // 只要有任意一个下载完成，那么子标签就不能设置为废弃
                            cateMarkDownloaded = false;
                            break;
                        }
                    }
                }
                if (cateMarkDownloaded) {
                    category.setIsDownloaded(false);
                    categories.add(category);
                }
            }
            // Reads the item's count as the selection callbacks left it; a DOWNLOADING category is
            // skipped, so an active download keeps its state.
            if (item.getSelectedCount() > 0) {
                // 只要有有选中的，就置为初始状态
                if (category.getDownloadState() != DownloadState.DOWNLOADING) {
                    // 正在下载的不处理
                    category.setDownloadState(DownloadState.INIT);
                    category.setFinishAnimState(0);
                }
            }
        }
        ThemeMakeupConcreteStore.updateAll(concretes);
        // When markCategoriesDownloaded returns false, a FlagPair is posted, and this activity's
        // own handler then reloads the list without resetting selections.
        if (!ThemeMakeupDownloadHelper.markCategoriesDownloaded(categories)){
            EventBus.getDefault().post(new FlagPair());
        }
    }

    /**
     * Hands every selection, selected or not, to UsingMaterialChecker.check, so the checker has
     * seen them all before the click handler asks hasUsingSelected.
     */
    private void removeSelectedFromQueue() {
        for (MaterialManagerItem item : items) {
            for (ConcreteSelection selection : item.getSelections()) {
                UsingMaterialChecker.getInstance().check(selection);
            }
        }
    }

    /**
     * Sums the cached per-item counts instead of walking the selections; for example, items with 2
     * and 3 selected give 5, which goes into the format string and enables the button.
     */
    public void updateDeleteCount() {
        int selectedCount = 0;
        for (MaterialManagerItem item : items) {
            selectedCount += item.getSelectedCount();
        }
        if (selectedCount == 0) {
            deleteText.setText(getString(R.string.material_manage_del_normal));
            setDeleteEnabled(false);
        } else {
            setDeleteEnabled(true);
            deleteText.setText(String.format(getResources().getString(R.string
                    .material_manage_del), selectedCount));
        }
    }

    /**
     * Shows either the list and the bottom bar or the empty view. The empty view is looked up and
     * its button bound only on the first call, since every load calls this method.
     */
    public void showEmptyState(boolean show) {
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (emptyView == null) {
            emptyView = findViewById(R.id.empty_view);
            ((Button) emptyView.findViewById(R.id.btn_tip_empty)).setOnClickListener(clickListener);
            ((TextView) emptyView.findViewById(R.id.tv_tip_empty)).setText(getString(R.string.material_manage_empty_tip));
        }
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * ActivityFinisher.afterFinish runs after the normal finish, and only for launches from theme
     * makeup.
     */
    @Override public void finish() {
        super.finish();
        if (extra.mFromThemeMakeup){
            ActivityFinisher.afterFinish(this);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the empty state's store launch; a successful result is
        // passed up to this screen's caller, then this screen closes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
