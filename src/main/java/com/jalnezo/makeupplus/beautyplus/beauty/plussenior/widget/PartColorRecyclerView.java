/*
 * A horizontal list of ThemeMakeupMaterial color swatches in which one entry is marked as
 * selected. setMaterials refills the shared list and picks the starting selection by matching each
 * material id against a native position. A tap goes through itemClickListener, which updates
 * selectedMaterial and selectedPosition, rebinds the old and new rows, centers the tapped item and
 * reports it to the OnColorSelectListener. When the adapter binds a row, it reads selectedMaterial
 * to decide whether that row shows the selection mark or the color thumbnail.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CircleImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.ColorDrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 部位颜色选择列表
 *
 */

public class PartColorRecyclerView extends CommonRecyclerView {

    /**
     * This same list instance is handed to the adapter in init, and setMaterials clears and
     * refills it in place rather than replacing it.
     */
    private List<ThemeMakeupMaterial> materials = new ArrayList<>();

    /**
     * The selection is matched by material id, not by object identity, both on click and when
     * binding rows.
     */
    private ThemeMakeupMaterial selectedMaterial;

    private MTLinearLayoutManager layoutManager;

    /**
     * A value of -1 means nothing has been selected through a click or setMaterials yet.
     */
    private int selectedPosition = -1;

    private int previousPosition = -1;

    private OnColorSelectListener colorSelectListener;

    private RequestOptions placeholderOptions;

    public PartColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // In the layout editor the placeholder options stay null, so Glide loads run without a
        // placeholder there.
        if (!isInEditMode()) {
            placeholderOptions = PlaceholderOptions.placeholder(R.drawable.beauty_color_default_shape);
        }

        layoutManager = new MTLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        // baseAdapter is inherited from CommonRecyclerView and is built over the materials list
        // declared above.
        baseAdapter = new ColorAdapter(materials);
        baseAdapter.setOnItemClickListener(itemClickListener);
        setAdapter(baseAdapter);

        addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.beauty_part_color_space),
                getResources().getDimensionPixelOffset(R.dimen.beauty_part_color_space_top)));

        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (isFastClick(500)) {
                return;
            }

            // Guards against a position that is stale after the list has been refilled with fewer
            // items.
            if (materials == null || materials.size() <= position || position < 0) {
                return;
            }

            ThemeMakeupMaterial material = materials.get(position);
            if (material == null) {
                return;
            }

            // Tapping the material that is already selected only recenters it and does not call
            // the listener again.
            if (selectedMaterial != null && material.getMaterialId() == selectedMaterial.getMaterialId()) {
                scrollToCenter(position);
                return;
            }

            selectedMaterial = material;

            // The old row and the new row are both rebound so the mark moves: a selection going
            // from 2 to 5 refreshes rows 2 and 5.
            previousPosition = selectedPosition;
            selectedPosition = position;
            baseAdapter.notifyItemChanged(previousPosition);
            baseAdapter.notifyItemChanged(selectedPosition);

            scrollToCenter(position);

            if (colorSelectListener != null) {
                colorSelectListener.onColorSelected(material);
            }
        }
    };

    public void scrollToCenter(int position) {
        if (layoutManager == null) {
            return;
        }

        RecyclerViewUtils.scrollToCenter(layoutManager, this, position);
    }

    /**
     * A null or empty list leaves the current contents and selection untouched, and the listener
     * is not called from here.
     */
    public void setMaterials(List<ThemeMakeupMaterial> list, long activeColorNativePosition) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        materials.clear();

        materials.addAll(list);

        int materialSize = materials.size();

        int activePosition = 0;

        // The first material is the fallback selection when no id matches
        // activeColorNativePosition.
        selectedMaterial = materials.get(0);
        for (int i = 0; i < materialSize; i++) {
            ThemeMakeupMaterial material = materials.get(i);
            // Takes the first match: if the ids map to 7, 9 and 12 and activeColorNativePosition
            // is 9, position 1 becomes selected.
            if (CategoryUtil.getValue(material.getMaterialId()) == activeColorNativePosition) {
                selectedMaterial = material;
                activePosition = i;
                break;
            }
        }

        baseAdapter.notifyDataSetChanged();

        // previousPosition is left as it was, so the next click rebinds whatever row it last held.
        selectedPosition = activePosition;

        scrollToPosition(activePosition);
    }

    public void setOnColorSelectListener(OnColorSelectListener l) {
        colorSelectListener = l;
    }

    public interface OnColorSelectListener {
        void onColorSelected(@NonNull ThemeMakeupMaterial material);
    }

    private class ColorAdapter extends BaseRecyclerAdapter<ThemeMakeupMaterial> {

        private ColorAdapter(List<ThemeMakeupMaterial> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.beauty_color_item_layout;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, ThemeMakeupMaterial item) {
            if (item == null) {
                return;
            }

            CircleImageView colorIv = (CircleImageView) holder.getView(R.id.beauty_color_show_civ);
            loadThumbnail(colorIv, item);

            ImageView selectImg = holder.getImageView(R.id.beauty_color_select_iv);

            // The selected row shows only the selection image and hides the color circle, and
            // other rows show the reverse.
            if (selectedMaterial != null && selectedMaterial.getMaterialId() == item.getMaterialId()) {
                selectImg.setVisibility(View.VISIBLE);
                colorIv.setVisibility(View.GONE);
            } else {
                selectImg.setVisibility(View.GONE);
                colorIv.setVisibility(View.VISIBLE);
            }

            TextView title = holder.getTextView(R.id.beauty_color_name_tv);
            title.setText(item.getTitle());
        }

        /**
         * There are three sources: a valid URL loads remotely, an empty thumbnail becomes a solid
         * drawable from the material's color, and any other string is treated as an asset path
         * under senior_materials/.
         */
        private void loadThumbnail(ImageView imageView, ThemeMakeupMaterial currSelectColor) {
            String thumbnail = currSelectColor.getThumbnail();
            if (URLUtil.isValidUrl(thumbnail)) {
                GlideImageLoader.with(imageView).load((Object) thumbnail, placeholderOptions);
            } else if (TextUtils.isEmpty(thumbnail)) {
                imageView.setImageDrawable(ColorDrawableFactory.createColorDrawable(currSelectColor.getColor()));
            } else {
                GlideImageLoader.with(imageView).loadAsset("senior_materials/" + thumbnail, placeholderOptions);
            }
        }
    }
}
