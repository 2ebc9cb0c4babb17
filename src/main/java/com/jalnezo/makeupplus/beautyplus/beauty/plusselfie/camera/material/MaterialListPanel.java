/*
 * Drives a horizontal RecyclerView of makeup materials for one selfie part and tracks which
 * material is selected and which part it came from. setMaterials refills the list that the inner
 * adapter binds from. Selection changes and download refreshes go through targeted
 * notifyItemChanged calls. On each rebind the adapter decides whether a row shows its selection
 * marker, colour swatch, download icon or progress ring. Progress updates pass a payload so that
 * only the download widgets are rebound.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.ArrayList;
import java.util.List;

public class MaterialListPanel {
    private static final String logTag = "Debug_" + MaterialListPanel.class.getSimpleName();

    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private List<ThemeMakeupMaterial> materials;
    private MaterialAdapter adapter;
    private Context context;

    /**
     * Set from part only inside selectMaterialAt, so after setMaterials it still names the
     * previous part until the next selection; the adapter reads it for swatch colour and the
     * additional-part icon.
     */
    private SelfiePart selectedPart;

    /**
     * Part whose materials are currently listed, replaced on every setMaterials call.
     */
    private SelfiePart part;

    /**
     * Starts as the manager's none material, so that entry is drawn as selected once it is listed
     * and its download state is FINISH.
     */
    private ThemeMakeupMaterial selectedMaterial = SelfieMaterialManager.getInstance().getNoneMaterial();

    MaterialListPanel(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = this.recyclerView.getContext();
        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(this.recyclerView.getResources().getDrawable(
                R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(itemDecoration);
        materials = new ArrayList<>();
        adapter = new MaterialAdapter(materials);
        this.recyclerView.setAdapter(adapter);
        // The cast assumes the view still has a DefaultItemAnimator; turning off change animations
        // keeps the frequent notifyItemChanged calls from cross-fading rows.
        DefaultItemAnimator animator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setMoveDuration(360);
    }

    private boolean isValidIndex(int position) {
        // Valid positions are 0 through size - 1; -1 and size both fail.
        return position >= 0 && position < materials.size();
    }

    public ThemeMakeupMaterial getSelectedMaterial() {
        return selectedMaterial;
    }

    /**
     * Returns null instead of throwing for any out-of-range position, which selectMaterialAt
     * relies on.
     */
    public ThemeMakeupMaterial getMaterialAt(int position) {
        ThemeMakeupMaterial item;
        if (isValidIndex(position)) {
            item = this.materials.get(position);
        } else {
            item = null;
        }
        return item;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void refreshMaterial(ThemeMakeupMaterial material) {
        // indexOf uses equals; a material not in the list is ignored.
        int index = materials.indexOf(material);
        if (index != -1) {
            // While downloading, the payload routes the rebind to the payload convert so only the
            // progress ring changes; a null payload asks for a full rebind, which redraws the
            // selection and thumbnail once the download ends.
            String payload = DownloadStateHelper.getDownloadState(material) == DownloadState.DOWNLOADING ?
                    "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(index, payload);
        }
    }

    /**
     * A null list leaves the panel empty; selectedMaterial and selectedPart are not touched here.
     */
    public void setMaterials(SelfiePart part, List<ThemeMakeupMaterial> materials) {
        this.part = part;
        this.materials.clear();
        if (materials != null) {
            this.materials.addAll(materials);
        }
        adapter.notifyDataSetChanged();
    }

    public SelfiePart getSelectedPart() {
        return selectedPart;
    }

    public void selectMaterialAt(int index) {
        // Rebinding the previous row first clears its selection marker. For example, with row 2
        // selected, selectMaterialAt(4) rebinds rows 2 and 4.
        if (selectedMaterial != null) {
            int lastIndex = materials.indexOf(selectedMaterial);
            if (lastIndex != -1) {
                adapter.notifyItemChanged(lastIndex);
            }
        }
        // -1 clears the selection; any other invalid index also ends with a null selection, via
        // getMaterialAt, and no new row is rebound.
        if (index == -1) {
            selectedMaterial = null;
            this.selectedPart = this.part;
        } else {
            selectedMaterial = getMaterialAt(index);
            this.selectedPart = this.part;
            if (selectedMaterial != null) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    public void setSelectedMaterial(ThemeMakeupMaterial material) {
        // Stores material even when it is not listed; only a listed material reaches
        // selectMaterialAt, which also updates selectedPart.
        if (selectedMaterial != null) {
            int index = materials.indexOf(selectedMaterial);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
        this.selectedMaterial = material;
        int index = materials.indexOf(material);
        if (index != -1) {
            selectMaterialAt(index);
        }
    }

    public void scrollToSelectedMaterial() {
        // No scroll happens when nothing is selected or the selection is not in the current list.
        int index = materials.indexOf(selectedMaterial);
        if (index != -1) {
            recyclerView.scrollToPosition(index);
        }
    }

    public void smoothScrollToPosition(int position) {
        RecyclerViewUtils.smoothScrollToPosition(layoutManager, recyclerView, position);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Reads the panel's selectedMaterial and selectedPart at bind time, so a row only changes
     * after one of the panel's notify calls.
     */
    private class MaterialAdapter extends BaseRecyclerAdapter<ThemeMakeupMaterial> {
        private int blackColor;
        private com.bumptech.glide.request.RequestOptions placeholderOptions = PlaceholderOptions.placeholder(R.color.color_f7f7f7);

        MaterialAdapter(List<ThemeMakeupMaterial> data) {
            super(data);
            // Resolved once per adapter and used for every swatch fallback.
            blackColor = context.getResources().getColor(R.color.black60);
        }

        private void loadThumbnail(ThemeMakeupMaterial material, ImageView ivThumb, boolean selected) {
            // Rows are recycled, so the white background set for single materials is cleared
            // first.
            ivThumb.setBackgroundColor(0);
            if (SelfieMaterialManager.isNoneMaterialId(material)) {
                // Clearing the pending image load keeps an earlier request on a recycled view from
                // replacing the local resource set next.
                GlideImageLoader.clear(ivThumb);
                ivThumb.setImageResource(selected ? R.color.white : R.drawable.selfie_part_material_none_shape);
            } else {
                // Single materials (singleType above 0) use getThumbnail on a white background;
                // all others use getRealThumbnail.
                boolean isSingleMaterial = material.getSingleType() > 0;
                Object url = isSingleMaterial ? material.getThumbnail() :
                        material.getRealThumbnail();
                if (isSingleMaterial) {
                    ivThumb.setBackgroundColor(Color.WHITE);
                }
                GlideImageLoader.with(ivThumb).load(url, placeholderOptions);
            }
        }

        private boolean isSelected(ThemeMakeupMaterial material) {
            // Compared by identity, not equals, and only a finished download counts as selected.
            return material == selectedMaterial
                    && DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH;
        }

        private Drawable createColorDrawable(ThemeMakeupMaterial material) {
            int color;
            try {
                // Eye parts, single materials and the none material always use the black60 colour;
                // only other materials parse their own colour string.
                boolean isEyePart = selectedPart == SelfiePart.EYEBROW
                        || selectedPart == SelfiePart.EYELASH
                        || selectedPart == SelfiePart.EYE_LINE;
                if (isEyePart || material.getSingleType() > 0
                        || SelfieMaterialManager.isNoneMaterialId(material)) {
                    color = blackColor;
                } else {
                    color = Color.parseColor(material.getColor());
                }
            } catch (Exception e) {
                color = blackColor;
            }
            return new ColorDrawable(color);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_part_material_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupMaterial material) {
            holder.getConvertView().setTag(material.getMaterialId());
            boolean selected = isSelected(material);

            ImageView ivSelected = (ImageView) holder.getView(R.id.selected_iv);
            ImageView ivSelectedColor = holder.getImageView(R.id.selected_color_iv);
            ivSelectedColor.setImageDrawable(createColorDrawable(material));
            ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                boolean showAdditionalIcon = !SelfieMaterialManager.isNoneMaterialId(material)
                        && selectedPart.containsAdditionalPart();
                ivSelected.setImageResource(showAdditionalIcon ?
                        R.drawable.selfie_part_material_additional_ic : R.drawable.theme_makeup_select_ic);
            }
            ivSelectedColor.setVisibility(selected ? View.VISIBLE : View.GONE);
            loadThumbnail(material,
                    (ImageView) holder.getView(R.id.thumb_iv), selected);
            if (SelfieMaterialManager.isNoneMaterialId(material)) {
                holder.setText(R.id.material_name_tv, com.renvozo.library.util.a.b_2.d(R.string.makeup_none));
            } else {
                holder.setText(R.id.material_name_tv, material.getTitle());
            }

            RoundProgressBar pbDownload = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView ivDownload = (ImageView) holder.getView(R.id.download_iv);
            // Both download widgets are hidden first, so any state other than INIT or DOWNLOADING,
            // such as FINISH, shows neither.
            ivDownload.setVisibility(View.GONE);
            pbDownload.setVisibility(View.GONE);
            DownloadState state = DownloadStateHelper.getDownloadState(material);
            switch (state) {
                case INIT:
                    ivDownload.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADING:
                    pbDownload.setVisibility(View.VISIBLE);
                    pbDownload.setProgress(DownloadStateHelper.getDownloadProgress(material));
                    break;
            }
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupMaterial material,
                                @NonNull List<Object> payloads) {
            // Only the "UPDATE_PROGRESS" payload is handled. The selection views are hidden
            // because a downloading material never passes isSelected.
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    holder.getView(R.id.download_iv).setVisibility(View.GONE);
                    RoundProgressBar pbDownload = (RoundProgressBar) holder.getView(R.id.download_pb);
                    pbDownload.setVisibility(View.VISIBLE);
                    pbDownload.setProgress(DownloadStateHelper.getDownloadProgress(material));
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                    holder.getView(R.id.selected_color_iv).setVisibility(View.GONE);
                }
            }
        }
    }
}
