/*
 * Drives a horizontal RecyclerView strip of custom makeup items. The constructor wires the layout
 * manager, divider, adapter and animator; setConcretes replaces the backing list; and the inner
 * adapter binds each row from that shared list and the current selection. Selection is held as an
 * object reference, and changing it refreshes the old and new rows by position. Download state
 * comes from DownloadStateHelper. notifyConcreteChanged chooses a progress-only refresh while an
 * item is downloading.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import java.util.ArrayList;
import java.util.List;

public class CustomConcreteView {
    private static final String TAG = "Debug_" + CustomConcreteView.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private ConcreteAdapter adapter;
    private MTLinearLayoutManager layoutManager;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and never
     * replaced; every position lookup in this class indexes into it.
     */
    private List<CustomMakeupConcrete> concretes;

    /**
     * Current selection, which may be null. After setSelected it may also hold an item that is not
     * in the list.
     */
    private CustomMakeupConcrete selected;

    public CustomConcreteView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = this.recyclerView.getContext();
        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        this.recyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip re-measuring itself when only item contents change.
        this.recyclerView.setHasFixedSize(true);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(this.recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(itemDecoration);

        concretes = new ArrayList<>();
        adapter = new ConcreteAdapter(concretes);
        this.recyclerView.setAdapter(adapter);

        // The cast throws ClassCastException if a non-default animator was installed. Disabling
        // change animations stops progress and selection rebinds from cross-fading, and moves last
        // 360 ms.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(320 + 40);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concretes.size();
    }

    /**
     * Returns null for out-of-range positions, including -1, instead of throwing;
     * setSelectedPosition relies on this.
     */
    public CustomMakeupConcrete getConcrete(int position) {
        if (isValidPosition(position)) {
            return concretes.get(position);
        } else {
            return null;
        }
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Lookup uses equals, and items not in the list are ignored. A DOWNLOADING item gets the
     * UPDATE_PROGRESS payload so only the progress views are touched; any other state passes null,
     * which asks for a full rebind.
     */
    public void notifyConcreteChanged(CustomMakeupConcrete concrete) {
        int pos = concretes.indexOf(concrete);
        if (pos != -1) {
            Object payload = null;
            if (DownloadStateHelper.getDownloadState(concrete) == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(pos, payload);
        }
    }

    /**
     * Copies the given items into the shared list, and null just clears it. The selection is left
     * as it was, so it may refer to an item no longer shown.
     */
    public void setConcretes(List<CustomMakeupConcrete> list) {
        concretes.clear();
        if (list != null) {
            concretes.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return concretes.isEmpty();
    }

    public CustomMakeupConcrete getSelected() {
        return selected;
    }

    /**
     * Passing -1 clears the selection, and an out-of-range position also ends with selected null
     * through getConcrete. The previous row is refreshed first so its check mark is removed. For
     * example, with the selection at 2, a call with 5 rebinds rows 2 and 5.
     */
    public void setSelectedPosition(int position) {
        if (selected != null) {
            int selectedPos = concretes.indexOf(selected);
            if (selectedPos != -1) {
                adapter.notifyItemChanged(selectedPos);
            }
        }

        if (position == -1) {
            selected = null;
        } else {
            selected = getConcrete(position);
            if (selected != null) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Stores the object even when it is not in the list, and then no row is refreshed for it. When
     * it is found, setSelectedPosition refreshes its row and re-resolves selected to the list's
     * own instance at that position.
     */
    public void setSelected(CustomMakeupConcrete concrete) {
        if (selected != null) {
            int selectedPos = concretes.indexOf(selected);
            if (selectedPos != -1) {
                adapter.notifyItemChanged(selectedPos);
            }
        }

        selected = concrete;

        int pos = concretes.indexOf(concrete);
        if (pos != -1) {
            setSelectedPosition(pos);
        }
    }

    public int indexOf(CustomMakeupConcrete concrete) {
        return concretes.indexOf(concrete);
    }

    public void smoothScrollTo(int position) {
        RecyclerViewUtils.smoothScrollToPosition(layoutManager, recyclerView, position);
    }

    /**
     * Jumps without animation. Returns false when nothing is selected or the selection is not in
     * the list.
     */
    public boolean scrollToSelected() {
        int pos = concretes.indexOf(selected);
        if (pos == -1) {
            return false;
        }

        recyclerView.scrollToPosition(pos);
        return true;
    }

    private class ConcreteAdapter extends BaseRecyclerAdapter<CustomMakeupConcrete> {
        ConcreteAdapter(List<CustomMakeupConcrete> data) {
            super(data);
        }

        /**
         * Compares by identity, so an equal but different instance does not render as selected.
         */
        private boolean isSelected(CustomMakeupConcrete concrete) {
            return concrete == selected;
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.selfie_custom_concrete_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, CustomMakeupConcrete concrete) {
            // The tag is reset on every full bind because row views are reused for different
            // items.
            holder.getConvertView().setTag(concrete.getConcreteId());

            // The default entry renders as the "none" option: white fill when selected, an empty
            // placeholder shape otherwise, and the makeup_none string in place of the item name.
            final boolean isDefaultConcrete = DefaultConcreteHolder.getInstance().isDefaultConcrete(concrete);
            final boolean isSelected = isSelected(concrete);
            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            ImageView thumbImage = (ImageView) holder.getView(R.id.thumb_iv);
            TextView nameTv = holder.getTextView(R.id.name_tv);

            final String name;
            if (isDefaultConcrete) {
                thumbImage.setImageResource(isSelected ? R.color.white : R.drawable.selfie_part_material_none_shape);
                name = b_2.d(R.string.makeup_none);
            } else {
                thumbImage.setImageResource(R.drawable.selfie_custom_concrete_thumb);
                name = concrete.getName();
            }

            nameTv.setText(name);

            selectedIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
            RoundProgressBar roundProgressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            // Both indicators are hidden first because a reused row may still show them from
            // another item; the switch then reveals at most one.
            downloadIv.setVisibility(View.GONE);
            roundProgressBar.setVisibility(View.GONE);

            final DownloadState downloadState = DownloadStateHelper.getDownloadState(concrete);
            switch (downloadState) {
                case DOWNLOADING:
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(concrete));
                    break;

                // INIT shows the download icon, while FINISH and every other state show neither.
                case INIT:
                    downloadIv.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void convert(ViewHolder holder, int position, CustomMakeupConcrete concrete, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    holder.getView(R.id.download_iv).setVisibility(View.GONE);
                    RoundProgressBar roundProgressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(concrete));
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }
}
