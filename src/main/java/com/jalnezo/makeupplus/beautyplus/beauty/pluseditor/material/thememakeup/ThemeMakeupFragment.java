/*
 * Drives a theme-makeup picker panel: a category indicator on top, an item grid below, and a
 * separate list for the recent-makeup category, while a presenter does the loading, downloading
 * and lookups. Requests to apply a given makeup or a random one can arrive before the categories
 * load. They are parked in pending flags and replayed in showCategories, which is the presenter's
 * callback after loading. A selection picks the category, then the item, then scrolls to it, and
 * the notify flag decides whether the presenter hears about it. EventBus events, registered for
 * the view's lifetime, feed download progress back into both lists and trigger reloads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.ConcreteEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.FinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeMakeupFragment extends BaseFragment implements ThemeMakeupContract.View2 {
    private static final String TAG = "Debug_" + ThemeMakeupFragment.class.getSimpleName();

    private ImageView materialCenterIv;
    private TextView materialCenterTv;
    private ImageView materialCenterNewIv;
    private ImageView cleanMakeupIv;
    private View separateLineView;
    private RecyclerView concreteRv;
    private RecyclerView recentRv;

    private ThemeMakeupCategoryIndicator categoryDelegate;
    /**
     * Controls the item grid for every category except the recent one; its getPreviousCategory is
     * compared with the indicator's selection in updateSelection to locate the highlighted item.
     */
    private ThemeMakeupConcreteListController concreteDelegate;
    private ThemeMakeupConcreteList recentAdapter;

    /**
     * Launch arguments. mCategoryId and mMakeupId are overwritten by later requests so that a
     * deferred request can be replayed through applyExtra, and mAttach picks selfie mode (0) or
     * the other layout.
     */
    private ThemeMakeupExtra extra;
    private ViewGroup containerView;
    private ThemeMakeupContract.Presenter presenter;
    private ThemeMakeupListener materialListener;
    /**
     * Set when a makeup request arrives before categories are loaded; showCategories consumes it
     * and gives it priority over pendingRandomRequest.
     */
    private boolean pendingMakeupRequest;

    private boolean transparent;
    /**
     * Set when loadCategory runs before onViewCreated has built the indicator; onActivityCreated
     * replays the load.
     */
    private boolean pendingLoad;
    private boolean pendingRandomRequest;
    /**
     * Height requested through setConcreteHeight, kept so onViewCreated can apply it once the grid
     * exists; zero means leave the layout height alone.
     */
    private int concreteHeight;
    private boolean selfieMode;
    private TipDialog recentGuideDialog;
    /**
     * True once the recent guide was shown or is not wanted; seeded in onCreate from prefs and
     * mode.
     */
    private boolean recentGuideShown;
    private TipDialog cleanGuideDialog;
    private boolean cleanGuideShown;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so events only reach the
     * fragment while it has a view.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();
    private CommonAlertDialog cleanMakeupDialog;
    private CommonAlertDialog favoriteTipDialog;
    private Toast cleanTipToast;

    /**
     * Arguments are keyed by the extra's simple class name; onCreate reads the same key and falls
     * back to an empty extra.
     */
    public static ThemeMakeupFragment newInstance(ThemeMakeupExtra extra) {
        Bundle args = new Bundle();
        args.putParcelable(ThemeMakeupExtra.class.getSimpleName(), extra);

        ThemeMakeupFragment fragment = new ThemeMakeupFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The position is highlighted first. With notify, the presenter is told using the indicator's
     * selected category, which is the recent one when this is reached from recentClickListener.
     */
    private void selectRecent(int position, RecentMakeupConcrete concrete, boolean notify) {
        recentAdapter.selectPosition(position);
        if (notify) {
            presenter.notifyRecentClicked(categoryDelegate.getSelectedCategory(), concrete, materialListener, position);
        }
    }

    /**
     * Switches between the two lists. The recent category shows the recent list and hides the grid
     * with INVISIBLE, which keeps its space; any other category removes the recent list with GONE.
     * The listener hears about every category change, including the recent one.
     */
    private void selectCategory(int position, ThemeMakeupCategory category) {
        // -1004: recent makeup category
        if (-1004L == category.getCategoryId()) {
            recentAdapter.setListVisibility(View.VISIBLE);
            concreteDelegate.setListVisibility(View.INVISIBLE);

            categoryDelegate.selectCategory(position);
            recentAdapter.setConcretes(category.getRecentConcreteList());
        } else {
            recentAdapter.setListVisibility(View.GONE);
            concreteDelegate.setListVisibility(View.VISIBLE);

            // Viewing a category clears its update flag and writes the category back through the
            // store, so the mark is not shown again.
            if (category.getIsUpdate()) {
                category.setIsUpdate(false);
                ThemeMakeupCategoryStore.updateCategory(category);
            }

            categoryDelegate.selectCategory(position);
            // The item list is taken for the current mode, which onCreate fixes in selfieMode.
            concreteDelegate.setCategory(category, category.getConcreteList(selfieMode));
        }

        if (materialListener != null) {
            materialListener.onCategorySelected(category);
        }
    }

    /**
     * cleanMakeup passes position -1 so that no grid item stays highlighted. With notify, the
     * presenter gets the category whose items are listed in the grid, not the indicator's
     * selection.
     */
    private void selectConcrete(int position, ThemeMakeupConcrete concrete, boolean notify) {
        concreteDelegate.setSelectedPosition(position);
        if (notify) {
            presenter.notifyConcreteClicked(concreteDelegate.getPreviousCategory(), concrete, materialListener);
        }
    }

    /**
     * The callback reports each item the task finishes to the listener as a click, one by one as
     * they complete.
     */
    private void downloadCategory(ThemeMakeupCategory category) {
        CategoryDownloadTask.ConcreteCallback callback = new CategoryDownloadTask.ConcreteCallback() {
            @Override
            public void onConcreteDone(ThemeMakeupConcrete concrete) {
                if (materialListener != null) {
                    materialListener.onConcreteClicked(concrete);
                }
            }
        };
        presenter.downloadCategory(category, callback);
    }

    /**
     * Looks the id up in the local store. Only an item that exists and whose version range
     * excludes this client triggers the update prompt; an unknown id does nothing.
     */
    private void checkMakeupVersion(String makeupId) {
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(makeupId);
        if (concrete != null && !VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
            showUpdateTip();
        }
    }

    /**
     * Shows the dialog only for a recommended, new category that has a thumbnail. The new flag is
     * cleared and stored before anything else, so the dialog appears once per category.
     */
    private void showRecommendDialog(final ThemeMakeupCategory category) {
        if (!category.getIsRecommend()
                || TextUtils.isEmpty(category.getThumbnail())
                || !category.getIsNew()) {
            return;
        }

        category.setIsNew(false);
        ThemeMakeupCategoryStore.updateCategory(category);

        boolean needUpgrade = false;
        boolean hasDownload = false;
        List<ThemeMakeupConcrete> concreteList = category.getConcreteList(selfieMode);
        // Finished items are skipped, and any pending item sets hasDownload. needUpgrade ends true
        // only if every pending item is out of range, because the first in-range item resets it
        // and stops the loop. Example: pending items out-of-range then in-range give needUpgrade
        // true, then false at the break.
        for (ThemeMakeupConcrete concrete : concreteList) {
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            if (state == DownloadState.FINISH) {
                continue;
            }

            hasDownload = true;

            // A client update is only required when no pending concrete can be downloaded
            boolean validVersion = VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion());
            if (validVersion) {
                needUpgrade = false;
                break;
            }
            needUpgrade = true;
        }

        final boolean isNeedUpdateClient = needUpgrade;
        final boolean haveNeedDownloadConcrete = hasDownload;

        // Click order: an out-of-range category prompts an update, a category with pending items
        // downloads them all, and a fully downloaded category applies its first item with notify;
        // an empty list does nothing.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isNeedUpdateClient) {
                    showUpdateTip();
                    return;
                }

                if (haveNeedDownloadConcrete) {
                    downloadCategory(category);
                    return;
                }

                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(selfieMode);
                if (concreteList.isEmpty()) {
                    return;
                }

                ThemeMakeupConcrete concrete = concreteList.get(0);
                selectConcrete(0, concrete, true);
            }
        };
        // The positive label reads one-click download when something is pending and use now
        // otherwise; cancel has no handler.
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setImageUrl(category.getThumbnail())
                .setTitle(category.getName())
                .setDescription(category.getDescription())
                .setPositiveButton(hasDownload ? R.string.material_download_one_click : R.string.material_download_use_now
                        , positiveListener)
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * A failed selection has already fallen back to the default category; the version check then
     * decides whether to prompt an update.
     */
    private void applyExtra(ThemeMakeupExtra extra) {
        if (!selectMakeup(extra.mCategoryId, extra.mMakeupId)) {
            checkMakeupVersion(extra.mMakeupId);
        }
    }

    /**
     * Restores the selection after the category list is replaced. With no indicator selection it
     * picks the default category. Otherwise it looks for the highlighted item first under the
     * category listed in the grid, then under the item's own category. Failing both, it keeps just
     * the indicator's category and clears the makeup. Found items are reselected without notify,
     * so their makeup is not applied again.
     */
    private void updateSelection(List<ThemeMakeupCategory> categories) {
        ThemeMakeupCategory uiCategory = categoryDelegate.getSelectedCategory();
        ThemeMakeupCategory concreteCategory = concreteDelegate.getPreviousCategory();
        ThemeMakeupConcrete uiConcrete = concreteDelegate.getSelected();

        if (uiCategory == null) {
            selectDefaultCategory();
            // refreshSelection(false) only scrolls the grid to the top and leaves the makeup
            // untouched.
            refreshSelection(false);
            return;
        }

        // Branch for a highlighted item: uiConcrete is the grid's selection and concreteCategory
        // is the category its list came from.
        if (uiConcrete != null && concreteCategory != null) {
            FinderResult result = presenter.findSelection(categories
                    , concreteCategory.getCategoryId()
                    , uiConcrete.getMakeupId());
            if (result != null && result.getConcrete() != null) {
                if (uiCategory.getCategoryId() == -1001L
                        && uiCategory.getConcreteList(selfieMode).isEmpty()) {
                    // Note: 空的[收藏]不显示
                    selectDefaultCategory();
                    return;
                }

                // The indicator's category survived in the new list, so only the category is
                // reselected; unlike the else branch, no item is reselected here.
                int categoryIndex = categories.indexOf(uiCategory);
                if (categoryIndex != -1) {
                    ThemeMakeupCategory category = categories.get(categoryIndex);
                    selectCategory(categoryIndex, category);
                    categoryDelegate.deselectNavigatorItem(categoryIndex);
                } else {
                    // The indicator's category is gone, so the category that still holds the item
                    // is selected, and the item is highlighted and scrolled into view.
                    selectCategory(result.getCategoryIndex(), result.getCategory());
                    categoryDelegate.deselectNavigatorItem(result.getCategoryIndex());

                    int concreteIndex = result.getConcreteIndex();
                    selectConcrete(concreteIndex, result.getConcrete(), false);
                    concreteDelegate.scrollToPosition(concreteIndex);
                }
                return;
            }

            // The item was not under the listed category. It carries its own category id, so the
            // search is retried there when the two ids differ.
            if (concreteCategory.getCategoryId() != uiConcrete.getCategoryId()) {
                result = presenter.findSelection(categories
                        , uiConcrete.getCategoryId()
                        , uiConcrete.getMakeupId());
                if (result != null && result.getConcrete() != null) {
                    selectCategory(result.getCategoryIndex(), result.getCategory());
                    categoryDelegate.deselectNavigatorItem(result.getCategoryIndex());

                    int concreteIndex = result.getConcreteIndex();
                    selectConcrete(concreteIndex, result.getConcrete(), false);
                    concreteDelegate.scrollToPosition(concreteIndex);
                    return;
                }
            }

            // Note: 空的[收藏]不显示
            if (uiCategory.getCategoryId() != -1001L
                    || !uiCategory.getConcreteList(selfieMode).isEmpty()) {
                int categoryIndex = categories.indexOf(uiCategory);
                if (categoryIndex != -1) {
                    ThemeMakeupCategory category = categories.get(categoryIndex);
                    selectCategory(categoryIndex, category);
                    categoryDelegate.deselectNavigatorItem(categoryIndex);
                    refreshSelection(true);
                    return;
                }
            }

            // Nothing matched: fall back to the default category and clear the makeup.
            selectDefaultCategory();
            refreshSelection(true);
            return;
        }

        // Note: 空的[收藏]不显示
        if (uiCategory.getCategoryId() != -1001L
                || !uiCategory.getConcreteList(selfieMode).isEmpty()) {
            int categoryIndex = categories.indexOf(uiCategory);
            if (categoryIndex != -1) {
                ThemeMakeupCategory category = categories.get(categoryIndex);
                selectCategory(categoryIndex, category);
                categoryDelegate.deselectNavigatorItem(categoryIndex);
                return;
            }
        }

        selectDefaultCategory();
    }

    /**
     * Valid means a nonzero category id and a non-empty makeup id. For example, (0, "abc") and
     * (12, "") are both invalid and make applyMakeupOrRandom pick a random makeup.
     */
    public static boolean isValidMakeup(long categoryId, String makeupId) {
        return categoryId != 0 && !TextUtils.isEmpty(makeupId);
    }

    /**
     * Applies the none concrete through the presenter at position -1 so that no grid item stays
     * highlighted. Showing the tip also counts as the clean guide, so the guide is marked shown
     * and showCleanGuide returns early from then on.
     */
    private void cleanMakeup(boolean showTip) {
        ThemeMakeupConcrete noneConcrete = ThemeMakeupManager.getInstance().getNoneConcrete();
        selectConcrete(-1, noneConcrete, true);

        if (showTip) {
            showCleanTip();
            if (!cleanGuideShown) {
                cleanGuideShown = true;
                ThemeMakeupPrefs.setCleanMakeupGuideShown();
            }
        }
    }

    /**
     * With clean, the current makeup is cleared without the tip; in both cases the grid scrolls
     * back to its first item.
     */
    private void refreshSelection(boolean clean) {
        if (clean) {
            clearMakeup(false);
        }

        concreteDelegate.scrollToPosition(0);
    }

    /**
     * Returns true only when both the category and the item were found. A missing category falls
     * back to the default category and clears the makeup. A found category without the item keeps
     * that category but still clears the makeup. A found item is applied with notify, unlike in
     * the restore paths.
     */
    private boolean selectMakeup(long categoryId, String makeupId) {
        FinderResult result = presenter.findSelection(categoryDelegate.getCategories(), categoryId, makeupId);
        if (result == null) {
            selectDefaultCategory();
            refreshSelection(true);
            return false;
        }

        selectCategory(result.getCategoryIndex(), result.getCategory());
        categoryDelegate.deselectNavigatorItem(result.getCategoryIndex());

        ThemeMakeupConcrete concrete = result.getConcrete();
        if (concrete == null) {
            refreshSelection(true);
            return false;
        }

        int concreteIndex = result.getConcreteIndex();
        selectConcrete(concreteIndex, concrete, true);
        concreteDelegate.scrollToPosition(concreteIndex);
        return true;
    }

    private void showUpdateTip() {
        AppModuleBridge.buildUpdateDialog(getActivity(),
                getString(R.string.app_update_msg));
    }

    /**
     * Returns early until onViewCreated has found both lists; it runs from onViewCreated outside
     * selfie mode and on every configuration change.
     */
    private void adjustListHeights() {
        if (null == concreteRv || null == recentRv) {
            return;
        }

        int screenWidth = com.renvozo.library.util.c.a_2.j();
        // Example: with screenWidth 1080, this is 1080*4/3+0.5 = 1440.5, cast to 1440. A
        // screenHeight of 2160 then leaves 720 minus the padding dimension, and the default
        // dimension is used whenever it is larger.
        int topPreviewHeight = (int) (screenWidth * 4f / 3f + 0.5f);

        int screenHeight = ScreenUtil2.getScreenHeight(getActivity());

        int bottomHeight = screenHeight - topPreviewHeight;
        bottomHeight -= getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty_padding);

        int defaultHeightForBeauty = getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty);
        ViewGroup.LayoutParams lp = concreteRv.getLayoutParams();
        lp.height = Math.max(bottomHeight, defaultHeightForBeauty);
        concreteRv.setLayoutParams(lp);

        // The recent list gets the same height as the grid.
        ViewGroup.LayoutParams recentLayoutParams = recentRv.getLayoutParams();
        recentLayoutParams.height = Math.max(bottomHeight, defaultHeightForBeauty);
        recentRv.setLayoutParams(recentLayoutParams);
    }

    /**
     * The dialog is built once and reused; confirming clears the makeup and shows the tip.
     */
    private void showCleanDialog() {
        if (cleanMakeupDialog == null) {
            cleanMakeupDialog = new CommonAlertDialog.CommonAlertDialogBuilder(getContext())
                    .setMessage(R.string.theme_makeup_clean_makeup_dialog_content)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cleanMakeup(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        cleanMakeupDialog.show();
    }

    private void dismissCleanDialog() {
        if (cleanMakeupDialog != null) {
            cleanMakeupDialog.dismiss();
        }
    }

    /**
     * The result comes straight from ThemeMakeupManager.isNoneMakeup on the grid's selection;
     * clearMakeup returns early when it is true.
     */
    private boolean hasConcreteSelected() {
        ThemeMakeupConcrete concrete = concreteDelegate.getSelected();
        return ThemeMakeupManager.isNoneMakeup(concrete);
    }

    /**
     * Skipped unless the fragment is resumed. The toast is built once from a custom layout and
     * placed from the bottom. Its y offset adds the grid's current layout height (this local, not
     * the field of the same name), the category bar height, the value of b(30f), and either the
     * beauty padding when mAttach is 1 or the take-photo button container height otherwise.
     */
    private void showCleanTip() {
        if (!isResumed()) {
            return;
        }

        if (cleanTipToast == null) {
            cleanTipToast = new Toast(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_makeup_clean_makeup_tip_toast, null);
            cleanTipToast.setView(view);
        }

        int horizontalMargin = 0;
        int concreteHeight = concreteRv.getLayoutParams().height;
        int horizontalPadding = concreteHeight + getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_category_height) + com.renvozo.library.util.c.a_2.b(30f);
        if (extra.mAttach == 1) {
            horizontalPadding += getResources().getDimensionPixelSize(R.dimen.camera_bottom_theme_makeup_concrete_height_for_beauty_padding);
        } else {
            horizontalPadding += getResources().getDimensionPixelSize(R.dimen.camera_bottom_take_photo_ibtn_container_height);
        }
        cleanTipToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, horizontalMargin, horizontalPadding);
        cleanTipToast.show();
    }

    private void dismissGuides() {
        if (recentGuideDialog != null) {
            recentGuideDialog.dismiss();
        }
        if (cleanGuideDialog != null) {
            cleanGuideDialog.dismiss();
        }
    }

    /**
     * Clears the new badge and its pref only when the badge is visible, then asks the listener to
     * open the center.
     */
    private void openMaterialCenter() {
        if (materialCenterNewIv.getVisibility() == View.VISIBLE) {
            materialCenterNewIv.setVisibility(View.GONE);
            ThemeMakeupPrefs.setHasNewThemeMakeup(false);
        }
        if (materialListener != null) {
            materialListener.onOpenMaterialCenter();
        }
    }

    /**
     * Built once and reused; shown when an empty favorites category is tapped.
     */
    private void showFavoriteTip() {
        if (favoriteTipDialog == null) {
            favoriteTipDialog = new CommonAlertDialog.CommonAlertDialogBuilder(getContext())
                    .setIcon(R.drawable.dialog_icon_favorite)
                    .setTitle(R.string.theme_makeup_favorite_tip_dialog_main)
                    .setMessage(R.string.theme_makeup_favorite_tip_dialog_detail)
                    .setPositiveButton(R.string.alert_know, null)
                    .create();
        }
        favoriteTipDialog.show();
    }

    private void dismissFavoriteTip() {
        if (favoriteTipDialog != null) {
            favoriteTipDialog.dismiss();
        }
    }

    /**
     * Index 1 is the default, so at least two categories must be loaded or get(1) throws. The
     * restore paths call deselectNavigatorItem, while user clicks call selectNavigatorItem.
     */
    private void selectDefaultCategory() {
        selectCategory(1, categoryDelegate.getCategories().get(1));
        categoryDelegate.deselectNavigatorItem(1);
    }

    /**
     * The badge view is null before onViewCreated. onResume and a FlagPair event whose second
     * value is set refresh it from prefs.
     */
    private void updateNewIcon() {
        if (materialCenterNewIv != null) {
            int visibility = ThemeMakeupPrefs.hasNewThemeMakeup() ? View.VISIBLE : View.GONE;
            materialCenterNewIv.setVisibility(visibility);
        }
    }

    /**
     * Maps the presenter's loading hooks to the listener's panel opened and closed callbacks;
     * onDestroyView also calls hideLoading.
     */
    @Override
    public void showLoading() {
        if (materialListener != null) {
            materialListener.onPanelOpened();
        }
    }

    @Override
    public void hideLoading() {
        if (materialListener != null) {
            materialListener.onPanelClosed();
        }
    }

    /**
     * Always stores the value. It is applied now only if the grid exists and the height is
     * nonzero, and onViewCreated applies the stored value again.
     */
    public void setConcreteHeight(int h) {
        this.concreteHeight = h;

        if (null == concreteRv) {
            return;
        }

        if (concreteHeight == 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = concreteRv.getLayoutParams();
        layoutParams.height = concreteHeight;
        concreteRv.setLayoutParams(layoutParams);
    }

    /**
     * Contract entry for the presenter. The result of selectMakeup is dropped, so a miss is not
     * followed by a version prompt.
     */
    @Override
    public void selectConcrete(long categoryId, String makeupId) {
        selectMakeup(categoryId, makeupId);
    }

    /**
     * Selects the given makeup, falling back to the concrete's own category and then to the default category.
     * @param categoryId
     * @param makeupId
     * @param categoryId2
     */
    public void applyMakeup(long categoryId, String makeupId, long categoryId2) {
        // Returns without queuing when the grid or the categories are not ready yet.
        if (concreteDelegate == null || categoryDelegate.getCategories().isEmpty()) {
            return;
        }

        FinderResult result = presenter.findSelection(categoryDelegate.getCategories()
                , categoryId
                , makeupId);
        if (result != null && result.getConcrete() != null) {
            // A result at index 0 with no items in the current mode sends the view to the default
            // category, the same way updateSelection treats an empty -1001 category.
            if (result.getCategoryIndex() == 0
                    && result.getCategory().getConcreteList(selfieMode).isEmpty()) {
                // Note: 空的[收藏]不显示
                selectDefaultCategory();
                return;
            }

            selectCategory(result.getCategoryIndex(), result.getCategory());
            categoryDelegate.deselectNavigatorItem(result.getCategoryIndex());

            int concreteIndex = result.getConcreteIndex();
            selectConcrete(concreteIndex, result.getConcrete(), false);
            concreteDelegate.scrollToPosition(concreteIndex);
            return;
        }

        // categoryId2 is the item's own category; it is searched only when it is nonzero and
        // differs from the first id.
        if (categoryId2 != 0 && categoryId != categoryId2) {
            result = presenter.findSelection(categoryDelegate.getCategories()
                    , categoryId2
                    , makeupId);

            if (result != null && result.getConcrete() != null) {
                selectCategory(result.getCategoryIndex(), result.getCategory());
                categoryDelegate.deselectNavigatorItem(result.getCategoryIndex());

                int concreteIndex = result.getConcreteIndex();
                selectConcrete(concreteIndex, result.getConcrete(), false);
                concreteDelegate.scrollToPosition(concreteIndex);
                return;
            }
        }

        // A miss leaves the makeup as it is and scrolls to the top only when a makeup id was
        // given.
        selectDefaultCategory();
        if (!TextUtils.isEmpty(makeupId)) {
            concreteDelegate.scrollToPosition(0);
        }
    }

    /**
     * Must be set before onViewCreated, which hands it to the grid as its animation container.
     */
    public void setContainerView(ViewGroup container) {
        containerView = container;
    }

    public void refreshRecent(RecentMakeupConcrete concrete) {
        if (recentAdapter != null) {
            recentAdapter.setSelectedConcrete(concrete);
        }
    }

    /**
     * A change coming from the recent category sends the view to the default category at index 1
     * and scrolls the recent list to its selection. Other changes look the item up and pass its
     * own category id as the fallback. A null category counts as id 0.
     */
    public void onMakeupChanged(ThemeMakeupCategory category, ThemeMakeupConcrete concrete) {
        long categoryId = category == null ? 0 : category.getCategoryId();
        if (categoryId == -1004L) {
            if (concreteDelegate == null || categoryDelegate.getCategories().isEmpty()) {
                return;
            }

            selectCategory(1, categoryDelegate.getCategories().get(1));
            categoryDelegate.deselectNavigatorItem(1);
            recentAdapter.scrollToSelected();
            return;
        }


        String makeupId = null;
        long categoryId2 = 0;
        if (concrete != null) {
            makeupId = concrete.getMakeupId();
            categoryId2 = concrete.getCategoryId();
        }
        applyMakeup(categoryId, makeupId, categoryId2);
    }

    public void updateConcrete(ThemeMakeupConcrete concrete) {
        if (concreteDelegate != null) {
            concreteDelegate.setSelected(concrete);
        }
    }

    public void setMaterialListener(ThemeMakeupListener materialListener) {
        this.materialListener = materialListener;
    }

    /**
     * Presenter callback after loading. One follow-up runs: a pending makeup request first, then a
     * pending random request, and otherwise the previous selection is restored against the new
     * list. Each pending flag is cleared before its handler runs.
     */
    @Override
    public void showCategories(List<ThemeMakeupCategory> result) {
        categoryDelegate.setCategories(result);

        if (pendingMakeupRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeupRequest = false;
            applyExtra(extra);
        } else if (pendingRandomRequest) {
            Debug.c(TAG, "updateCategoryRv()...mPendingRandomMakeupRequest=true,randomMakeup");
            pendingRandomRequest = false;
            randomMakeup();
        } else {
            updateSelection(result);
        }
    }

    /**
     * Stores the flag even before the view exists; onViewCreated reapplies it when it is true. The
     * separator background is set to drawable level 1 or 0 to switch its look.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;

        if (null == categoryDelegate || !isAdded()) {
            return;
        }
        int level = this.transparent ? 1 : 0;
        if (this.transparent) {
            cleanMakeupIv.setImageResource(R.drawable.theme_makeup_transparent_clean_makeup_ibtn_sel);
            materialCenterIv.setBackgroundResource(R.drawable.theme_makeup_transparent_material_center_bg_shape);
            materialCenterIv.setImageResource(R.drawable.theme_makeup_transparent_material_center_sel);
            materialCenterTv.setTextColor(getResources().getColor(R.color.beauty_theme_makeup_transparent_text));
        } else {
            cleanMakeupIv.setImageResource(R.drawable.theme_makeup_clean_makeup_ibtn_sel);
            materialCenterIv.setBackgroundResource(R.drawable.theme_makeup_material_center_bg_shape);
            materialCenterIv.setImageResource(R.drawable.theme_makeup_material_center_sel);
            materialCenterTv.setTextColor(getResources().getColor(R.color.beauty_theme_makeup_normal_text));
        }
        categoryDelegate.setTransparent(this.transparent);
        concreteDelegate.setDimmed(this.transparent);
        separateLineView.getBackground().setLevel(level);
    }

    /**
     * Does nothing when the none concrete is already selected. With no selection at all it asks
     * through the dialog; otherwise it clears at once and shows the tip when showDialog is true.
     */
    public void clearMakeup(boolean showDialog) {
        if (hasConcreteSelected()) {
            return;
        }

        ThemeMakeupConcrete concrete = concreteDelegate.getSelected();
        if (concrete == null) {
            showCleanDialog();
            return;
        }
        cleanMakeup(showDialog);
    }

    /**
     * Shown at most once: the flag and the pref are set before the popup is built.
     */
    public void showCleanGuide() {
        if (getActivity() == null) {
            return;
        }
        if (cleanGuideShown) {
            return;
        }

        cleanGuideShown = true;
        ThemeMakeupPrefs.setCleanMakeupGuideShown();
        cleanGuideDialog = new TipDialog.GuidePopupBuilder(getActivity())
                .setLayout(R.layout.theme_makeup_clean_makeup_guide_popup)
                .setCancelable(false)
                .setStyle(1)
                .setGravity(3)
                .build();
        cleanGuideDialog.showAt(cleanMakeupIv);
    }

    /**
     * A valid request is stored in extra with pendingMakeupRequest until categories load;
     * otherwise it is applied now, with a version check on a miss. Invalid ids lead to a random
     * makeup.
     */
    public void applyMakeupOrRandom(long categoryId, String makeupId) {
        if (isValidMakeup(categoryId, makeupId)) {
            if (isDataNotLoaded()) {
                Debug.c(TAG, "makeupOrRandom()...has makeup request,but data did not loaded,mark mPendingMakeupRequest=true");
                extra.mCategoryId = categoryId;
                extra.mMakeupId = makeupId;
                pendingMakeupRequest = true;
            } else {
                if (!selectMakeup(categoryId, makeupId)) {
                    checkMakeupVersion(makeupId);
                }
            }
        } else {
            // Note: 随机
            randomMakeup();
        }
    }

    /**
     * Returns true while the guide is showing or when it is shown now; returns false without an
     * activity or once it has been shown before.
     */
    public boolean showRecentGuide() {
        if (getActivity() == null) {
            return false;
        }
        if (recentGuideDialog != null && recentGuideDialog.isShowing()) {
            return true;
        }
        if (recentGuideShown) {
            return false;
        }

        recentGuideShown = true;
        ThemeMakeupPrefs.setRecentMakeupGuideShown();
        recentGuideDialog = new TipDialog.GuidePopupBuilder(getActivity())
                .setLayout(R.layout.theme_makeup_recent_guide_popup)
                .setCancelable(false)
                .setStyle(1)
                .setGravity(3)
                .build();
        recentGuideDialog.showAt(cleanMakeupIv);
        return true;
    }

    /**
     * Before onViewCreated, the load is only marked pending.
     */
    public void loadCategory() {
        if (null == categoryDelegate) {
            Debug.c(TAG, "loadCategory()...mCategoryRVDelegate not init,mark mPendingLoadRequest=true");
            pendingLoad = true;
            return;
        }

        presenter.loadCategories();
    }

    /**
     * Deferred until categories load. The current grid selection is passed to the presenter
     * together with the mode and the categories.
     */
    public void randomMakeup() {
        if (isDataNotLoaded()) {
            Debug.c(TAG, "randomMakeup()...data did not loaded,mark mPendingRandomMakeupRequest=true");
            pendingRandomRequest = true;
            return;
        }

        boolean selfieMode = isSelfieMode();
        ThemeMakeupConcrete previous = concreteDelegate.getSelected();
        presenter.loadWeights(selfieMode, previous, categoryDelegate.getCategories());
    }

    /**
     * mAttach 0 means selfie mode; onCreate caches the result in the selfieMode field.
     */
    protected boolean isSelfieMode() {
        return extra.mAttach == 0;
    }

    public boolean isDataNotLoaded() {
        return categoryDelegate == null || categoryDelegate.getCategories().isEmpty();
    }

    /**
     * If the recent list is visible when the guide is dismissed, ThemeMakeupAnalytics records it.
     */
    public void dismissRecentGuide() {
        if (recentGuideDialog != null && recentGuideDialog.isShowing()) {
            recentGuideDialog.dismiss();
        }
        if (recentAdapter != null && recentAdapter.isVisible()) {
            ThemeMakeupAnalytics.trackRecent();
        }
    }

    /**
     * Replays a load requested before the view existed. Fragments run this after onViewCreated, so
     * categoryDelegate is set by now.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (pendingLoad) {
            pendingLoad = false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadCategory");
            loadCategory();
        }
    }

    /**
     * Request code 1 returns a makeup choice as an extra under the simple-class-name key, and
     * invalid ids are ignored. The ids are copied into the field extra so that a deferred request
     * replays the same ids. The request is deferred while data is missing or the presenter is
     * still loading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }

                ThemeMakeupExtra extra = data.getParcelableExtra(ThemeMakeupExtra.class.getSimpleName());
                if (extra == null) {
                    break;
                }

                long categoryId = extra.mCategoryId;
                String makeupId = extra.mMakeupId;
                if (!isValidMakeup(categoryId, makeupId)) {
                    break;
                }

                this.extra.mCategoryId = categoryId;
                this.extra.mMakeupId = makeupId;

                if (isDataNotLoaded() || presenter.isLoading()) {
                    Debug.c(TAG, "onActivityResult()...isLoadCategoryTaskRunning,mark mPendingMakeupRequest=true");
                    pendingMakeupRequest = true;
                } else {
                    applyExtra(extra);
                }
                break;

            default:
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A 300 ms debounce guards all three buttons; the two material-center ids cover the
            // normal and the selfie layouts.
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            int id = v.getId();
            if (id == R.id.theme_makeup_clean_makeup_iv) {
                clearMakeup(true);
            } else if (id == R.id.theme_makeup_material_center_iv
                    || id == R.id.selfie_theme_makeup_material_center_btn) {
                openMaterialCenter();
            } else if (id == R.id.theme_makeup_part_toggle_btn) {
                if (materialListener != null) {
                    materialListener.onFinish();
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike onViewCreated, this recomputes the list heights in both modes.
        adjustListHeights();
    }

    /**
     * A missing argument yields a default extra, so extra is not null after this. recentGuideShown
     * starts true, which suppresses the guide, when there is no recent makeup, in selfie mode, or
     * when the pref says it was shown. A valid launch request is marked pending until the
     * categories load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            extra = getArguments().getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new ThemeMakeupExtra();
        }


        selfieMode = isSelfieMode();
        cleanGuideShown = ThemeMakeupPrefs.isCleanMakeupGuideShown();
        recentGuideShown = !ThemeMakeupPrefs.hasRecentMakeup() || selfieMode || ThemeMakeupPrefs.isRecentMakeupGuideShown();

        presenter = new ThemeMakeupPresenter(this, selfieMode);

        if (isValidMakeup(extra.mCategoryId, extra.mMakeupId)) {
            pendingMakeupRequest = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.theme_makeup_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // The grid's overlay is dismissed before super. Later, outside selfie mode, a FlagPair is
        // posted after this fragment's own subscriber is unregistered, so the fragment does not
        // receive it itself.
        concreteDelegate.dismissOverlay();

        super.onDestroyView();
        hideLoading();

        dismissFavoriteTip();
        dismissCleanDialog();
        dismissGuides();

        EventBus.getDefault().unregister(eventSubscriber);

        if (!isSelfieMode()) {
            EventBus.getDefault().post(new FlagPair());
        }

        ToastUtils.cancel();
        if (cleanTipToast != null) {
            cleanTipToast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNewIcon();
    }

    /**
     * Builds the delegates and wires the listeners; the grid reports to the indicator through
     * setListener. Transparency and height requested earlier are applied here. Selfie mode shows
     * the part toggle and its own material-center button and badge. The other mode shows the
     * material-center row, sets plain backgrounds and computes the list heights.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final MagicIndicator navigator = view.findViewById(R.id.theme_makeup_category_indicator);
        categoryDelegate = new ThemeMakeupCategoryIndicator(navigator);
        categoryDelegate.setOnCategoryClickListener(categoryListener);

        concreteRv = view.findViewById(R.id.theme_makeup_concrete_rv);
        concreteDelegate = new ThemeMakeupConcreteListController(this, concreteRv, selfieMode);
        concreteDelegate.setMirrorView(view.findViewById(R.id.favorite_cancel_ll));
        concreteDelegate.setListener(categoryDelegate);
        concreteDelegate.setAnimationContainer(containerView);
        concreteDelegate.setOnItemClickListener(concreteClickListener);
        concreteDelegate.setOnConcreteLongClickListener(concreteLongClickListener);

        recentRv = view.findViewById(R.id.theme_recent_makeup_concrete_rv);
        recentAdapter = new ThemeMakeupConcreteList(recentRv);
        recentAdapter.setItemClickListener(recentClickListener);

        cleanMakeupIv = view.findViewById(R.id.theme_makeup_clean_makeup_iv);
        cleanMakeupIv.setOnClickListener(clickListener);

        materialCenterIv = view.findViewById(R.id.theme_makeup_material_center_iv);
        materialCenterIv.setOnClickListener(clickListener);

        materialCenterTv = view.findViewById(R.id.theme_makeup_material_center_tv);

        separateLineView = view.findViewById(R.id.theme_makeup_separate_line_view);
        if (transparent) {
            setTransparent(true);
        }

        setConcreteHeight(concreteHeight);

        if (isSelfieMode()) {
            view.findViewById(R.id.theme_makeup_part_toggle_cl).setVisibility(View.VISIBLE);

            View partToggleBtn = view.findViewById(R.id.theme_makeup_part_toggle_btn);
            partToggleBtn.setOnClickListener(clickListener);

            View materialCenterBtn = view.findViewById(R.id.selfie_theme_makeup_material_center_btn);
            materialCenterBtn.setOnClickListener(clickListener);

            materialCenterNewIv = view.findViewById(R.id.selfie_theme_makeup_material_center_new_iv);
        } else {
            materialCenterNewIv = view.findViewById(R.id.theme_makeup_material_center_new_iv);

            view.findViewById(R.id.theme_makeup_category_ll).setBackgroundResource(R.color.white60);

            View ll = view.findViewById(R.id.theme_makeup_material_center_ll);
            ll.setVisibility(View.VISIBLE);
            ll.setBackgroundResource(R.color.color_f7f7f7);

            concreteRv.setBackgroundResource(R.color.color_f7f7f7);

            adjustListHeights();
        }
    }

    /**
     * Debounced at 300 ms and ignores the current category. Id -1003 clears its update mark and
     * opens material management without selecting. An empty favorites category shows the tip
     * instead of being selected. The recent category is selected and its list scrolled. Any other
     * category is selected, its grid scrolled to the selection, and the recommend dialog may
     * appear.
     */
    private ThemeMakeupCategoryIndicator.OnCategoryClickListener categoryListener = new ThemeMakeupCategoryIndicator.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, ThemeMakeupCategory category) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            ThemeMakeupCategory previous = categoryDelegate.getSelectedCategory();
            if (category == previous) {
                return;
            }

            if (category.getCategoryId() == -1003L) {
                if (category.getIsUpdate()) {
                    category.setIsUpdate(false);
                    categoryDelegate.refreshItem(position);
                }
                if (materialListener != null) {
                    materialListener.onOpenMaterialManage();
                }
            } else if (category.getCategoryId() == -1001L && category.getConcreteList(selfieMode).isEmpty()) {
                // -1001: favorites category
                showFavoriteTip();
            } else if (category.getCategoryId() == -1004L) {
                selectCategory(position, category);

                ThemeMakeupAnalytics.trackRecent();
                categoryDelegate.selectNavigatorItem(position);
                recentAdapter.scrollToSelected();
            } else {
                selectCategory(position, category);

                categoryDelegate.selectNavigatorItem(position);
                concreteDelegate.scrollToSelected();

                showRecommendDialog(category);
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Debounced at 500 ms. Also ignored while the grid is dragging, for a null item, or
            // for the item already selected.
            if (BaseFragment.isFastClick(500)) {
                return;
            }

            if (concreteDelegate.isDragging()) {
                return;
            }

            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            if (concrete == null) {
                return;
            }

            if (concrete == concreteDelegate.getSelected()) {
                return;
            }
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);

            // INIT items are version-checked, then downloaded and reported to the listener. FINISH
            // items are applied with notify and scrolled to. Any other state is ignored.
            switch (state) {
                case INIT:
                    if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        showUpdateTip();
                        return;
                    }

                    presenter.downloadConcrete(concrete, isSelfieMode());

                    if (materialListener != null) {
                        materialListener.onConcreteClicked(concrete);
                    }
                    break;

                case FINISH:
                    selectConcrete(position, concrete, true);
                    concreteDelegate.smoothScrollTo(position);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Same guards as the grid. An INIT recent item is handed to presenter.saveRecent, and a FINISH
     * item is selected with notify.
     */
    private BaseRecyclerAdapter.OnItemClickListener recentClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(500)) {
                return;
            }
            RecentMakeupConcrete concrete = recentAdapter.getConcrete(position);
            if (concrete == null) {
                return;
            }

            if (concrete == recentAdapter.getSelectedConcrete()) {
                return;
            }
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);

            switch (state) {
                case INIT:
                    presenter.saveRecent(concrete);
                    break;

                case FINISH:
                    selectRecent(position, concrete, true);
                    recentAdapter.smoothScrollToPosition(position);
                    break;

                default:
                    break;
            }
        }
    };

    private BaseRecyclerAdapter.OnConcreteLongClickListener concreteLongClickListener = new BaseRecyclerAdapter.OnConcreteLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseRecyclerAdapter.ConcreteViewHolder viewHolder, int position) {
            // Only downloaded items get through. Otherwise a toast is shown and returning true
            // consumes the long press; false leaves it unconsumed.
            ThemeMakeupConcrete concrete = concreteDelegate.getConcreteAt(position);
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            if (state != DownloadState.FINISH) {
                ToastUtils.show(R.string.theme_makeup_not_allow_favorite_tip);
                return true;
            }
            return false;
        }
    };

    public class EventSubscriber {
        /**
         * All handlers run on the main thread because of ThreadMode.MAIN.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagPair flag) {
            // Skipped while categories are not loaded; otherwise it reloads them and releases the
            // presenter's weights.
            if (!isDataNotLoaded()) {
                loadCategory();
                presenter.releaseWeights();
            }

            if (flag.getSecond()) {
                updateNewIcon();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteEvent event) {
            // Download progress for recent items goes to the recent list.
            if (recentAdapter != null) {
                recentAdapter.updateDownloadProgress(event.getConcrete());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder holder) {
            if (concreteDelegate != null) {
                concreteDelegate.updateDownloadProgress(holder.getConcrete());
            }

            // A finished download also releases the presenter's weights.
            DownloadState state = DownloadStateHelper.getDownloadState(holder.getConcrete());
            if (state == DownloadState.FINISH) {
                presenter.releaseWeights();
            }
        }
    }
}
