/*
 * Shows theme makeup categories as tabs above a list of makeup items, and lets the user pick,
 * download, favorite or clear a look, reporting each choice through CategoryCallback.
 * ThemeMakeupPresenter loads the categories and runs downloads, then answers through
 * showCategories. That method applies a pending request (an extra naming a category and makeup, or
 * the default look) or rebuilds the previous selection. CategoryTabController holds the current
 * tab and ThemeMakeupListController the current item; selectCategory and selectConcrete keep them
 * in step. Requests that arrive before the views or data exist are kept in pending flags and
 * replayed from onActivityCreated or showCategories, while EventBus events trigger reloads and
 * complete selections when downloads finish.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.ThemeMakeupContract;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Marker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelectedMakeupStore;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View2 side of ThemeMakeupContract: the presenter pushes category lists and loading
 * state in, and the host drives selections through the public setters and selectConcrete.
 */
public class ThemeMakeupFragment extends BaseFragment implements ThemeMakeupContract.View2 {
    private static final String TAG = "Debug_" + ThemeMakeupFragment.class.getSimpleName();

    private static final String SOURCE_ID = AppConfig.isTestEnvironment() ? "1002" : "2";

    /**
     * The extra is stored under the class's simple name, and onCreate reads it back with that same
     * key, so the two must stay identical.
     */
    public static ThemeMakeupFragment newInstance(ThemeMakeupExtra args) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeMakeupExtra.class.getSimpleName(), args);
        ThemeMakeupFragment fragment = new ThemeMakeupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Id of a view in the host activity whose top edge positions the "cannot favorite" toast; if
     * no such view is found the toast is placed at offset 0.
     */
    @IdRes
    private int tipResId;

    /**
     * Handed to the list controller only in onViewCreated, so setParentLayout has an effect only
     * when it is called before the view is created.
     */
    private ViewGroup parentLayout;

    /**
     * Badge on the material center entry; its visibility mirrors
     * ThemeMakeupPrefs.hasNewThemeMakeup.
     */
    private ImageView materialCenterNewView;

    private RecyclerView concreteRecyclerView;
    private CategoryTabController categoryDelegate;
    private ThemeMakeupListController concreteDelegate;
    private TextView emptyView;

    private ThemeMakeupPresenter presenter;

    private CategoryCallback callback;
    private ThemeMakeupExtra extra;
    /**
     * Set when loadCategory runs before onViewCreated has built the tab controller;
     * onActivityCreated clears it and loads again.
     */
    private boolean pendingLoadRequest;
    /**
     * The extra's category and makeup must be applied once categories arrive; showCategories
     * handles this ahead of the default-look request.
     */
    private boolean pendingMakeupRequest;
    /**
     * Set when useOrDownloadDefaultConcrete is called while no categories are loaded;
     * showCategories clears it and runs that method again.
     */
    private boolean pendingDefaultMakeupRequest;
    /**
     * Becomes true after any user-level selection, or when the default look has no downloadable
     * first item; once true, useOrDownloadDefaultConcrete no longer changes the selection.
     */
    private boolean makeupApplied;
    /**
     * Kept so that onViewCreated can apply a value that was set before the controllers existed.
     */
    private boolean interactionEnabled;
    /**
     * Fixed in onCreate from isDefaultAttach and given to the presenter and list controller; every
     * getConcreteList call here passes it too, so all of them see the same item set.
     */
    private boolean includeHidden;

    /**
     * Persists a cleared update flag, marks the tab, loads that category's items into the list and
     * notifies the callback. Only category -1001 may show the empty state, and only when its list
     * is empty. It neither picks an item nor moves the pager; callers follow with deselectPage or
     * selectPage.
     */
    private void selectCategory(int position, ThemeMakeupCategory category) {
        if (category.getIsUpdate()) {
            category.setIsUpdate(false);
            ThemeMakeupCategoryStore.updateCategory(category);
        }

        categoryDelegate.selectCategory(position);
        concreteDelegate.setCategory(category, category.getConcreteList(includeHidden));
        if (category.getCategoryId() == -1001L) {
            showEmptyState(concreteDelegate.isListEmpty());
        } else {
            showEmptyState(false);
        }

        if (callback != null) {
            callback.onCategoryLoaded(category);
        }
    }

    /**
     * Only user-level selections set makeupApplied and reach the callback. Rebuilding a selection
     * after a reload passes false, so the look is highlighted again without being re-applied.
     * Position -1 is used with the "none" item.
     */
    private void selectConcrete(int position, ThemeMakeupConcrete concrete, boolean isUserSelect) {
        if (isUserSelect) {// 用户行为
            makeupApplied = true;
        }
        concreteDelegate.selectConcrete(position);
        if (isUserSelect && callback != null) {
            callback.onConcreteSelected(concreteDelegate.getSelectedCategory(), concrete);
        }
    }

    /**
     * Starts the presenter's category download and forwards each finished item to the callback as
     * it completes.
     */
    private void downloadCategoryConcretes(ThemeMakeupCategory category) {
        CategoryDownloadTask.ConcreteCallback concreteCallback =
                new CategoryDownloadTask.ConcreteCallback() {
                    @Override
                    public void onConcreteDone(ThemeMakeupConcrete concrete) {
                        if (callback != null) {
                            callback.onConcreteDownload(concrete);
                        }
                    }
                };
        presenter.downloadCategory(category, concreteCallback);
    }

    /**
     * Used after an extra could not be selected: if the named item is stored locally but the
     * running app version is outside its range, the update prompt explains why it could not be
     * used.
     */
    private void checkConcreteVersion(String name) {
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(name);
        if (concrete != null
                && !VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
            showAppUpdateTip();
        }
    }

    /**
     * Both parts are required; for example (5, "") and (0, "look") are each rejected, while (5,
     * "look") passes.
     */
    public static boolean isValidMakeup(long categoryId, String makeupName) {
        return categoryId != 0L && !TextUtils.isEmpty(makeupName);
    }

    /**
     * Shown only for recommended, new categories with a thumbnail. The new flag is cleared and
     * persisted before the dialog opens, so each category prompts at most once.
     */
    private void showOneClickDownloadDialog(final ThemeMakeupCategory category) {
        if (!category.getIsRecommend()
                || TextUtils.isEmpty(category.getThumbnail())
                || !category.getIsNew()) {
            return;
        }

        category.setIsNew(false);
        ThemeMakeupCategoryStore.updateCategory(category);

        // Finished items are skipped. The first unfinished item within the version range resets
        // updatePending and ends the loop, while unfinished out-of-range items set it. Example:
        // [finished, out-of-range, in-range] gives download=true, update=false; [finished,
        // out-of-range] gives both true, so the update tip wins; all finished gives both false and
        // the button reads "use now".
        boolean downloadPending = false;
        boolean updatePending = false;
        for (ThemeMakeupConcrete concrete : category.getConcreteList(includeHidden)) {
            if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.FINISH) {
                continue;
            }
            downloadPending = true;
            if (VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
                updatePending = false;
                break;
            }
            updatePending = true;

        }
        final boolean updateFlag = updatePending;
        final boolean downloadFlag = downloadPending;
        // The update tip takes priority over downloading. With everything downloaded, the
        // category's first item is applied as a user choice; an empty list does nothing.
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (updateFlag) {
                    showAppUpdateTip();
                } else if (downloadFlag) {
                    downloadCategoryConcretes(category);
                } else {
                    List<ThemeMakeupConcrete> list = category.getConcreteList(includeHidden);
                    if (list.isEmpty()) {
                        return;
                    }
                    // Maps list index 0 to the list controller's position, which may differ from
                    // the raw index.
                    int position = concreteDelegate.getAdjustedPosition(0);
                    selectConcrete(position, list.get(0), true);
                }
            }
        };
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setImageUrl(category.getThumbnail())
                .setTitle(category.getName())
                .setMessage(category.getDescription())
                .setPositiveButton(downloadPending ? R.string.material_download_one_click : R.string.material_download_use_now, positive)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Runs after a reload. The tab controller's category is the tab on screen, while the list
     * controller's category is where the current item was picked; the two can differ after the
     * user browses other tabs. The method tries to keep both, falling back step by step to the
     * first tab.
     */
    private void restoreSelection(List<ThemeMakeupCategory> categories) {
        ThemeMakeupCategory destCategory = categoryDelegate.getSelectedCategory();
        ThemeMakeupCategory selectedCategory = concreteDelegate.getSelectedCategory();
        ThemeMakeupConcrete selectedConcrete = concreteDelegate.getSelectedConcrete();
        // First load: nothing was chosen yet, so the tab at index 1 and the "none" item are
        // selected without counting as a user choice.
        if (destCategory == null) {
            // did not select any,choose first
            selectFirstCategory();
            selectFallbackConcrete(false);
        } else {
            // A tab is known but no item is. The same tab is found again in the new list with
            // indexOf, unless it is category -1001 with an empty list; it is restored without
            // choosing an item.
            if (selectedConcrete == null || selectedCategory == null) {
                if (destCategory.getCategoryId() != -1001L
                        || !destCategory.getConcreteList(includeHidden).isEmpty()) {
                    int categoryPos = categories.indexOf(destCategory);
                    if (categoryPos != -1) {
                        destCategory = categories.get(categoryPos);
                        selectCategory(categoryPos, destCategory);
                        categoryDelegate.deselectPage(categoryPos);
                        return;
                    }
                }
                selectFirstCategory();
            } else {// both not null,normal case,we use the id to find target
                // Both are known, so the item is searched for under the category it was picked
                // from, using its makeup id.
                FinderResult finderResult = presenter.findSelectionByCategory(categories,
                        selectedCategory.getCategoryId(), selectedConcrete.getMakeupId());
                ThemeMakeupConcrete targetConcrete;
                if (finderResult == null || (targetConcrete = finderResult.getConcrete()) == null) {
                    // not found in the selected category, try the concrete's own category
                    if (selectedCategory.getCategoryId() != selectedConcrete.getCategoryId()) {
                        finderResult = presenter.findSelectionByCategory(categories,
                                selectedConcrete.getCategoryId(), selectedConcrete.getMakeupId());
                        if (finderResult != null && finderResult.getConcrete() != null) {
                            selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
                            categoryDelegate.deselectPage(finderResult.getCategoryIndex());
                            int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
                            selectConcrete(pos, finderResult.getConcrete(), false);
                            concreteDelegate.scrollToPosition(pos);
                            return;
                        }
                    }
                    // can not find any thing
                    if (destCategory.getCategoryId() != -1001L
                            || !destCategory.getConcreteList(includeHidden).isEmpty()) {
                        int categoryPos = categories.indexOf(destCategory);
                        if (categoryPos != -1) {
                            destCategory = categories.get(categoryPos);
                            selectCategory(categoryPos, destCategory);
                            categoryDelegate.deselectPage(categoryPos);
                            selectFallbackConcrete(true);
                            return;
                        }
                    }
                    selectFirstCategory();
                    selectFallbackConcrete(true);
                } else {
                    // The item still exists. An empty -1001 tab is swapped for the first tab, and
                    // a tab still present is only re-shown. The item is re-selected at its new
                    // position only when the old tab has disappeared.
                    if (destCategory.getCategoryId() == -1001L
                            && destCategory.getConcreteList(includeHidden).isEmpty()) {
                        selectFirstCategory();
                        return;
                    }
                    int categoryPos = categories.indexOf(destCategory);
                    if (categoryPos != -1) {
                        selectCategory(categoryPos, categories.get(categoryPos));
                        categoryDelegate.deselectPage(categoryPos);
                    } else {
                        selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
                        categoryDelegate.deselectPage(finderResult.getCategoryIndex());
                        int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
                        selectConcrete(pos, targetConcrete, false);
                        concreteDelegate.scrollToPosition(pos);
                    }
                }

            }
        }
    }

    /**
     * Returns true only when the item is found and selected as a user choice. A missing category
     * falls back to the index-1 tab with "none", and a missing item keeps the found tab with
     * "none"; both return false.
     */
    private boolean selectMakeupById(long selectedCategoryId, String selectedMakeupId) {
        FinderResult finderResult = presenter.findSelectionByCategory(categoryDelegate
                        .getCategories(),
                selectedCategoryId, selectedMakeupId);
        if (finderResult == null) {
            // can not find
            selectFirstCategory();
            selectFallbackConcrete(true);
            return false;
        } else {
            selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
            categoryDelegate.deselectPage(finderResult.getCategoryIndex());
            ThemeMakeupConcrete target = finderResult.getConcrete();
            if (target == null) {
                // can not find any thing,choose none concrete in this category
                selectFallbackConcrete(true);
                return false;
            }
            int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
            selectConcrete(pos, target, true);
            concreteDelegate.scrollToPosition(pos);
            return true;
        }
    }

    /**
     * A failed lookup is followed by a version check, so an item unsupported by this app version
     * produces the update prompt instead of a silent fallback.
     */
    private void applyExtra(ThemeMakeupExtra extra) {
        if (!selectMakeupById(extra.mCategoryId, extra.mMakeupId)) {
            checkConcreteVersion(extra.mMakeupId);
        }
    }

    /**
     * Selects the shared "none" item at position -1 and scrolls the list back to its start.
     */
    private void selectFallbackConcrete(boolean userSelect) {
        selectConcrete(-1,
                ThemeMakeupManager.getInstance().getNoneConcrete(), userSelect);
        concreteDelegate.scrollToPosition(0);
    }

    /**
     * Does nothing once the fragment is detached, since the dialog needs an activity.
     */
    private void showAppUpdateTip() {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        AppModuleBridge.buildUpdateDialog(context, context.getString(R.string.app_update_msg));
    }

    /**
     * Clearing is always a user-level choice, so it sets makeupApplied and notifies the callback.
     */
    private void selectCleanMakeup() {
        selectConcrete(-1,
                ThemeMakeupManager.getInstance().getNoneConcrete(), true);
    }

    private boolean isCleanMakeupSelected() {
        ThemeMakeupConcrete concrete = concreteDelegate.getSelectedConcrete();
        return ThemeMakeupManager.isNoneMakeup(concrete);
    }

    /**
     * The badge and its preference are cleared only while the badge is visible, but the callback
     * is told about the click every time.
     */
    private void hideMaterialCenterBadge() {
        if (materialCenterNewView.getVisibility() == View.VISIBLE) {
            materialCenterNewView.setVisibility(View.GONE);
            ThemeMakeupPrefs.setHasNewThemeMakeup(false);
        }
        if (callback != null) {
            callback.onMaterialCenterClicked();
        }
    }

    /**
     * Clicks within 300 ms of the previous one are dropped. The clean-makeup id goes to
     * onCleanMakeupClicked, and both material center ids clear the badge and log the entry.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastClick(300)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.theme_makeup_clean_makeup_iv) {
                onCleanMakeupClicked();
            } else if (id == R.id.theme_makeup_material_center_ifv
                    || id == R.id.selfie_theme_makeup_material_center_btn) {
                hideMaterialCenterBadge();
                CameraActionCenter.materialCenterEntry.log();
            }
        }
    };

    /**
     * Clicks within 500 ms are dropped, and re-tapping the current tab does nothing. The item
     * remembered by SelectedMakeupStore is cleared; onThemeDownloadUpdate consults that store
     * before auto-selecting a finished download.
     */
    private CategoryTabController.OnCategoryClickListener categoryClickListener = new CategoryTabController.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, final ThemeMakeupCategory category) {
            if (isFastClick(500)) {
                return;
            }
            if (category == categoryDelegate.getSelectedCategory()) {
                return;
            }

            SelectedMakeupStore.getInstance().clear();
            // -1003 is the favorite category
            if (category.getCategoryId() == -1003L) {
                // The favorite tab is never selected here; its update mark is cleared in the
                // title, and the callback opens management instead.
                if (category.getIsUpdate()) {
                    category.setIsUpdate(false);
                    categoryDelegate.refreshTitle(position);
                }
                if (callback != null) {
                    callback.onMaterialManageClicked();
                }
            } else {
                // A tap uses selectPage, whereas programmatic selections elsewhere use
                // deselectPage. After the switch the list scrolls to the selected item, and the
                // one-click dialog may appear.
                selectCategory(position, category);
                categoryDelegate.selectPage(position);
                concreteDelegate.scrollToSelected();
                showOneClickDownloadDialog(category);
                if (category.getIsArCategory()) {
                    CameraActionCenter.arEntry
                            .log();
                }
            }
        }
    };

    /**
     * Always uses index 1, so the category list must hold at least two entries or get throws
     * IndexOutOfBoundsException.
     */
    private void selectFirstCategory() {
        selectCategory(1, categoryDelegate.getCategories().get(1));
        categoryDelegate.deselectPage(1);
    }

    /**
     * Takes the first item of the store's ordered list and searches every category by makeup id. A
     * hit is selected as a user choice and returns true. A miss, or an empty store, selects the
     * index-1 tab with "none" without counting as a choice and returns false.
     */
    private boolean tryApplyDefaultConcrete() {
        FinderResult finderResult;
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteStore.listOrdered();
        ThemeMakeupConcrete selectConcrete = ListUtils.isEmpty(concreteList) ? null : concreteList.get(0);
        if (selectConcrete != null) {
            String selectedMakeupId = selectConcrete.getMakeupId();
            finderResult = presenter.findSelectionByMakeupId(categoryDelegate
                    .getCategories(), selectedMakeupId);
        } else {
            finderResult = null;
        }
        Debug.a(TAG, "makeupDefaultConcrete---finderResult==" + finderResult);
        if (finderResult == null) {
            // can not find
            selectFirstCategory();
            selectFallbackConcrete(false);
            return false;
        } else {
            selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
            categoryDelegate.deselectPage(finderResult.getCategoryIndex());
            ThemeMakeupConcrete target = finderResult.getConcrete();
            int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
            selectConcrete(pos, target, true);
            concreteDelegate.scrollToPosition(pos);
            return true;
        }
    }

    /**
     * When the first stored item exists and is not flagged deleted, its download starts and it is
     * remembered in SelectedMakeupStore, so onThemeDownloadUpdate selects it on completion.
     * Otherwise makeupApplied is set so the default look is not attempted again.
     */
    private void applyFirstConcrete() {
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteStore.listOrdered();
        ThemeMakeupConcrete firstConcrete = ListUtils.isEmpty(concreteList) ? null : concreteList.get(0);
        if (firstConcrete != null && !firstConcrete.getDeleteFlag()) {
            presenter.downloadConcrete(firstConcrete, isDefaultAttach());
            if (callback != null) {
                callback.onConcreteDownload(firstConcrete);
            }
            int position = concreteDelegate.indexOfConcrete(firstConcrete);
            if (position >= 0) {
                concreteDelegate.smoothScrollToPosition(position);
            }
            SelectedMakeupStore.getInstance().setThemeConcrete(firstConcrete);
        } else {
            makeupApplied = true;
        }
    }

    /**
     * Debounced at 500 ms, ignoring empty slots and the already-selected item. A
     * not-yet-downloaded item within the version range starts downloading and stays remembered for
     * auto-selection, and the early return skips the clear. Out-of-range items show the update
     * tip, and downloaded items are selected directly. Any other download state is ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (isFastClick(500)) {
                return;
            }
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (concrete == null) {
                return;
            }
            if (concrete == concreteDelegate.getSelectedConcrete()) {
                return;
            }
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            switch (state) {
                case INIT:// download
                    if (VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete
                            .getMinVersion())) {
                        presenter.downloadConcrete(concrete, isDefaultAttach());
                        if (callback != null) {
                            callback.onConcreteDownload(concrete);
                        }
                        concreteDelegate.smoothScrollToPosition(position);
                        SelectedMakeupStore.getInstance().setThemeConcrete(concrete);
                        return;
                    } else {
                        showAppUpdateTip();
                    }
                    break;
                case FINISH:// select
                    selectConcrete(position, concrete, true);
                    concreteDelegate.smoothScrollToPosition(position);
                    break;
                default:
                    return;
            }
            SelectedMakeupStore.getInstance().clear();
        }
    };

    /**
     * The event is always consumed. The "none" item gets no action, downloaded items go to the
     * favorite callback, and anything else shows a toast near the tip view. getActivity must be
     * non-null here.
     */
    private BaseRecyclerAdapter.OnConcreteLongClickListener concreteLongClickListener = new BaseRecyclerAdapter.OnConcreteLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseRecyclerAdapter.ConcreteViewHolder vh, int position) {
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (ThemeMakeupManager.isNoneMakeup(concrete)) {
                return true;
            }
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            if (state == DownloadState.FINISH) {
                if (callback != null) {
                    callback.onCollectClicked(concrete);
                }
            } else {//if not download,can't show,notice user
                View tipView = getActivity().findViewById(tipResId);
                ToastUtils.showAtTop(getString(R.string.theme_makeup_not_allow_favorite_tip), tipView != null ? tipView.getTop() : 0);
            }
            return true;
        }
    };

    /**
     * Registered in onCreateView and removed in onDestroyView, with every handler delivered on the
     * main thread. Data updates reload only when categories are already loaded, so no load starts
     * before the first one.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onArDataUpdate(Marker marker) {
            if (!isCategoryEmpty()) {
                loadCategory();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDataUpdate(FlagPair flagPair) {
            if (!isCategoryEmpty()) {
                loadCategory();
            }
            // The second flag of the pair decides whether the material center badge is re-read
            // from preferences.
            if (flagPair.getSecond()) {
                updateMaterialCenterBadge();
            }
        }

        /**
         * Refreshes the item's download display. If it is the item the user tapped and is now
         * ready, it is selected as a user choice, but only when it sits in the current list
         * (position -1 means it does not).
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDownloadUpdate(ConcreteHolder concreteHolder) {
            if (concreteDelegate != null) {
                concreteDelegate.notifyDownloadState(concreteHolder.getConcrete());
            }
            if (SelectedMakeupStore.getInstance().isThemeConcreteReady(concreteHolder.getConcrete())) {
                int position = concreteDelegate.indexOfConcrete(concreteHolder.getConcrete());
                if (position == -1) {
                    return;
                }
                selectConcrete(position, concreteHolder.getConcrete(), true);
            }
        }
    }

    /**
     * Safe before onViewCreated: the badge is simply left alone until the view exists.
     */
    private void updateMaterialCenterBadge() {
        if (materialCenterNewView != null) {
            boolean hasNew = ThemeMakeupPrefs.hasNewThemeMakeup();
            materialCenterNewView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }
    }

    private EventSubscriber eventSubscriber = new EventSubscriber();

    /**
     * The contract's loading states map onto the panel callbacks: loading start reports
     * onPanelOpened, and hideLoading reports onPanelClosed.
     */
    @Override
    public void showLoading() {
        if (callback != null) {
            callback.onPanelOpened();
        }
    }

    /**
     * Must be set before a long press on an undownloaded item for the toast to find its anchor
     * view.
     */
    public void setTipResId(@IdRes int tipResId) {
        this.tipResId = tipResId;
    }

    /**
     * Does nothing when the view is not built or no categories are loaded, and sets no pending
     * flag. Selections here are not user choices. The fallback category is searched only when it
     * is non-zero and differs from categoryId; for example selectConcrete passes the same id
     * twice, so only one search runs.
     */
    public void selectMakeupWithFallback(long categoryId, String makeupId, long fallbackCategoryId) {
        if (concreteDelegate == null || categoryDelegate.getCategories().isEmpty()) {
            return;
        }
        FinderResult finderResult = presenter.findSelectionByCategory(categoryDelegate
                .getCategories(), categoryId, makeupId);
        if (finderResult == null || finderResult.getConcrete() == null) {
            if (fallbackCategoryId != 0L && categoryId != fallbackCategoryId) {
                finderResult = presenter.findSelectionByCategory(categoryDelegate.getCategories(),
                        fallbackCategoryId, makeupId);
                if (finderResult != null && finderResult.getConcrete() != null) {
                    selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
                    categoryDelegate.deselectPage(finderResult.getCategoryIndex());
                    int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
                    selectConcrete(pos, finderResult.getConcrete(), false);
                    concreteDelegate.scrollToPosition(pos);
                    return;
                }
            }
            // Nothing found: the index-1 tab is shown. The list is rewound only when a makeup id
            // was given, and the current item is left as it was.
            selectFirstCategory();
            if (!TextUtils.isEmpty(makeupId)) {
                concreteDelegate.scrollToPosition(0);
            }
        } else {
            // A hit in the first category while that category's list is empty is replaced by the
            // index-1 tab.
            if (finderResult.getCategoryIndex() == 0
                    && finderResult.getCategory().getConcreteList(includeHidden).isEmpty()) {
                selectFirstCategory();
                return;
            }
            selectCategory(finderResult.getCategoryIndex(), finderResult.getCategory());
            categoryDelegate.deselectPage(finderResult.getCategoryIndex());
            int pos = concreteDelegate.getAdjustedPosition(finderResult.getConcreteIndex());
            selectConcrete(pos, finderResult.getConcrete(), false);
            concreteDelegate.scrollToPosition(pos);
        }
    }

    /**
     * Contract entry point; using the category as its own fallback limits the lookup to that
     * single category.
     */
    @Override
    public void selectConcrete(long categoryId, String makeupId) {
        selectMakeupWithFallback(categoryId, makeupId, categoryId);
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * Needs onViewCreated to have run, since the list controller is created there.
     */
    public void updateConcreteItem(ThemeMakeupConcrete concrete, boolean isAdd) {
        concreteDelegate.setFavorite(concrete, isAdd);
    }

    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Priority is extra request, then default-look request, then rebuilding the previous
     * selection. Each pending flag is cleared before its handler runs, so a request is handled
     * only once.
     */
    @Override
    public void showCategories(List<ThemeMakeupCategory> categories) {
        categoryDelegate.setCategories(categories);
        if (pendingMakeupRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeupRequest = false;
            applyExtra(extra);
        } else if (pendingDefaultMakeupRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingDefaultMakeupRequest=true,useOrDownloadDefaultConcrete");
            pendingDefaultMakeupRequest = false;
            useOrDownloadDefaultConcrete();
        } else {
            restoreSelection(categories);
        }
    }

    /**
     * The value is stored first. It is applied now only when the view exists and the fragment is
     * added; otherwise onViewCreated applies it later, but only when it is true.
     */
    public void setInteractionEnabled(boolean enable) {
        this.interactionEnabled = enable;
        if (categoryDelegate == null || !isAdded()) {
            return;
        }
        categoryDelegate.setTransparent(enable ? true : false);
        concreteDelegate.setDimmed(enable ? true : false);
    }

    @Override
    public void hideLoading() {
        if (callback != null) {
            callback.onPanelClosed();
        }
    }

    /**
     * extra must be non-null because its fields are read at once. A valid request is deferred
     * while categories are empty and applied immediately otherwise; an invalid one cancels any
     * pending request. includeHidden keeps the value fixed in onCreate even if the new extra's
     * attach mode differs.
     */
    public void setExtra(ThemeMakeupExtra extra) {
        this.extra = extra;

        boolean valid = isValidMakeup(extra.mCategoryId, extra.mMakeupId);
        // 分类为空，需要等待加载数据
        boolean isEmpty = isCategoryEmpty();
        boolean isPending = valid && isEmpty;
        if (isPending) {
            pendingMakeupRequest = true;
        } else if (valid) {
            applyExtra(extra);
        } else {
            pendingMakeupRequest = false;
        }
    }

    /**
     * Swaps the empty text and the item list, so exactly one of them is visible at a time.
     */
    public void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        concreteRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Re-selecting "none" while it is already selected would notify the callback again, so the
     * call returns early in that case.
     */
    public void onCleanMakeupClicked() {
        if (isCleanMakeupSelected()) {
            return;
        }
        selectCleanMakeup();
    }

    /**
     * Before onViewCreated the request is only remembered; onActivityCreated replays it.
     */
    public void loadCategory() {
        if (categoryDelegate == null) {
            Debug.c(TAG, "loadCategory()...mCategoryRVDelegate not init,mark mPendingLoadRequest=true");
            pendingLoadRequest = true;
            return;
        }
        presenter.loadCategories();
    }

    public boolean isMakeupApplied() {
        return makeupApplied;
    }

    /**
     * With no categories yet, the request is deferred, and showCategories calls this method again
     * once data arrives. makeupApplied is checked only when data exists, so a user choice made in
     * the meantime still wins. A failed default lookup falls back to downloading the first stored
     * item.
     */
    public void useOrDownloadDefaultConcrete() {
        // 分类为空，需要等待加载数据
        boolean isEmpty = isCategoryEmpty();
        boolean isPending = isEmpty;
        if (isPending) {
            Debug.c(TAG, "useOrDownloadDefaultConcrete()...has makeup request,but data did not loaded,mark mPendingDefaultMakeupRequest=true");
            pendingDefaultMakeupRequest = true;
        } else {
            if (makeupApplied) {
                return;
            }
            if (!tryApplyDefaultConcrete()) {
                applyFirstConcrete();
            } else {
                makeupApplied = true;
            }
        }
    }

    /**
     * An attach value of 0 counts as the default mode. extra must already be set, which onCreate
     * guarantees.
     */
    protected boolean isDefaultAttach() {
        return extra.mAttach == 0;
    }

    /**
     * Also true before onViewCreated, because the tab controller does not exist yet.
     */
    public boolean isCategoryEmpty() {
        return categoryDelegate == null || categoryDelegate.getCategories().isEmpty();
    }

    /**
     * Replays a loadCategory call that arrived while the controllers were not yet built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingLoadRequest) {
            pendingLoadRequest = false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadCategory");
            loadCategory();
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. Valid ids are copied into the current extra,
     * which keeps its attach value. The request is deferred while categories are empty or still
     * loading; otherwise the load's showCategories could rebuild the old selection over it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    ThemeMakeupExtra newExtra = data.getParcelableExtra(ThemeMakeupExtra.class
                            .getSimpleName());
                    if (newExtra == null) {
                        break;
                    }
                    long categoryId = newExtra.mCategoryId;
                    String makeupId = newExtra.mMakeupId;
                    boolean valid = ThemeMakeupFragment.isValidMakeup(categoryId, makeupId);
                    if (valid) {
                        extra.mCategoryId = categoryId;
                        extra.mMakeupId = makeupId;
                        boolean empty = isCategoryEmpty();
                        boolean running = presenter.isLoadingCategories();
                        boolean pending = empty || running;
                        if (pending) {
                            Debug.c(TAG, "onActivityResult()...isLoadCategoryTaskRunning,mark mPendingMakeupRequest=true");
                            pendingMakeupRequest = true;
                        } else {
                            applyExtra(newExtra);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * A missing extra is replaced by a fresh ThemeMakeupExtra, so later reads never see null.
     * includeHidden and the presenter are fixed here for the fragment's lifetime, and a valid
     * extra is queued until categories load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.extra = getArguments().getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new ThemeMakeupExtra();
        }

        includeHidden = isDefaultAttach();
        presenter = new ThemeMakeupPresenter(this, includeHidden);
        boolean valid = isValidMakeup(extra.mCategoryId, extra.mMakeupId);
        if (valid) {
            pendingMakeupRequest = true;
        }
    }

    /**
     * Registration happens on every view creation and is paired with the unregister in
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.selfie_theme_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the view also ends a loading state it reported.
        hideLoading();
        EventBus.getDefault().unregister(eventSubscriber);
        ToastUtils.cancel();
    }

    /**
     * Forgetting the awaited item means a download finishing while paused will not auto-select it
     * later.
     */
    @Override
    public void onPause() {
        super.onPause();
        SelectedMakeupStore.getInstance().clear();
    }

    /**
     * Re-reads the badge preference, which may have changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateMaterialCenterBadge();
    }

    /**
     * Builds both controllers and wires the list controller to the tab controller. parentLayout
     * must already be set, since it is passed in here. Only the material center entry gets the
     * click listener here. A deferred enable request is applied at the end, once both controllers
     * exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MagicIndicator mCategoryIndicator = (MagicIndicator) view.findViewById(R.id.theme_makeup_category_indicator);
        categoryDelegate = new CategoryTabController(mCategoryIndicator);
        categoryDelegate.setOnCategoryClickListener(categoryClickListener);

        concreteRecyclerView = (RecyclerView) view.findViewById(R.id.theme_makeup_concrete_rv);
        concreteDelegate = new ThemeMakeupListController(this,
                concreteRecyclerView, includeHidden, true);

        concreteDelegate.setListener(categoryDelegate);
        concreteDelegate.setContainer(parentLayout);

        concreteDelegate.setOnItemClickListener(concreteClickListener);
        concreteDelegate.setOnConcreteLongClickListener(concreteLongClickListener);

        view.findViewById(R.id.theme_makeup_material_center_ifv).setOnClickListener(clickListener);
        materialCenterNewView = (ImageView) view.findViewById(R.id.selfie_theme_material_center_new_iv);
        emptyView = (TextView) view.findViewById(R.id.theme_empty_tv);
        if (interactionEnabled) {
            setInteractionEnabled(true);
        }
    }

}
