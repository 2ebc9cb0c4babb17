/*
 * Drives a horizontal RecyclerView of RecentMakeupConcrete items, keeping its own list and the
 * selected item, and both are read by the inner adapter when binding rows. setConcretes replaces
 * the list, while setSelectedConcrete and selectPosition move the selection and refresh only the
 * old and new rows. updateDownloadProgress refreshes one row, and while the item is downloading it
 * sends a payload so only the progress views are redrawn. Rows are found with indexOf, which uses
 * equals, but convert marks the selected row by reference.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupConcreteList {
    private Context context;
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    /**
     * Passed to the adapter at construction; setConcretes changes it in place with clear and
     * addAll rather than assigning a new list.
     */
    private List<RecentMakeupConcrete> concretes;
    private ThemeMakeupConcreteAdapter adapter;

    /**
     * Null means nothing is selected. The value may also be an item that is no longer in the list,
     * in which case no row shows as selected.
     */
    private RecentMakeupConcrete selectedConcrete = null;
    /**
     * Applied to every name regardless of selection; selection is shown through
     * TextView.setSelected instead.
     */
    private int selectedTextColor;

    public ThemeMakeupConcreteList(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        context = this.recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0f);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, 0);
        spaceItemDecoration.setDrawable(this.recyclerView.getResources()
                .getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(spaceItemDecoration);

        concretes = new ArrayList<>();
        adapter = new ThemeMakeupConcreteAdapter(concretes);
        this.recyclerView.setAdapter(adapter);

        // The cast relies on RecyclerView's default animator, a DefaultItemAnimator. Turning off
        // change animations stops rows from cross-fading on each notifyItemChanged, such as
        // frequent progress updates.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(360);

        selectedTextColor = this.recyclerView.getResources()
                .getColor(R.color.beauty_theme_makeup_normal_text);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concretes.size();
    }

    public void setListVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setSelectedConcrete(RecentMakeupConcrete selectedConcrete) {
        // The old row is looked up before the field is overwritten, since it could not be found
        // afterwards.
        int oldPosition = -1;
        if (null != this.selectedConcrete) {
            oldPosition = concretes.indexOf(this.selectedConcrete);
        }

        this.selectedConcrete = selectedConcrete;
        // Refreshing the old row clears its selection mark. If the old and new items are the same,
        // that row is refreshed twice.
        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
        }

        // Passing null finds no row unless the list holds a null, so the call simply clears the
        // selection.
        int position = concretes.indexOf(selectedConcrete);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The caller's elements are copied into the internal list, so later changes to the argument
     * are not shown. selectedConcrete is left as it was even if the new list lacks it.
     */
    public void setConcretes(List<RecentMakeupConcrete> concretes) {
        this.concretes.clear();

        if (null != concretes) {
            this.concretes.addAll(concretes);
        }

        adapter.notifyDataSetChanged();
    }

    public boolean isVisible() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    public RecentMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    @Nullable
    public RecentMakeupConcrete getConcrete(int position) {
        // Valid positions are 0 to size-1. Anything else returns null instead of throwing.
        if (isValidPosition(position)) {
            return concretes.get(position);
        } else {
            return null;
        }
    }

    public void updateDownloadProgress(RecentMakeupConcrete concrete) {
        int position = concretes.indexOf(concrete);
        if (position != -1) {
            // A null payload makes RecyclerView do a full rebind. For example, when a download
            // finishes, the state switch in convert hides the progress bar.
            String payload = null;
            if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * Jumps without animation, and does nothing when no item is selected or the selected item is
     * not in the list.
     */
    public void scrollToSelected() {
        int position = concretes.indexOf(selectedConcrete);
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        RecyclerViewUtils.smoothScrollToPosition(layoutManager, recyclerView, position);
    }

    public void selectPosition(int position) {
        int oldPosition = -1;
        if (null != selectedConcrete) {
            oldPosition = concretes.indexOf(selectedConcrete);
        }

        // An out-of-range position yields null from getConcrete, which clears the selection.
        selectedConcrete = getConcrete(position);

        if (oldPosition != -1) {
            adapter.notifyItemChanged(oldPosition);
        }

        adapter.notifyItemChanged(position);
    }

    private class ThemeMakeupConcreteAdapter extends BaseRecyclerAdapter<RecentMakeupConcrete> {
        ThemeMakeupConcreteAdapter(List<RecentMakeupConcrete> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int position) {
            // Every row uses the same layout.
            return R.layout.theme_makeup_concrete_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, RecentMakeupConcrete bean) {
            // Compared by reference, unlike the indexOf lookups in the outer class, so an equal
            // but distinct object is not shown as selected.
            boolean isSelected = bean == selectedConcrete;

            // Reset on every bind because row views are recycled.
            holder.getConvertView().setVisibility(View.VISIBLE);

            ImageView selectedIv = holder.getView(R.id.selected_iv);
            selectedIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            ImageView thumbnailIv = holder.getView(R.id.thumb_iv);
            ThemeMakeupImageLoader.loadRecentMakeupThumbnail(bean, thumbnailIv);

            TextView nameTv = holder.getTextView(R.id.name_tv);
            nameTv.setSelected(isSelected);
            nameTv.setText(bean.getShowName());
            nameTv.setTextColor(selectedTextColor);

            holder.getConvertView().setTag(bean.getConcreteId());

            // The time-limit icon is hidden for every row.
            holder.getImageView(R.id.time_limit_iv).setVisibility(View.GONE);

            RoundProgressBar roundProgressBar = holder.getView(R.id.download_pb);
            ImageView stateIv = holder.getView(R.id.state_iv);

            // DOWNLOADING shows the progress bar and no state icon. INIT shows the download icon,
            // and every other state shows neither.
            DownloadState materialState = DownloadStateHelper.getDownloadState(bean);
            switch (materialState) {
                case DOWNLOADING:
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(bean));
                    stateIv.setImageBitmap(null);
                    break;
                default:
                    roundProgressBar.setVisibility(View.GONE);
                    if (materialState == DownloadState.INIT) {
                        stateIv.setImageResource(R.drawable.theme_makeup_download_ic);
                    } else {
                        stateIv.setImageBitmap(null);
                    }
                    break;
            }
        }

        /**
         * Handles the partial rebinds sent by updateDownloadProgress. For the UPDATE_PROGRESS
         * payload only the progress bar, state icon and selection mark change, and the name and
         * thumbnail are left as they are. Any other payload does nothing here.
         */
        @Override
        public void convert(ViewHolder holder, int position, RecentMakeupConcrete bean, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar roundProgressBar = holder.getView(R.id.download_pb);
                    ImageView stateIv = holder.getView(R.id.state_iv);

                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(bean));
                    stateIv.setImageBitmap(null);

                    // The selection mark is hidden while a download is in progress, even on the
                    // selected item; the next full rebind shows it again.
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }
}
