/*
 * Shows a horizontal strip of makeup parts in which one part at a time is highlighted by its id.
 * The selection lives in currentPartId, while currentPosition and previousPosition track which
 * rows to repaint. Taps go through itemClickHandler, setPartId selects a part from code, and
 * clearSelection drops the selection. The adapter reads currentPartId to choose each row's pressed
 * or normal image and text color, and reads each entity's select flag to show its New badge, which
 * tapping that part turns off.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.configuration.PartEntity;

import java.util.ArrayList;
import java.util.List;

public class PartSwitchRecyclerView extends CommonRecyclerView {

    private List<PartEntity> partEntities = new ArrayList<>();
    private MTLinearLayoutManager layoutManager;
    private PartSwitchItemClickListener itemClickListener;
    /**
     * -1 means no part is selected. Because rows compare ids, the highlight stays on the same part
     * when the list is reloaded with the same ids.
     */
    private int currentPartId = -1;
    private int currentPosition = -1;                                   //当前选中下标
    private int previousPosition = -1;                                  //之前选中下标

    public PartSwitchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        layoutManager = new MTLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        //item space设置
        int spacePadding = getResources().getDimensionPixelOffset(R.dimen.beauty_switch_item_padding);
        int spacePaddingLt = getResources().getDimensionPixelOffset(R.dimen.beauty_switch_item_padding_left);
        CommonRecyclerView.SpaceItemDecoration itemDecoration =
                new CommonRecyclerView.SpaceItemDecoration(spacePadding, spacePaddingLt);
        addItemDecoration(itemDecoration);
        // baseAdapter wraps partEntities, which setPartItemData refills in place.
        baseAdapter = new PartSwitchAdapter(partEntities);
        baseAdapter.setOnItemClickListener(itemClickHandler);
        setAdapter(baseAdapter);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void clearSelection() {
        // currentPartId is reset before the repaint so the old row draws unselected, and the
        // repaint runs before currentPosition is reset because that is the only record of which
        // row to rebind.
        currentPartId = -1;
        baseAdapter.notifyItemChanged(currentPosition);
        currentPosition = -1;
        previousPosition = -1;
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToItem(int position) {
        if (layoutManager == null) {
            return;
        }
        RecyclerViewUtils.scrollToPosition(layoutManager, this, position);
    }

    /**
     * Rebinds only the row whose entity id is partId; ids not in the list do nothing.
     */
    public void refreshItem(int partId) {
        if (baseAdapter != null) {
            int position = findPositionOfPart(partId);
            if (position != -1) {
                baseAdapter.notifyItemChanged(position);
            }
        }
    }

    BaseRecyclerAdapter.OnItemClickListener itemClickHandler = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (isFastClick(500L)) {
                return;
            }

            if (partEntities == null || partEntities.size() <= position || position < 0) {
                return;
            }

            PartEntity material = partEntities.get(position);
            if (material == null) {
                return;
            }

            // Tapping the part that is already selected only scrolls to it, with no repaint and no
            // callback.
            if (currentPartId == material.getId()) {
                scrollToItem(position);
                return;
            }

            // Clearing the entity's select flag hides its New badge when the row is rebound just
            // below.
            material.setIsSelect(false);
            currentPartId = material.getId();
            // Positions are updated alongside currentPartId so both the old and the new row
            // rebind. For example, moving from 1 to 3 rebinds rows 1 and 3.
            previousPosition = currentPosition;
            currentPosition = position;
            baseAdapter.notifyItemChanged(previousPosition);
            baseAdapter.notifyItemChanged(currentPosition);
            scrollToItem(position);
            if (itemClickListener != null) {
                itemClickListener.onPartSelected(material, position);
            }
        }
    };

    /**
     * 查找部位的位置
     */
    public int findPositionOfPart(int partId) {
        // Linear scan by id that returns the first match, or -1 if none.
        for (int i = 0; i < partEntities.size(); i++) {
            if (partEntities.get(i).getId() == partId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前选中部位
     */
    public int getCurrentPartId() {
        return currentPartId;
    }

    public void setPartId(int currentPartId) {
        // currentPartId is stored even when the id is not in the list; then no row highlights and
        // the positions stay as they were. Otherwise all rows rebind and the list scrolls to the
        // part.
        this.currentPartId = currentPartId;
        int position = findPositionOfPart(this.currentPartId);
        if (position != -1) {
            if (baseAdapter != null) {
                previousPosition = currentPosition;
                currentPosition = position;
                baseAdapter.notifyDataSetChanged();
            }
            scrollToPosition(position);
        }
    }

    public void setPartItemClick(PartSwitchItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPartItemData(List<PartEntity> partItemData) {
        // Null is ignored. Otherwise the contents are replaced and all rows rebound, but
        // currentPosition is not recomputed for the new data.
        if (partItemData == null) {
            return;
        }
        partEntities.clear();
        partEntities.addAll(partItemData);
        baseAdapter.notifyDataSetChanged();
    }

    public class PartSwitchAdapter extends BaseRecyclerAdapter<PartEntity> {

        private PartSwitchAdapter(List<PartEntity> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v3_beauty_item_switch_layout;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses one view type.
            return 0;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, PartEntity entity) {
            if (entity == null) {
                return;
            }

            TextView switchTv = holder.getTextView(R.id.v3_beauty_switch_tv);
            ImageView switchIv = holder.getImageView(R.id.v3_beauty_switch_iv);
            ImageView newIv = holder.getImageView(R.id.v3_beauty_switch_new_iv);

            if (switchTv != null) {
                switchTv.setText(entity.getPartName());
            }

            // The highlight follows currentPartId, not the entity's own select flag, which only
            // drives the New badge.
            if (currentPartId == entity.getId()) {
                switchIv.setBackgroundResource(entity.getPress());
                if (switchTv != null) {
                    switchTv.setTextColor(getResources().getColor(R.color.color9782ff));
                }
            } else {
                switchIv.setBackgroundResource(entity.getNormal());
                if (switchTv != null) {
                    switchTv.setTextColor(getResources().getColor(R.color.color262626));
                }
            }

            if (newIv != null) {
                if (entity.getIsSelect()) {
                    newIv.setVisibility(View.VISIBLE);
                } else {
                    newIv.setVisibility(View.GONE);
                }
            }

        }
    }

    public interface PartSwitchItemClickListener {
        void onPartSelected(PartEntity material, int position);
    }

}
