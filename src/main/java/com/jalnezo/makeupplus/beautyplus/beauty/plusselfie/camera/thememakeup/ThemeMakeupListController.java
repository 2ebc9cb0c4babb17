/*
 * Drives one horizontal list of theme makeup concretes for a single category, with an optional
 * "none" entry pinned at row 0. setCategory copies a category's concretes into a list that the
 * inner adapter binds directly. Each row is drawn from the selection, dimming, download state and
 * favorite flag held here. setFavorite and the add and remove helpers change the category's own
 * lists and the shown list together, tell the fragment or the tab controller, log the change and
 * save the concrete on a thread pool. setCategory must run before any favorite change, because
 * those paths read the current category.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.widget.FavoriteAnimationView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupListController {

    private static final String TAG = "Debug_" + ThemeMakeupListController.class.getSimpleName();

    private Context context;
    private ViewGroup container;
    /**
     * The owning fragment; it picks a fallback makeup when the favorites list empties and hides
     * the empty state when a first favorite is added.
     */
    private ThemeMakeupFragment callback;
    private CategoryTabController listener;
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private ThemeMakeupAdapter adapter;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call. When hasPlaceholder is true, index 0 holds the none concrete and each category
     * item sits one row later.
     */
    private List<ThemeMakeupConcrete> concreteList;

    /**
     * When true, every row's name is drawn in the transparent text color; toggling it rebinds all
     * rows.
     */
    private boolean dimmed;
    private boolean showFavorites;
    private boolean hasPlaceholder;
    /**
     * Compared by reference in convert, so only this exact object shows the selected mark.
     */
    private ThemeMakeupConcrete selectedConcrete;
    /**
     * Set by selectConcrete and also whenever the selected row is bound, in both cases to the
     * category shown at that moment.
     */
    private ThemeMakeupCategory selectedCategory;

    /**
     * The category currently shown; it stays null until setCategory runs.
     */
    private ThemeMakeupCategory category;
    /**
     * Created on first use and added to the container, then reused for each later favorite
     * animation.
     */
    private FavoriteAnimationView favoriteAnimationView;

    private int normalTextColor;
    private int transparentTextColor;

    ThemeMakeupListController(ThemeMakeupFragment callback,
                                     @NonNull RecyclerView recyclerView,
                                     boolean showFavorites,
                                     boolean hasPlaceholder) {
        // The list starts with the none concrete selected, so a placeholder row shows as selected
        // before any user choice.
        selectedConcrete = ThemeMakeupManager.getInstance().getNoneConcrete();

        this.callback = callback;
        this.recyclerView = recyclerView;
        this.showFavorites = showFavorites;
        this.hasPlaceholder = hasPlaceholder;

        context = this.recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        this.recyclerView.setLayoutManager(layoutManager);
        // Row changes never resize the RecyclerView itself, so item updates can skip a full layout
        // pass.
        this.recyclerView.setHasFixedSize(true);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(this.recyclerView.getResources()
                .getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(itemDecoration);

        // The adapter is built over this empty list; setCategory later refills the same instance
        // instead of replacing it.
        concreteList = new ArrayList<>();
        adapter = new ThemeMakeupAdapter(concreteList);
        this.recyclerView.setAdapter(adapter);

        // The cast relies on the RecyclerView still having its default item animator. Change
        // animations are turned off so frequent progress rebinds don't cross-fade, while moves and
        // adds get longer durations for favorite inserts and removals.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(360);
        itemAnimator.setAddDuration(360);

        normalTextColor = this.recyclerView.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentTextColor = this.recyclerView.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    /**
     * Puts the concrete first in the category's full list, and also in getConcreteList(true) when
     * it supports real mode. It then inserts it at display row getAdjustedPosition(0). For
     * example, with a placeholder and 3 items (size 4), it inserts at row 1 and rebinds rows 1 to
     * 4.
     */
    private void addConcrete(ThemeMakeupConcrete concrete) {
        category.getConcreteList().add(0, concrete);
        if (concrete.getIsSupportReal()) {
            category.getConcreteList(true).add(0, concrete);
        }

        int position = getAdjustedPosition(0);
        concreteList.add(position, concrete);
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, concreteList.size() - position);
    }

    /**
     * Does nothing until setContainer has supplied a parent. A running animation is stopped first
     * so each favorite starts a fresh one.
     */
    private void showFavoriteAnimation() {
        if (container == null) {
            return;
        }

        if (favoriteAnimationView == null) {
            favoriteAnimationView = new FavoriteAnimationView(recyclerView.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(favoriteAnimationView, layoutParams);
        }

        if (favoriteAnimationView.isAnimating()) {
            favoriteAnimationView.stopAnimation();
        }

        favoriteAnimationView.startAnimation();
    }

    private boolean isFavoriteCategory() {
        // id of the favorites category
        return category.getCategoryId() == -1001L;
    }

    /**
     * Checks bounds against the shown list, which includes the placeholder row.
     */
    private boolean isValidIndex(int position) {
        return position >= 0 && position < concreteList.size();
    }
    /**
     * position is a display row, not a category index. The same object is then removed from the
     * category's lists. For example, removing row 2 from 5 rows leaves 4 rows and rebinds rows 2
     * to 3 so their positions stay current.
     */
    private void removeConcreteAt(int position) {
        ThemeMakeupConcrete concrete = concreteList.remove(position);
        category.getConcreteList().remove(concrete);
        if (concrete.getIsSupportReal()) {
            category.getConcreteList(true).remove(concrete);
        }

        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, concreteList.size() - position);
    }

    /**
     * Turns a category index into a display row by skipping the placeholder, so 0 becomes 1 when
     * hasPlaceholder is true and stays 0 otherwise.
     */
    public int getAdjustedPosition(int position) {
        if (hasPlaceholder) {
            return position + 1;
        } else {
            return position;
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnConcreteLongClickListener(BaseRecyclerAdapter.OnConcreteLongClickListener listener) {
        adapter.setOnConcreteLongClickListener(listener);
    }

    /**
     * Replaces the shown rows with the placeholder, if any, followed by the given concretes. A
     * null list leaves only the placeholder, or nothing. The selection is kept as it is and is
     * only re-marked if the same object appears again.
     */
    public void setCategory(ThemeMakeupCategory category, List<ThemeMakeupConcrete> concreteList) {
        this.category = category;
        this.concreteList.clear();
        if (hasPlaceholder) {
            this.concreteList.add(ThemeMakeupManager.getInstance().getNoneConcrete());
        }
        if (concreteList != null) {
            this.concreteList.addAll(concreteList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the row by equals. While the concrete is downloading, the UPDATE_PROGRESS payload
     * makes the adapter refresh only the progress views. In any other state a payload-less change
     * rebinds the whole row.
     */
    public void notifyDownloadState(ThemeMakeupConcrete concrete) {
        int index = concreteList.indexOf(concrete);
        if (index != -1) {
            Object payloads = null;
            if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.DOWNLOADING) {
                payloads = ThemeMakeupAdapter.UPDATE_PROGRESS;
            }
            adapter.notifyItemChanged(index, payloads);
        }
    }

    /**
     * Updates the flags and favorite time for both adding and removing. In the favorites category
     * the row itself is added or removed, and in any other category only the row is redrawn and
     * the tab controller is told. Every call is then logged and saved in the background.
     */
    public void setFavorite(final ThemeMakeupConcrete concrete, boolean favorite) {
        if (concrete == null) {
            return;
        }
        int index = indexOfConcrete(concrete);

        if (favorite) {
            showFavoriteAnimation();
            // cancel new icon when user add to favorite
            concrete.setIsNew(false);
        }

        concrete.setIsFavorite(favorite);
        concrete.setFavoriteTime(System.currentTimeMillis());

        if (isFavoriteCategory()) {
            if (!favorite) {
                removeConcreteAt(index);
                if (callback != null && isListEmpty()) {
                    // When the last favorite goes, the fragment is asked to reselect the makeup
                    // that was selected before. If nothing real was selected, it gets category 0
                    // and a null makeup id.
                    long preSelectedCategoryId = 0;
                    String preSelectedMakeupId = null;
                    if (selectedConcrete != null && !ThemeMakeupManager.isNoneMakeup(selectedConcrete)) {
                        preSelectedCategoryId = selectedConcrete.getCategoryId();
                        preSelectedMakeupId = selectedConcrete.getMakeupId();
                    }
                    callback.selectMakeupWithFallback(preSelectedCategoryId, preSelectedMakeupId, preSelectedCategoryId);
                }
            } else {
                // Emptiness is read before adding, because after addConcrete the list is no longer
                // empty and the tips could not be detected.
                boolean hasEmptyTips = isListEmpty();
                addConcrete(concrete);
                if (hasEmptyTips) {
                    callback.showEmptyState(false);
                }
            }
        } else {
            if (listener != null) {
                listener.onConcreteFavoriteChanged(concrete);
            }
            adapter.notifyItemChanged(index);
        }

        if (favorite) {
            StatisticsLogger.logFavorite(concrete.getMakeupId());
        } else {
            StatisticsLogger.logUnfavorite(concrete.getMakeupId());
        }

        // Writes the updated favorite fields to the store off the calling thread; concrete is
        // final so the runnable can read it.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupConcreteStore.updateConcrete(concrete);
            }
        });
    }

    public void setListener(CategoryTabController listener) {
        this.listener = listener;
    }

    /**
     * Returns early when the value is unchanged, which avoids rebinding every row.
     */
    public void setDimmed(boolean dimmed) {
        if (this.dimmed == dimmed) {
            return;
        }
        this.dimmed = dimmed;
        adapter.notifyDataSetChanged();
    }

    /**
     * With a placeholder, a list holding only the none entry counts as empty.
     */
    public boolean isListEmpty() {
        if (hasPlaceholder) {
            return concreteList.size() == 1;
        } else {
            return concreteList.isEmpty();
        }
    }

    /**
     * Returns the display row of the concrete by equals, or -1 when it isn't shown.
     */
    public int indexOfConcrete(ThemeMakeupConcrete concrete) {
        if (!concreteList.contains(concrete)) {
            return -1;
        }

        return concreteList.indexOf(concrete);
    }

    public ThemeMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    /**
     * Returns null instead of throwing for out-of-range rows, such as -1.
     */
    public ThemeMakeupConcrete getConcreteAt(int position) {
        if (isValidIndex(position)) {
            return concreteList.get(position);
        } else {
            return null;
        }
    }

    public ThemeMakeupCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * The old selected row is rebound first so its mark clears. -1 selects the none concrete,
     * which is redrawn at row 0 only when a placeholder is shown. Any other value selects the
     * concrete at that display row, and an invalid row leaves the selection null.
     */
    public void selectConcrete(int position) {
        if (selectedConcrete != null) {
            int selectedIndex = concreteList.indexOf(selectedConcrete);
            if (selectedIndex != -1) {
                adapter.notifyItemChanged(selectedIndex);
            }
        }

        if (position == -1) {
            selectedConcrete = ThemeMakeupManager.getInstance().getNoneConcrete();
            selectedCategory = category;
            if (hasPlaceholder) {
                adapter.notifyItemChanged(0);
            }
        } else {
            selectedConcrete = getConcreteAt(position);
            selectedCategory = category;
            if (selectedConcrete != null) {
                // Selecting a concrete marked new clears that mark and saves the change, so it
                // shows only until the first selection.
                if (selectedConcrete.getIsNew()) {
                    // clear the new flag and persist it in the background
                    selectedConcrete.setIsNew(false);
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            ThemeMakeupConcreteStore.updateConcrete(selectedConcrete);
                        }
                    });
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Jumps without animation. Nothing happens when the selected concrete isn't in the current
     * list, for example after switching to another category.
     */
    public void scrollToSelected() {
        int position = concreteList.indexOf(selectedConcrete);
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        RecyclerViewUtils.smoothScrollToPosition(layoutManager, recyclerView, position);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Binds rows from the controller's shared list and reads the controller's selection, dimming
     * and colors directly, so it only works inside this controller.
     */
    private class ThemeMakeupAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {
        /**
         * Payload sent by notifyDownloadState so that only the progress views are refreshed.
         */
        private static final String UPDATE_PROGRESS = "UPDATE_PROGRESS";

        ThemeMakeupAdapter(List<ThemeMakeupConcrete> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_theme_item;
        }

        /**
         * The background is reset first because views are recycled. The none entry cancels any
         * pending Glide load so a late image can't replace its white or none shape. Concretes from
         * an AR category get a white background behind their thumbnail.
         */
        private void bindThumbnail(ThemeMakeupConcrete concrete, ImageView thumbIv, boolean selected) {
            thumbIv.setBackgroundColor(Color.TRANSPARENT);
            if (ThemeMakeupManager.isNoneMakeup(concrete)) {
                GlideImageLoader.clear(thumbIv);
                thumbIv.setImageResource(selected ?
                        R.color.white :
                        R.drawable.selfie_part_material_none_shape);
            } else {
                if (concrete.getIsFromArCategory()) {
                    thumbIv.setBackgroundColor(Color.WHITE);
                }
                ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, thumbIv);
            }
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete entity) {
            holder.getConvertView().setTag(entity.getMakeupId());

            // A reference comparison, so an equal but different instance is not shown as selected.
            boolean isSelected = entity == selectedConcrete;
            if (isSelected) {
                selectedCategory = category;
            }

            holder.getConvertView().setVisibility(View.VISIBLE);
            holder.getView(R.id.selected_iv).setVisibility(isSelected ? View.VISIBLE : View.GONE);

            ImageView thumbIv = (ImageView) holder.getView(R.id.thumb_iv);
            bindThumbnail(entity, thumbIv, isSelected);

            TextView nameTv = holder.getTextView(R.id.name_tv);
            nameTv.setSelected(isSelected);
            nameTv.setText(entity.getName());
            nameTv.setTextColor(dimmed ? transparentTextColor : normalTextColor);

            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView stateIv = (ImageView) holder.getView(R.id.state_iv);
            IconFontView favoriteIfv = (IconFontView) holder.getView(R.id.favorite_ifv);
            DownloadState state = DownloadStateHelper.getDownloadState(entity);
            // Downloading shows progress and clears the state icon, and init shows the download
            // icon. In both cases execution falls through to hide the favorite icon. For any other
            // state the favorite icon is shown only when the concrete is a favorite.
            switch (state) {
                case DOWNLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(entity));
                    stateIv.setImageBitmap(null);
                    break;

                case INIT:
                    progressBar.setVisibility(View.GONE);
                    stateIv.setImageResource(R.drawable.theme_makeup_download_ic);
                    break;

                default:
                    progressBar.setVisibility(View.GONE);
                    if (entity.getIsFavorite()) {
                        stateIv.setImageBitmap(null);
                        favoriteIfv.setVisibility(View.VISIBLE);
                        // Returning here skips the final line, which would otherwise hide the
                        // favorite icon again.
                        return;
                    } else {
                        stateIv.setImageBitmap(null);
                    }
            }
            favoriteIfv.setVisibility(View.GONE);
        }
        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete concrete, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals(UPDATE_PROGRESS)) {
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    ImageView stateIv = (ImageView) holder.getView(R.id.state_iv);
                    IconFontView favoriteIfv = (IconFontView) holder.getView(R.id.favorite_ifv);

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(concrete));
                    stateIv.setImageBitmap(null);
                    favoriteIfv.setVisibility(View.GONE);

                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }

}
